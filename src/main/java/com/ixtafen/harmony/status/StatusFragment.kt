/*
 * Shows the network status screen: sets the bar and label texts, wires the back and logo buttons
 * to the host's Listener, and draws the current state. onAttach requires the host to implement
 * Listener and holds it until onDetach. onActivityCreated then runs text setup, button setup and
 * the status update in that order, once the view exists. The status update takes the internet flag
 * from a StatusActivity host and the client group from DeviceRegistry. It runs only from
 * onActivityCreated, so the screen shows the values as they were at creation.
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

class StatusFragment:Fragment() {

    /**
     * Set only between onAttach and onDetach; clicks call it with ?., so a click after detach does
     * nothing.
     */
    private var listener: Listener? = null

    companion object {
        fun create(): StatusFragment {
            return StatusFragment()
        }
    }

    interface Listener {
        fun onLogoClicked()
        fun onStatusBackClicked()
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.fragment_status, container, false)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is StatusFragment.Listener) {
            listener = context
        } else {
            // A host that lacks Listener fails attachment at once; the !! also throws if context
            // is null.
            throw RuntimeException(context!!.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setupTexts()
        setupButtons()
        updateStatus()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    private fun setupTexts() {
        view!!.findViewById<TextView>(Resources2.Id.txtBarTitle).setText(R.string.network_status)
        view!!.findViewById<TextView>(Resources2.Id.txtMsg).setText(R.string.num_connecting)
        view!!.findViewById<TextView>(Resources2.Id.txtDevice).setText(R.string.devices)
    }

    private fun setupButtons() {
        val barBottom = view!!.findViewById<View>(Resources2.Id.barBottom)
        val imbBack = barBottom.findViewById<ImageButton>(R.id.imbBack)
        imbBack.setOnClickListener { listener?.onStatusBackClicked() }
        val imbNext = barBottom.findViewById<ImageButton>(R.id.imbNext)
        // GONE rather than INVISIBLE, so it takes no space in the bottom bar.
        imbNext.visibility = View.GONE

        val logoButton = view!!.findViewById<ImageButton>(Resources2.Id.imbLogo)
        logoButton.setOnClickListener {
            listener?.onLogoClicked()
        }
    }

    private fun updateStatus() {
        val parentAct = activity
        // The icon is set only when the host is StatusActivity; under any other host it keeps its
        // layout image.
        if (parentAct is StatusActivity) {
            val imvInternet = view!!.findViewById<ImageView>(Resources2.Id.imvInternet)
            imvInternet.setImageResource(if (parentAct.isInternetReachable) {
                R.drawable.internet
            } else {
                R.drawable.internet_disconnect
            })
        }

        val viewI2L = view!!.findViewById<StatusLineView>(Resources2.Id.viewI2L)
        val clientGroup = DeviceRegistry.getInstance().clientGroup
        // Drives StatusLineView layout 1, a single line: an enabled group gives "1" and a dashed
        // line, a disabled one gives "0" and a solid line.
        val syncState = if (clientGroup.isEnabled) "1" else "0"
        viewI2L.updateLine(1, syncState);

        val viewL2D = view!!.findViewById<StatusLineView>(Resources2.Id.viewL2D)
        // Same layout with a fixed "1", so this line is always dashed.
        viewL2D.updateLine(1, "1")

        val txtTotalClient = view!!.findViewById<TextView>(Resources2.Id.txtTotalClient)
        // Reads the registry again rather than reusing clientGroup above; the count is shown as
        // plain digits.
        txtTotalClient.text = DeviceRegistry.getInstance().clientGroup.clientCount().toString()
    }
}
