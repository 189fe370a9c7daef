/*
 * Shows a device setup form prefilled from its arguments (MAC, name, owner) and reports the user's
 * choices to the hosting activity. newInstance stores the three strings in the argument bundle,
 * and onCreate copies them into fields. onActivityCreated then fills the texts, buttons and owner
 * spinner from those fields. The spinner listener keeps selectedOwner current, and Next sends the
 * MAC, the typed name and selectedOwner to the DeviceSetupListener the host must implement.
 */
package com.ixtafen.harmony.management

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.TextView
import com.ixtafen.harmony.R
import com.ixtafen.harmony.device.StationPrefs
import kotlinx.android.synthetic.main.fragment_manager_device_setup.*

class ManageDeviceSetupFragment : Fragment() {

    // Set in onAttach and cleared in onDetach, so button clicks after detaching do nothing.
    private var listener: DeviceSetupListener? = null

    private val ARG_MAC = "mac"
    private val ARG_NAME = "name"
    private val ARG_OWNER = "owner"

    // Filled from the arguments in onCreate; empty until then.
    private var mac: String = ""
    private var deviceName: String = ""
    // Starts as the owner argument, then the spinner listener overwrites it with the chosen entry,
    // or with an empty string for the blank first entry.
    private var selectedOwner: String = ""

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater!!.inflate(R.layout.fragment_manager_device_setup, container, false)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // A host that does not implement DeviceSetupListener makes attaching fail at once with a
        // RuntimeException.
        if (context is DeviceSetupListener) {
            listener = context
        } else {
            throw RuntimeException(context!!.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            mac = it.getString(ARG_MAC)
            deviceName = it.getString(ARG_NAME)
            selectedOwner = it.getString(ARG_OWNER)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setupTexts()
        setupButtons()
        setupOwnerSpinner()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    private fun setupTexts() {
        barTitle!!.findViewById<TextView>(R.id.txtBarTitle).setText(R.string.manage_device)
        txtDevName_.setText(R.string.set_device_name_)
        txtOwner_.setText(R.string.select_device_owner)
    }

    private fun setupButtons() {
        barBottom!!.findViewById<ImageButton>(R.id.imbBack).setOnClickListener {
            listener?.onDeviceSetupBack()
        }

        barBottom!!.findViewById<ImageButton>(R.id.imbNext).setOnClickListener {
            // Sends the name as currently typed in the field, not the deviceName argument.
            listener?.onDeviceConfirmed(mac, txtDevName.text.toString(), selectedOwner)
        }
    }

    private fun setupOwnerSpinner() {
        textMac.text = mac
        txtDevName.setText(deviceName);

        // The leading empty entry gives the spinner a no-owner choice. After sorting it stays at
        // index 0, because the empty string sorts before any non-empty name, so position 0 maps
        // back to an empty owner.
        var owners = ArrayList<String>();
        owners.add("")
        val prefs = StationPrefs(activity)
        for (kid in prefs.getKids())
            owners.add(kid)

        val o = owners.sorted().toTypedArray();
        spnOwner.adapter = ArrayAdapter<String>(activity, R.layout.simple_spinner_item, o);
        spnOwner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                selectedOwner = if (position == 0) "" else o[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                selectedOwner = ""
            }
        }

        // Finds the stored owner by a case-insensitive match. For example, kids Zoe and Amy give
        // ["", "Amy", "Zoe"], and owner "amy" stops the loop at i = 1. An empty owner skips the
        // search and selects index 0.
        var i = 0;
        if (!selectedOwner.isEmpty()) {
            for (it in o) {
                if (it.equals(selectedOwner, true))
                    break;
                i++
            }
            // Owner not in the list: leave the spinner as it is
            if (i >= o.size)
                return
        }

        spnOwner.setSelection(i);
    }

    interface DeviceSetupListener {
        fun onDeviceConfirmed(mac: String, name:String, owner: String)
        fun onDeviceSetupBack()
    }

    companion object {
        @JvmStatic
        fun newInstance(mac: String, name: String, owner: String): ManageDeviceSetupFragment {
            return ManageDeviceSetupFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_MAC, mac)
                    putString(ARG_NAME, name)
                    putString(ARG_OWNER, owner)
                }
            }
        }
    }
}
