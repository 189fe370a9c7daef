/*
 * Draws connector lines, each dashed or solid, into the view's full height. Layouts 1 to 3 fan
 * from the top center down to one, two or three points on the bottom edge. Layouts 4 and 5 draw a
 * single vertical line a quarter or three quarters across. updateLine stores the layout number and
 * connectionState, which holds one character per line, and onDraw reads both. Every constructor
 * runs initPaints once to set colors and paints. Dashed lines share one Path, while solid lines
 * use drawLine directly.
 */
package com.ixtafen.harmony.status

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.os.Build
import android.util.AttributeSet
import android.view.View
import com.ixtafen.harmony.R

class StatusLineView:View {

    constructor(context:Context):super(context) {
        initPaints(null, 0)
    }

    constructor(context:Context, attrs: AttributeSet):super(context, attrs) {
        initPaints(attrs, 0)
    }

    constructor(context:Context, attrs: AttributeSet, defStyle:Int):super(context, attrs, defStyle) {
        initPaints(attrs, defStyle)
    }

    private val solidPaint = Paint()
    private val dashedPaint = Paint()
    /**
     * Shared by every dashed line; reset() before each moveTo keeps earlier segments from being
     * drawn again.
     */
    private val path = Path()

    private var lineColor = Color.BLUE

    private val strokeWidth = 8f
    /**
     * Every x below is moved left by halfStroke, which is 4 px for the 8 px stroke.
     */
    private val halfStroke = strokeWidth / 2

    private var segmentLayout = 1
    // One character per branch: "1" draws that branch dashed, anything else solid.
    private var connectionState = "1"

    private fun initPaints(attrs: AttributeSet?, defStyle: Int) {
        // colorBlue replaces the Color.BLUE default. The two-argument getColor exists from API 23
        // (M), and older devices use the deprecated one-argument form.
        lineColor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            resources.getColor(R.color.colorBlue, null)
        } else {
            @Suppress("DEPRECATION")
            resources.getColor(R.color.colorBlue)
        }

        dashedPaint.isAntiAlias = true
        dashedPaint.style = Paint.Style.STROKE
        // Dashes of 15 px on and 15 px off, starting at phase 0.
        dashedPaint.pathEffect = DashPathEffect(floatArrayOf(15f, 15f), 0F)
        dashedPaint.color = lineColor
        dashedPaint.strokeWidth = strokeWidth

        // Used only with drawLine, which strokes regardless of paint style, so only color and
        // width are set.
        solidPaint.color = lineColor
        solidPaint.strokeWidth = strokeWidth
    }

    /**
     * Only stores the values and does not invalidate, so the new pattern shows on the next draw.
     * lineType needs at least as many characters as the layout has lines.
     */
    fun updateLine(layoutType: Int, lineType: String) {
        segmentLayout = layoutType
        connectionState = lineType
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Any layout number outside 1 to 5 draws nothing.
        when (segmentLayout) {
            1 -> {
                // width / 2 is integer division: width 201 gives x = 100 - 4 = 96f.
                val x = (width / 2) - halfStroke
                if (connectionState == "1") {
                    path.reset()
                    path.moveTo(x, 0f)
                    path.lineTo(x, height.toFloat())
                    canvas.drawPath(path, dashedPaint)
                } else {
                    canvas.drawLine(x, 0f, x, height.toFloat(), solidPaint)
                }
            }
            2 -> {
                val x = (width / 2) - halfStroke

                // Layout 2 fans out to one quarter and three quarters across the bottom. For width
                // 400: x = 196, x1 = 96, x2 = 296.
                val x1 = (width / 4) - halfStroke
                // substring(0..0) is the first character; a string too short for the layout throws
                // StringIndexOutOfBoundsException.
                val state1 = connectionState.substring(0..0)
                if (state1 == "1") {
                    path.reset()
                    path.moveTo(x, 0f)
                    path.lineTo(x1, height.toFloat())
                    canvas.drawPath(path, dashedPaint)
                } else {
                    canvas.drawLine(x, 0f, x1, height.toFloat(), solidPaint)
                }

                val x2 = (width / 4) * 3 - halfStroke
                val state2 = connectionState.substring(1..1)
                if (state2 == "1") {
                    path.reset()
                    path.moveTo(x, 0f)
                    path.lineTo(x2, height.toFloat())
                    canvas.drawPath(path, dashedPaint)
                } else {
                    canvas.drawLine(x, 0f, x2, height.toFloat(), solidPaint)
                }
            }
            3 -> {
                val x = (width / 2) - halfStroke

                // Layout 3 fans out to one sixth, the center and five sixths, and the middle line
                // is vertical. For width 600: x = 296, x1 = 96, x2 = 496.
                val x1 = (width / 6) - halfStroke
                val state1 = connectionState.substring(0..0)
                if (state1 == "1") {
                    path.reset()
                    path.moveTo(x, 0f)
                    path.lineTo(x1, height.toFloat())
                    canvas.drawPath(path, dashedPaint)
                } else {
                    canvas.drawLine(x, 0f, x1, height.toFloat(), solidPaint)
                }

                val state2 = connectionState.substring(1..1)
                if (state2 == "1") {
                    path.reset()
                    path.moveTo(x, 0f)
                    path.lineTo(x, height.toFloat())
                    canvas.drawPath(path, dashedPaint)
                } else {
                    canvas.drawLine(x, 0f, x, height.toFloat(), solidPaint)
                }

                val x2 = (width / 6) * 5 - halfStroke
                val state3 = connectionState.substring(2..2)
                if (state3 == "1") {
                    path.reset()
                    path.moveTo(x, 0f)
                    path.lineTo(x2, height.toFloat())
                    canvas.drawPath(path, dashedPaint)
                } else {
                    canvas.drawLine(x, 0f, x2, height.toFloat(), solidPaint)
                }
            }
            4 -> {
                // Layout 4 draws one vertical line a quarter across and reads only the first
                // character; width 400 gives x = 96.
                val x = (width / 4) - halfStroke
                val state1 = connectionState.substring(0..0)
                if (state1 == "1") {
                    path.reset()
                    path.moveTo(x, 0f)
                    path.lineTo(x, height.toFloat())
                    canvas.drawPath(path, dashedPaint)
                } else {
                    canvas.drawLine(x, 0f, x, height.toFloat(), solidPaint)
                }
            }
            5 -> {
                // Layout 5 is the same at three quarters across; width 400 gives x = 296.
                val x = (width / 4) * 3 - halfStroke
                val state1 = connectionState.substring(0..0)
                if (state1 == "1") {
                    path.reset()
                    path.moveTo(x, 0f)
                    path.lineTo(x, height.toFloat())
                    canvas.drawPath(path, dashedPaint)
                } else {
                    canvas.drawLine(x, 0f, x, height.toFloat(), solidPaint)
                }
            }
        }
    }
}
