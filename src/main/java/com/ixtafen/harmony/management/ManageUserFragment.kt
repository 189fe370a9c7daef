/*
 * Lists the kid names stored in StationPrefs as cards, each with a count of the station devices it
 * owns, and lets the user open, add or delete a kid. normalMode is shared by the helpers.
 * toggleDeleteMode flips it and updates the buttons and the existing cards, populateUserList reads
 * it for new cards, and Back leaves delete mode before it navigates away. A delete passes through
 * a confirm dialog that removes the kid from StationPrefs and rebuilds the list.
 */
package com.ixtafen.harmony.management

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtafen.harmony.R
import com.ixtafen.harmony.Resources2
import com.ixtafen.harmony.device.StationPrefs

class ManageUserFragment : Fragment() {

    interface OnUserActionListener {
        fun onUserClicked(name:String)
        fun onBack()
        fun onAddUser()
    }
    companion object {
        fun newInstance(): ManageUserFragment { return ManageUserFragment() }
    }

    /**
     * Set in onAttach and cleared in onDetach; taps after detach call nothing.
     */
    private var listener:OnUserActionListener? = null
    // false while in delete mode: add/delete buttons hidden, remove buttons shown on each card
    private var normalMode: Boolean = true

    private fun setupTexts() {
        view!!.findViewById<View>(Resources2.Id.barTitle)
            .findViewById<TextView>(R.id.txtBarTitle).setText( R.string.manage_user )
        view!!.findViewById<Button>(Resources2.Id.btnNew).setText( R.string.add_user )
        view!!.findViewById<Button>(Resources2.Id.btnDelete).setText( R.string.del_user )
    }

    private fun setupBottomBar() {
        view!!.findViewById<View>(Resources2.Id.barBottom).findViewById<ImageButton>(R.id.imbBack)
            .setOnClickListener {
                // In delete mode Back only leaves delete mode; it navigates back only from normal
                // mode.
                if( normalMode ) listener?.onBack()
                else toggleDeleteMode()
            }

        view!!.findViewById<View>(Resources2.Id.barBottom).findViewById<ImageButton>(R.id.imbNext)
            .visibility = View.GONE

        view!!.findViewById<Button>(Resources2.Id.btnNew).setOnClickListener{
            listener?.onAddUser()
        }

        view!!.findViewById<Button>(Resources2.Id.btnDelete).setOnClickListener {
            toggleDeleteMode()
        }

    }

    private fun populateUserList() {
        // The kids are turned into a list so they can be indexed, and the stations are read once
        // and reused for every card's device count.
        val kids = StationPrefs(requireActivity()).getKids().toList()
        val station = StationPrefs(requireActivity()).stations

        // Clearing first lets this run again after a delete without duplicating cards.
        view!!.findViewById<LinearLayout>(Resources2.Id.layList).removeAllViews()
        for( i in kids.indices ) {
            val lytUserDevice = layoutInflater.inflate(
                R.layout.cardview_user_devices,
                view!!.findViewById<LinearLayout>(Resources2.Id.layList), false)

            // The tag holds the kid's name, and the click handler passes it on through toString.
            lytUserDevice.tag = kids[i]
            lytUserDevice.setOnClickListener {
                listener?.onUserClicked(it.tag.toString())
            }

            lytUserDevice.findViewById<TextView>(Resources2.Id.txtDevName).text = kids[i]
            // The remove button follows the current mode, so cards rebuilt after a delete keep
            // showing it while delete mode is still on.
            if( normalMode ) lytUserDevice.findViewById<ImageButton>(Resources2.Id.imbRemove)
                .visibility = View.GONE
            else lytUserDevice.findViewById<ImageButton>(Resources2.Id.imbRemove)
                .visibility = View.VISIBLE
            // The remove button carries the shown name as its tag, so showDeleteConfirm can find
            // the kid from the button alone.
            lytUserDevice.findViewById<ImageButton>(Resources2.Id.imbRemove)
                .tag = lytUserDevice.findViewById<TextView>(Resources2.Id.txtDevName).text
            lytUserDevice.findViewById<ImageButton>(Resources2.Id.imbRemove).setOnClickListener {
                showDeleteConfirm(it)
            }

            // Counts the station devices whose owner matches the kid's name, ignoring case, so
            // owner "Ana" counts for kid "ana"; the num_devices format string then gets the count.
            var deviceCount = 0
            for( dev in station.devices ) {
                if (dev.owner.equals(kids[i],true) ) deviceCount++
            }
            val msg = resources.getString(R.string.num_devices)
            lytUserDevice.findViewById<TextView>(Resources2.Id.txtDevice).setText(String.format(msg,deviceCount))

            view!!.findViewById<LinearLayout>(Resources2.Id.layList).addView(lytUserDevice)
        }
    }

    /**
     * Flips between normal and delete mode: delete mode hides Add and Delete and shows each card's
     * remove button, and normal mode does the reverse.
     */
    private fun toggleDeleteMode() {
        normalMode = !normalMode
        if( normalMode ) {
            view!!.findViewById<Button>(Resources2.Id.btnNew).visibility = View.VISIBLE
            view!!.findViewById<Button>(Resources2.Id.btnDelete).visibility = View.VISIBLE
        } else {
            view!!.findViewById<Button>(Resources2.Id.btnNew).visibility = View.GONE
            view!!.findViewById<Button>(Resources2.Id.btnDelete).visibility = View.GONE
        }
        // Updates the cards already present instead of rebuilding them, so the list keeps its
        // contents.
        for( i in 0 until view!!.findViewById<LinearLayout>(Resources2.Id.layList).childCount) {
            val lytUserDevice = view!!.findViewById<LinearLayout>(Resources2.Id.layList).getChildAt(i)
            if( normalMode ) lytUserDevice.findViewById<ImageButton>(Resources2.Id.imbRemove)
                .visibility = View.GONE
            else lytUserDevice.findViewById<ImageButton>(Resources2.Id.imbRemove)
                .visibility = View.VISIBLE
        }
    }

    private fun showDeleteConfirm(img: View) {
        // Only remove buttons carry the name tag, so any other view is ignored.
        if( img !is ImageButton) return
        val message = resources.getString(R.string.confirm_delete)
        // Puts the kid name from the tag into the confirm_delete format string to make the dialog
        // title.
        val msg = String.format(message,img.tag)
        val dialog: AlertDialog = AlertDialog.Builder(activity).create()
        dialog.setTitle(msg)
        dialog.setCancelable(true)
        dialog.setButton(
            AlertDialog.BUTTON_POSITIVE, resources.getString(R.string.ok)
        ) { _: DialogInterface?, _: Int ->
            val user = img.tag as String
            // Removes the kid and clears its station data, then rebuilds the list; normalMode is
            // not reset, so the screen stays in delete mode.
            StationPrefs(requireActivity()).removeKid(user)
            StationPrefs(requireActivity()).clearStation(user)
            populateUserList()
        }
        dialog.setButton(
            AlertDialog.BUTTON_NEGATIVE, resources.getString(R.string.cancel)
        ) { _: DialogInterface?, _: Int ->
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Fails at once if the host activity cannot take the callbacks.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if( context is OnUserActionListener ) listener = context
        else throw RuntimeException("$context must implement OnFragmentInteractionListener")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_manage_user, container, false)
    }

    /**
     * Sets the texts, wires the buttons, then fills the list, all of which need the view that
     * onCreateView made.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setupTexts()
        setupBottomBar()
        populateUserList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }
}
