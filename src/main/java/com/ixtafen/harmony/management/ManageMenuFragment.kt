/*
 * Shows the management menu, offering a choice between the user list and the device list, and
 * reports each choice to the host activity through MenuListener. The listener is taken from the
 * context in onAttach and cleared in onDetach. Clicks are wired in onActivityCreated, after the
 * view exists.
 */
package com.ixtafen.harmony.management

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import com.ixtafen.harmony.R
import kotlinx.android.synthetic.main.fragment_manage.*

class ManageMenuFragment : Fragment() {

    interface MenuListener {
        fun onUserSelected()
        fun onDeviceSelected()
        fun onMenuBack()
    }

    private var listener: MenuListener? = null

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater!!.inflate(R.layout.fragment_manage, container, false)
    }

    // Attaching to a context that does not implement MenuListener throws, so a host without it
    // fails as soon as the fragment is attached.
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is MenuListener) {
            listener = context
        } else {
            throw RuntimeException(context!!.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The title and bottom bars are included layouts whose inner views are looked up by id.
        val txtBarTitle = barTitle!!.findViewById<View>(R.id.txtBarTitle) as TextView
        txtBarTitle.setText(R.string.management)

        txtTitle.setText(R.string.choose_manage)

        val imbBack = barBottom!!.findViewById<View>(R.id.imbBack) as ImageButton
        imbBack.setOnClickListener {
            listener?.onMenuBack()
        }

        val imbNext = barBottom!!.findViewById<View>(R.id.imbNext) as ImageButton
        // The menu has no next step, so only the back button stays visible.
        imbNext.visibility = View.GONE

        imbUser.setOnClickListener {
            listener?.onUserSelected()
        }

        imbDevice.setOnClickListener {
            listener?.onDeviceSelected()
        }
    }

    // Clearing the listener means clicks that arrive after detach are ignored through the safe
    // calls.
    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    companion object {
        fun create(): ManageMenuFragment {
            return ManageMenuFragment()
        }
    }
}
