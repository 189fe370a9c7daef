/*
 * Shows a mesh topology as a vertical tree: a fixed internet card, a master card for the default
 * device, then one indented point card per group from DeviceRegistry. The layout is inflated in
 * onCreateView, and the host must implement Listener or onAttach throws. onActivityCreated then
 * fills the header, bottom bar and cards in turn, reading the synthetic view properties from the
 * inflated layout. The back button is forwarded to the host, and onDetach drops the host
 * reference.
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
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtafen.harmony.R
import com.ixtafen.harmony.device.DeviceRegistry
import com.ixtafen.harmony.device.StationPrefs
import kotlinx.android.synthetic.main.fragment_status_point_tree.*

class PointTreeFragment : Fragment() {
    // Callback the hosting activity must provide; only back navigation is reported.
    interface Listener { fun onBackClicked() }

    // Set in onAttach and cleared in onDetach, so it is non-null only while attached.
    private var listener: Listener? = null

    companion object Factory {
        fun create(): PointTreeFragment {
            return PointTreeFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_status_point_tree, container, false)
    }

    // Only the attaching context is checked, so the host activity itself must implement Listener.
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Listener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    // Binding runs here rather than in onCreateView because the synthetic view properties resolve
    // against the fragment's view, which exists only after onCreateView returns.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        bindHeader()
        bindBottomBar()
        bindCards()
    }

    private fun bindHeader() {
        txtBarTitle.setText(R.string.mesh_topology)
        txtMsg.setText(R.string.mesh_message)
    }

    private fun bindBottomBar() {
        // This screen has no forward step, so the next button is hidden and only back is wired.
        val imbBack = barBottom!!.findViewById<View>(R.id.imbBack) as ImageButton
        imbBack.setOnClickListener { listener?.onBackClicked() }
        val imbNext = barBottom!!.findViewById<View>(R.id.imbNext) as ImageButton
        imbNext.visibility = View.GONE
    }

    private fun bindCards() {
        // --- Internet card ---
        (cardInternet!!.findViewById<View>(R.id.imvLink) as ImageView).visibility = View.GONE
        val internetWho = cardInternet!!.findViewById<View>(R.id.imvWho) as ImageView
        // Under any other host activity, the internet icon keeps the layout's default image.
        if (activity is StatusActivity) {
            internetWho.setImageResource(
                if ((activity as StatusActivity).isInternetReachable) R.drawable.internet
                else R.drawable.internet_disconnect
            )
        }
        (cardInternet!!.findViewById<View>(R.id.txtClients) as TextView).visibility = View.GONE
        (cardInternet!!.findViewById<View>(R.id.txtPointName) as TextView).setText(R.string.internet)

        // --- Master card ---
        (cardMaster!!.findViewById<View>(R.id.imvLink) as ImageView).setImageResource(R.drawable.l_line) // Master is always wired
        (cardMaster!!.findViewById<View>(R.id.imvWho) as ImageView).setImageResource(R.drawable.num_blue)
        val reg = DeviceRegistry.getInstance()
        // The master card shows the client group's start index, while point cards below show each
        // group's end index.
        val startIdx = reg.getClientGroup().startIndex
        (cardMaster!!.findViewById<View>(R.id.txtClients) as TextView).setText(startIdx.toString())
        val masterName = cardMaster!!.findViewById<View>(R.id.txtPointName) as TextView
        // A locally saved name wins; otherwise the device's own name is shown
        masterName.text =
            StationPrefs(activity).getName(reg.getDefaultDevice().uuid)
                ?.takeIf { it.isNotEmpty() }
                ?: reg.getDefaultDevice().deviceName

        // --- Point cards (one per group) ---
        val density = context.resources.displayMetrics.density
        // Cards follow the order returned by getGroups, with no sorting here.
        for (group in reg.getGroups()) {
            val card = layoutInflater.inflate(R.layout.cardview_point_tree, layPoint, false)

            // Apply priority-based indentation
            val marginPx = (48 * density * group.priority).toInt()
            // The left margin is 48 dp per priority level, converted to pixels. For example,
            // priority 2 at density 2.0 gives 48 * 2.0 * 2 = 192 px, and priority 0 is not
            // indented.
            card.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(marginPx, 0, 0, 0)
            }

            // Bind values
            val imvLink = card.findViewById<View>(R.id.imvLink) as ImageView
            // An enabled group is drawn with a wireless link, and any other group with a wired
            // line.
            imvLink.setImageResource(if (group.isEnabled) R.drawable.l_wifi else R.drawable.l_line)
            (card.findViewById<View>(R.id.imvWho) as ImageView).setImageResource(R.drawable.num)
            (card.findViewById<View>(R.id.txtClients) as TextView).setText(group.endIndex.toString())
            val txtPointName = card.findViewById<View>(R.id.txtPointName) as TextView
            // A non-empty saved name wins, then the registry device's name. If the registry has no
            // device under this group name, the label is an empty string.
            txtPointName.text =
                StationPrefs(activity).getName(group.name)
                    ?.takeIf { it.isNotEmpty() }
                    ?: reg.getDevice(group.name)?.deviceName
                    ?: ""

            // Each card was inflated without attaching, so it is appended here with the margins
            // set above.
            layPoint.addView(card)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // Releasing the host prevents the back callback from reaching a detached activity.
        listener = null
    }
}
