/*
 * onActivityCreated does all the work once the view exists. It names the bar, wires back to the
 * listener, hides next, and fills the master header from DeviceRegistry and StationPrefs. Each
 * group from the registry goes into the next free cell of its row, and a string per row records
 * one character per placed group. A second pass over the three rows uses those strings both to
 * hide what stays unused and to draw the connecting lines.
 */
package com.ixtafen.harmony.status

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.ixtafen.harmony.R
import com.ixtafen.harmony.Resources2
import com.ixtafen.harmony.device.DeviceRegistry
import com.ixtafen.harmony.device.StationPrefs

/**
 * The flat points page for a mesh of at most three points: the master on top, then three rows of
 * three cells, each group in the row of its priority. A cell shows what PointTreeFragment shows on
 * a card; unused cells and empty rows are hidden.
 */
class StatusPointFragment : Fragment() {
    interface PointFragmentListener { fun onBackClicked() }

    private var listener: PointFragmentListener? = null

    companion object {
        fun create(): StatusPointFragment = StatusPointFragment()
    }

    /**
     * The row index is the group priority minus one, so index 0 holds priority 1.
     */
    private val rowIds = intArrayOf(Resources2.Id.layPoint1, Resources2.Id.layPoint2, Resources2.Id.layPoint3)
    // Each line joins the row above (the master for the first) to its row.
    private val lineIds = intArrayOf(Resources2.Id.viewMtoP1, Resources2.Id.viewP1toP2, Resources2.Id.viewP2toP3)
    /**
     * cellIds, imageIds, nameIds and clientIds are parallel tables indexed [row][col]. A placed
     * group uses the same position in each of them.
     */
    private val cellIds = arrayOf(
        intArrayOf(Resources2.Id.layPoint11, Resources2.Id.layPoint12, Resources2.Id.layPoint13),
        intArrayOf(Resources2.Id.layPoint21, Resources2.Id.layPoint22, Resources2.Id.layPoint23),
        intArrayOf(Resources2.Id.layPoint31, Resources2.Id.layPoint32, Resources2.Id.layPoint33))
    private val imageIds = arrayOf(
        intArrayOf(Resources2.Id.imvPoint11, Resources2.Id.imvPoint12, Resources2.Id.imvPoint13),
        intArrayOf(Resources2.Id.imvPoint21, Resources2.Id.imvPoint22, Resources2.Id.imvPoint23),
        intArrayOf(Resources2.Id.imvPoint31, Resources2.Id.imvPoint32, Resources2.Id.imvPoint33))
    private val nameIds = arrayOf(
        intArrayOf(Resources2.Id.txtPoint11, Resources2.Id.txtPoint12, Resources2.Id.txtPoint13),
        intArrayOf(Resources2.Id.txtPoint21, Resources2.Id.txtPoint22, Resources2.Id.txtPoint23),
        intArrayOf(Resources2.Id.txtPoint31, Resources2.Id.txtPoint32, Resources2.Id.txtPoint33))
    private val clientIds = arrayOf(
        intArrayOf(Resources2.Id.txtPoint11Client, Resources2.Id.txtPoint12Client, Resources2.Id.txtPoint13Client),
        intArrayOf(Resources2.Id.txtPoint21Client, Resources2.Id.txtPoint22Client, Resources2.Id.txtPoint23Client),
        intArrayOf(Resources2.Id.txtPoint31Client, Resources2.Id.txtPoint32Client, Resources2.Id.txtPoint33Client))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_status_point, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is PointFragmentListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // onCreateView has returned the inflated layout before this runs, so view is set here.
        val root = view!!
        root.findViewById<TextView>(Resources2.Id.txtBarTitle).setText(R.string.mesh_topology)
        val barBottom = root.findViewById<View>(Resources2.Id.barBottom)
        barBottom.findViewById<ImageButton>(R.id.imbBack).setOnClickListener { listener?.onBackClicked() }
        barBottom.findViewById<ImageButton>(R.id.imbNext).visibility = View.GONE

        val reg = DeviceRegistry.getInstance()
        val prefs = StationPrefs(activity!!)
        root.findViewById<ImageView>(Resources2.Id.imvMaster).setImageResource(R.drawable.master)
        // A stored name that is null or empty falls back to the device's own name.
        root.findViewById<TextView>(Resources2.Id.txtMasterName).text =
            prefs.getName(reg.getDefaultDevice().uuid)?.takeIf { it.isNotEmpty() } ?: reg.getDefaultDevice().deviceName
        // The master shows the client group's start index, while each cell shows its group's end
        // index.
        root.findViewById<TextView>(Resources2.Id.txtMasterClient).text = reg.getClientGroup().startIndex.toString()

        // "1" per point on a wireless link, one character per cell of the row, for updateLine.
        val links = arrayOf("", "", "")
        for (group in reg.getGroups()) {
            // Priority must be 1 to 3; any other value indexes outside the tables.
            val row = group.priority - 1
            // Each placed group added one character, so the length is the next free column. For
            // example, a second priority-2 group finds links[1] of length 1 and goes to
            // layPoint22.
            val col = links[row].length
            links[row] += if (group.isEnabled) "1" else "0"
            root.findViewById<ImageView>(imageIds[row][col]).setImageResource(if (group.isEnabled) R.drawable.l_wifi else R.drawable.l_line)
            // The name is looked up in this order: a non-empty stored name, then the registry
            // device's name, then empty text.
            root.findViewById<TextView>(nameIds[row][col]).text =
                prefs.getName(group.name)?.takeIf { it.isNotEmpty() } ?: reg.getDevice(group.name)?.deviceName ?: ""
            root.findViewById<TextView>(clientIds[row][col]).text = group.endIndex.toString()
        }

        for (row in 0..2) {
            // The range starts at the number of filled cells, so "10" hides column 2 only and an
            // empty row hides all three. A full row gives an empty range.
            for (col in links[row].length..2) root.findViewById<View>(cellIds[row][col]).visibility = View.GONE
            val line = root.findViewById<StatusLineView>(lineIds[row])
            // A row with no group is hidden together with the line that leads into it.
            if (links[row].isEmpty()) {
                root.findViewById<View>(rowIds[row]).visibility = View.GONE
                line.visibility = View.GONE
            } else {
                // For example, "10" passes a count of 2, with the first point wireless and the
                // second not.
                line.updateLine(links[row].length, links[row])
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }
}
