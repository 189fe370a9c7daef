/*
 * Shows the clients loaded from DeviceRegistry as a list of cards, each with name, model, MAC and
 * a signal icon, and passes card taps and Back to the hosting activity. The host must implement
 * OnDeviceActionListener, which onAttach checks. onActivityCreated then sets the texts, wires the
 * bottom bar and builds the list, and all three read the fragment's view, so they depend on
 * onCreateView having run first.
 */
package com.ixtafen.harmony.management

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
import com.ixtafen.harmony.Resources2
import com.ixtafen.harmony.device.ClientEntry
import com.ixtafen.harmony.device.DeviceRegistry

class ManageDeviceFragment : Fragment() {

    /**
     * Callbacks the host activity gets; onDeviceClicked receives the tapped client's mac, name and
     * model.
     */
    interface OnDeviceActionListener {
        fun onDeviceClicked(mac:String, nickname:String, model:String)
        fun onBack()
    }
    companion object {
        fun newInstance(): ManageDeviceFragment { return ManageDeviceFragment() }
    }

    /**
     * Set in onAttach and cleared in onDetach, so taps after detach reach nobody.
     */
    private var listener: OnDeviceActionListener? = null

    private fun setupTexts() {
        view!!.findViewById<View>(Resources2.Id.barTitle)
            .findViewById<TextView>(R.id.txtBarTitle)
            .setText( R.string.manage_device )

        view!!.findViewById<TextView>(Resources2.Id.txtTitle).setText( R.string.device_nickname )
        view!!.findViewById<TextView>(Resources2.Id.txtMsg).setText( R.string.conn_dev )
    }

    private fun setupBottomBar() {
        view!!.findViewById<View>(Resources2.Id.barBottom).findViewById<ImageButton>(R.id.imbBack)
            .setOnClickListener {
                listener?.onBack()
            }

        // This screen has no Next step, so that button is removed from the layout.
        view!!.findViewById<View>(Resources2.Id.barBottom).findViewById<ImageButton>(R.id.imbNext)
            .visibility = View.GONE

    }

    /**
     * Loads the clients, shows how many there are, and inflates one card per client into
     * layStation.
     */
    private fun populateDeviceList() {
        val dp = DeviceRegistry.getInstance()
        val devices = dp.loadClients(requireActivity())

        view!!.findViewById<TextView>(Resources2.Id.txtCount).text = devices.size.toString()

        // Clearing first means calling this again replaces the cards rather than adding
        // duplicates.
        view!!.findViewById<LinearLayout>(Resources2.Id.layStation).removeAllViews()
        for( stat in devices ) {
            val lytDeviceInfo = layoutInflater.inflate(
                R.layout.cardview_device_info,
                view!!.findViewById<LinearLayout>(Resources2.Id.layStation), false)

            // The card keeps its ClientEntry as a tag, and the click handler reads it back from
            // the clicked view.
            lytDeviceInfo.tag = stat
            lytDeviceInfo.setOnClickListener {
                val dev = it.tag as ClientEntry
                listener?.onDeviceClicked(dev.mac,dev.name,dev.model)
            }

            lytDeviceInfo.findViewById<TextView>(Resources2.Id.txtDeviceName).setText(stat.name)
            // An empty model hides the owner text but keeps its space (INVISIBLE, not GONE); a
            // non-empty one is padded with two spaces on each side.
            if( stat.model.isEmpty() ) lytDeviceInfo.findViewById<TextView>(Resources2.Id.txtOwner)
                .visibility = View.INVISIBLE
            else lytDeviceInfo.findViewById<TextView>(Resources2.Id.txtOwner)
                .text = String.format("  %s  ",stat.model)
            lytDeviceInfo.findViewById<TextView>(Resources2.Id.txtMac_).setText(R.string.mac)
            lytDeviceInfo.findViewById<TextView>(Resources2.Id.txtMac).setText(stat.mac)
            lytDeviceInfo.findViewById<TextView>(Resources2.Id.txtSignal_).setText(R.string.signal)
            // Picks the icon by signal value: -60 is strong, -65 through -70 are good because
            // neither strict test matches, and -71 is weak.
            val iconSignal = when {
                stat.signal > -65 -> R.drawable.signal_strong
                -70 > stat.signal -> R.drawable.signal_weak
                else -> R.drawable.signal_good
            }
            lytDeviceInfo.findViewById<ImageView>(Resources2.Id.imvSignal).setImageResource(iconSignal)

            view!!.findViewById<LinearLayout>(Resources2.Id.layStation).addView(lytDeviceInfo)
        }
    }

    /**
     * Fails at once if the host activity cannot take the callbacks.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if( context is OnDeviceActionListener ) listener = context
        else throw RuntimeException("$context must implement OnFragmentInteractionListener")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_manager_device, container, false)
    }

    /**
     * Runs after the view exists, which the view!! lookups in these helpers need.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setupTexts()
        setupBottomBar()
        populateDeviceList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }
}
