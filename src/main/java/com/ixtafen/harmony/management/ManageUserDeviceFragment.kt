/*
 * newInstance stores the user name in the arguments and onCreate reads it back, while onAttach
 * keeps the host as listener until onDetach. Once the view exists, onActivityCreated sets the bar
 * title and the user heading, wires the back button, and adds one card per matching device to
 * layList. Each card keeps its own device's mac and name for its click.
 */
package com.ixtafen.harmony.management

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtafen.harmony.R
import com.ixtafen.harmony.Resources2
import com.ixtafen.harmony.device.StationPrefs

/**
 * Lists the saved devices (StationPrefs.stations) whose owner is this fragment's user, matched
 * ignoring case as ManageUserFragment counts them. Tapping a card asks the host for that device's
 * schedules.
 */
class ManageUserDeviceFragment : Fragment() {

    interface OnFragmentInteractionListener {
        fun onUserDeviceBack()
        fun onScheduleRequested(owner: String, mac: String, name: String)
    }

    companion object {
        /**
         * The same key is used by newInstance to write and by onCreate to read, so the two always
         * agree.
         */
        private const val ARG_USER = "user"

        fun newInstance(user: String): ManageUserDeviceFragment {
            return ManageUserDeviceFragment().apply {
                arguments = Bundle().apply { putString(ARG_USER, user) }
            }
        }
    }

    private var listener: OnFragmentInteractionListener? = null
    private var user = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host without the interface throws here, so a missing callback shows up at attach time.
        if (context is OnFragmentInteractionListener) listener = context
        else throw RuntimeException("$context must implement OnFragmentInteractionListener")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing key leave user empty, and then only devices whose owner
        // is empty are listed.
        arguments?.let { user = it.getString(ARG_USER, "") }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_manage_user_device, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        view!!.findViewById<View>(Resources2.Id.barTitle).findViewById<TextView>(R.id.txtBarTitle).setText(R.string.manage_user)
        view!!.findViewById<TextView>(Resources2.Id.txtTitle).text = user

        val barBottom = view!!.findViewById<View>(Resources2.Id.barBottom)
        barBottom.findViewById<ImageButton>(R.id.imbBack).setOnClickListener { listener?.onUserDeviceBack() }
        // Next is hidden, so back is the only bar button on this screen.
        barBottom.findViewById<ImageButton>(R.id.imbNext).visibility = View.GONE

        val layList = view!!.findViewById<LinearLayout>(Resources2.Id.layList)
        for (device in StationPrefs(requireActivity()).stations.devices) {
            if (!device.owner.equals(user, true)) continue
            // layList is passed only so the card gets its layout params; attachToRoot is false,
            // and addView below attaches it.
            val card = layoutInflater.inflate(R.layout.cardview_user_devices, layList, false)
            card.findViewById<TextView>(Resources2.Id.txtDevName).text = device.name
            card.findViewById<TextView>(Resources2.Id.txtDevice).text = device.mac
            card.findViewById<ImageButton>(Resources2.Id.imbRemove).visibility = View.GONE
            // The lambda keeps this loop's device and passes the fragment's user, not
            // device.owner, so a device owned by "KID" listed for user "kid" is reported with
            // owner "kid".
            card.setOnClickListener { listener?.onScheduleRequested(user, device.mac, device.name) }
            layList.addView(card)
        }
    }

    override fun onDetach() {
        super.onDetach()
        // After this, clicks reach only ?. calls on null and do nothing.
        listener = null
    }
}
