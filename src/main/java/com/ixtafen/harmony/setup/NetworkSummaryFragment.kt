/*
 * Shows a read-only summary of the network settings in the DeviceData set by newInstance, before
 * the setup flow continues. The host must implement SummaryNavigationListener, and the back and
 * next buttons only forward to it, so this step changes no data. onActivityCreated sets the static
 * labels and the HTML message, wires the buttons, and then fills the values and row visibility for
 * each band. Views are found through the same per-id cache as the setup step, which is cleared
 * when the view is destroyed.
 */
package com.ixtafen.harmony.setup

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import com.ixtafen.harmony.R
import com.ixtafen.harmony.device.DeviceData

class NetworkSummaryFragment : Fragment() {

    companion object {

        /**
         * Shared by all instances and replaced by each newInstance call. populateSummary reads it
         * with !!, so it must be set before the view is created.
         */
        private var device: DeviceData? = null

        fun newInstance(master: DeviceData): NetworkSummaryFragment {
            device = master
            return NetworkSummaryFragment()
        }
    }

    interface SummaryNavigationListener {
        fun onBack()
        fun onNext()
    }
    private var listener: SummaryNavigationListener? = null


    override fun onAttach(context: Context?) {
        super.onAttach(context)

        // Attaching fails unless the host context implements SummaryNavigationListener; a null
        // context throws from the !!.
        if (context is SummaryNavigationListener) {
            listener = context
        } else {
            throw RuntimeException(context!!.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater!!.inflate(R.layout.fragment_network_summary, container, false)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        bindSummaryLabels()
        bindSummaryButtons()
        populateSummary()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }


    private var viewCache: HashMap<Int, View?>? = null

    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Null results are looked up again later, and nothing is cached while the fragment has no
     * view.
     */
    fun findCachedView(id: Int): View? {

        var map = viewCache
        if (map == null) {

            map = HashMap()
            viewCache = map
        }

        var view = map[id]
        if (view == null) {

            // Holds the root view for the moment, before it is replaced by the view found under
            // it.
            view = this.view ?: return null

            view = view.findViewById(id)
            map[id] = view
        }

        return view
    }


    private fun bindSummaryLabels() {
        super.onStart()

        (findCachedView(R.id.txtBarTitle) as TextView).setText(R.string.network_setup)
        (findCachedView(R.id.txtInfo) as TextView).setText(R.string.network_info)

        val msg = resources.getString(R.string.network_summary_msg)
        // The two-argument fromHtml with FROM_HTML_MODE_COMPACT exists only from API 24 (N); older
        // devices use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            (findCachedView(R.id.txtMsg) as TextView).text = Html.fromHtml(msg, Html.FROM_HTML_MODE_COMPACT)
        } else {

            (findCachedView(R.id.txtMsg) as TextView).text = Html.fromHtml(msg)
        }

        (findCachedView(R.id.txt2GEnable_) as TextView).setText(R.string.network_2g_)
        (findCachedView(R.id.txt2GName_) as TextView).setText(R.string.network_name_)
        (findCachedView(R.id.txt2GPassword_) as TextView).setText(R.string.password_)

        (findCachedView(R.id.txt5GEnable_) as TextView).setText(R.string.network_5g_)
        (findCachedView(R.id.txt5GName_) as TextView).setText(R.string.network_name_)
        (findCachedView(R.id.txt5GPassword_) as TextView).setText(R.string.password_)
    }

    private fun bindSummaryButtons() {
        super.onStart()

        // Found inside the barBottom container, like the next button below.
        val btnBack = findCachedView(R.id.barBottom)!!.findViewById<View>(R.id.imbBack) as ImageButton
        btnBack.setOnClickListener {

            listener?.onBack()
        }


        val btnNext = findCachedView(R.id.barBottom)!!.findViewById<View>(R.id.imbNext) as ImageButton
        btnNext.setOnClickListener {

            listener?.onNext()
        }
    }

    private fun populateSummary() {

        val d = device!!

        // When 2G is enabled, the enable row and the name row are shown and the password row keeps
        // its layout visibility. When it is disabled, the name and password rows are hidden, and
        // the enable row stays with the disable label.
        if (d.is2GEnabled) {

            (findCachedView(R.id.lay2GEnable) as ConstraintLayout).visibility = View.VISIBLE
            (findCachedView(R.id.lay2GName) as ConstraintLayout).visibility = View.VISIBLE
            (findCachedView(R.id.txt2GEnable) as TextView).setText(R.string.enable)
            (findCachedView(R.id.txt2GName) as TextView).text = device!!.name2G
            (findCachedView(R.id.txt2GPassword) as TextView).text = device!!.key2G

        } else {

            (findCachedView(R.id.lay2GName) as ConstraintLayout).visibility = View.GONE
            (findCachedView(R.id.lay2GPassword) as ConstraintLayout).visibility = View.GONE
            (findCachedView(R.id.txt2GEnable) as TextView).setText(R.string.disable)
        }

        // 5G follows the same rule as 2G: when enabled, its name and key are shown as plain text.
        if (device!!.is5GEnabled) {

            (findCachedView(R.id.lay5GEnable) as ConstraintLayout).visibility = View.VISIBLE
            (findCachedView(R.id.lay5GName) as ConstraintLayout).visibility = View.VISIBLE

            (findCachedView(R.id.txt5GEnable) as TextView).setText(R.string.enable)
            (findCachedView(R.id.txt5GName) as TextView).text = device!!.name5G
            (findCachedView(R.id.txt5GPassword) as TextView).text = device!!.key5G
        } else {

            (findCachedView(R.id.lay5GName) as ConstraintLayout).visibility = View.GONE
            (findCachedView(R.id.lay5GPassword) as ConstraintLayout).visibility = View.GONE
            (findCachedView(R.id.txt5GEnable) as TextView).setText(R.string.disable)
        }
    }

}
