/*
 * Walks the user through a quick-start guide one page at a time, in one of two variants chosen by
 * the mode argument: a nonzero mode shows the four-page extender guide and zero shows the
 * three-page adapter guide. newInstance stores the mode in the arguments, and onCreate reads it
 * back. onActivityCreated resets step to 1, draws the first page and wires the Back and Next
 * buttons. Each button changes step, then either redraws through updateStepContent or, past either
 * end, calls onFinished on the host, which must implement QuickStartListener.
 */
package com.ixtafen.harmony.quickatart

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import com.ixtafen.harmony.R
import kotlinx.android.synthetic.main.fragment_quick_start_next.*

class QuickStartNextFragment : Fragment() {

    // Zero selects the adapter guide and any other value selects the extender guide. Stays 0 when
    // no arguments are set.
    private var mode: Int = 0;
    // Current page number, starting at 1; updateStepContent reads it to decide what to show.
    private var step: Int = 0;
    private var listener: QuickStartListener? = null

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater!!.inflate(R.layout.fragment_quick_start_next, container, false)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is QuickStartListener) {
            listener = context
        } else {
            throw RuntimeException(context!!.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            mode = it.getInt(ARG_PAGE)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Resetting here means a recreated view always starts from the first page.
        step = 1;
        updateStepContent()
        setupNavigation()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    // This and showNextStep both just redraw from step, so callers must change step first, as the
    // button handlers do.
    fun showPreviousStep() {
        updateStepContent()
    }

    fun showNextStep() {
        updateStepContent()
    }

    private fun setupNavigation() {
        barBottom!!.findViewById<ImageButton>(R.id.imbBack).setOnClickListener {
            // Stepping back from page 1 gives 0, which leaves the guide through onFinished instead
            // of redrawing.
            step--;

            if (step <= 0)
                listener?.onFinished()
            else
                showPreviousStep()
        }

        (barBottom!!.findViewById<ImageButton>(R.id.imbNext)).let {
            it.setImageResource(R.drawable.selector_btn_next)
            it.setOnClickListener {
                // In the adapter guide, Next on page 3 makes step 4, which meets the limit of 4
                // and finishes. In the extender guide the limit is 5.
                step++;

                // The extender guide has four steps, the adapter guide three
                if (step >= (if (mode != 0) 5 else 4))
                    listener?.onFinished()
                else
                    showNextStep()
            }
        }

        // Sets the first-page image for the selected mode; updateStepContent has already set the
        // same image for step 1.
        imvImage.setImageResource(if (mode != 0) R.drawable.qig_extender_1 else R.drawable.qig_plc_1)
    }

    // Sets the bar title for the mode, then the page title, message, image and Next icon for the
    // current step. Each message joins its string resources with a blank line between them, and
    // the last page of each guide swaps the Next icon to the done selector. A step with no
    // matching branch changes only the bar title.
    private fun updateStepContent() {
        barBottom!!.findViewById<ImageButton>(R.id.imbNext).let {
            if (mode != 0) {
                txtBarTitle.setText(R.string.wifi_extender)

                when (step) {
                    1 -> {
                        txtTitle.setText(R.string.extender_1)
                        txtMsg.text = getString(R.string.extender_1_1) + "\r\n\r\n" + getString(R.string.extender_1_2)
                        imvImage.setImageResource(R.drawable.qig_extender_1)
                        it.setImageResource(R.drawable.selector_btn_next)
                    }
                    2 -> {
                        txtTitle.setText(R.string.extender_2)
                        txtMsg.text = getString(R.string.extender_2_1) + "\r\n\r\n" + getString(R.string.extender_2_2)
                        imvImage.setImageResource(R.drawable.qig_extender_2)
                        it.setImageResource(R.drawable.selector_btn_next)
                    }
                    3 -> {
                        txtTitle.setText(R.string.extender_3)
                        txtMsg.text = getString(R.string.extender_3_1) + "\r\n\r\n" + getString(R.string.extender_3_2)
                        imvImage.setImageResource(R.drawable.qig_extender_3)
                        it.setImageResource(R.drawable.selector_btn_next)
                    }
                    4 -> {
                        txtTitle.setText(R.string.extender_4)
                        txtMsg.text = getString(R.string.extender_4_1) + "\r\n\r\n" + getString(R.string.extender_4_2)
                        imvImage.setImageResource(R.drawable.qig_extender_4)
                        it.setImageResource(R.drawable.selector_btn_done)
                    }
                }
            } else {
                txtBarTitle.setText(R.string.wifi_adapter)

                when (step) {
                    1 -> {
                        txtTitle.setText(R.string.plc_1)
                        txtMsg.text = getString(R.string.plc_1_1) + "\r\n\r\n" + getString(R.string.plc_1_2)
                        imvImage.setImageResource(R.drawable.qig_plc_1)
                        it.setImageResource(R.drawable.selector_btn_next)
                    }
                    2 -> {
                        txtTitle.setText(R.string.plc_2)
                        txtMsg.text = getString(R.string.plc_2_1) + "\r\n\r\n" + getString(R.string.plc_2_2)
                        imvImage.setImageResource(R.drawable.qig_plc_2)
                        it.setImageResource(R.drawable.selector_btn_next)
                    }
                    3 -> {
                        txtTitle.setText(R.string.plc_3)
                        txtMsg.text = getString(R.string.plc_3_1) + "\r\n\r\n" + getString(R.string.plc_3_2) + "\r\n\r\n" + getString(R.string.plc_3_3)
                        imvImage.setImageResource(R.drawable.qig_plc_3)
                        it.setImageResource(R.drawable.selector_btn_done)
                    }
                }
            }
        }
    }

    // Implemented by the host activity and called once the user leaves the guide from either end.
    interface QuickStartListener {
        fun onFinished()
    }

    companion object {
        @JvmStatic
        private val ARG_PAGE = "param1"

        @JvmStatic
        fun newInstance(page: Int): QuickStartNextFragment {
            return QuickStartNextFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_PAGE, page)
                }
            }
        }
    }
}
