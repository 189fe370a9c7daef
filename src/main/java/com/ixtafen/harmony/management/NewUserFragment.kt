/*
 * Collects a new user name and passes it to the host through NewUserListener once it is non-empty
 * and unused. On next, an empty field shows a toast, and a name that matches a stored name
 * ignoring case shows an alert; otherwise the text is handed on as typed. Back cancels through the
 * listener. The listener is set in onAttach, cleared in onDetach, and the buttons are wired in
 * onActivityCreated.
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
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import com.ixtafen.harmony.R
import com.ixtafen.harmony.device.StationPrefs
import kotlinx.android.synthetic.main.fragment_manage_new_user.*

class NewUserFragment : Fragment() {

    interface NewUserListener {
        fun onUserNameEntered(name: String)
        fun onNewUserCancel()
    }

    private var listener: NewUserListener? = null

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater!!.inflate(R.layout.fragment_manage_new_user, container, false)
    }

    // Throws if the host does not implement NewUserListener, so the fragment can only live in an
    // activity that handles its result.
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is NewUserListener) {
            listener = context
        } else {
            throw RuntimeException(context!!.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val txtBarTitle = barTitle!!.findViewById<View>(R.id.txtBarTitle) as TextView
        txtBarTitle.setText(R.string.new_user)

        txtName.setText(R.string.set_user)

        // The field starts empty each time the view is set up.
        edtName.setText("")

        val imbBack = barBottom!!.findViewById<View>(R.id.imbBack) as ImageButton
        imbBack.setOnClickListener {
            listener?.onNewUserCancel()
        }

        val imbNext = barBottom!!.findViewById<View>(R.id.imbNext) as ImageButton
        imbNext.setOnClickListener {
            val name = edtName.text
            // Any single character passes this check; whitespace is not trimmed, so " " counts as
            // a name.
            if (name.length > 0) {
                var userExists = false
                val deviceNames = StationPrefs(activity!!).getKids()
                // The comparison ignores case, so "sam" is rejected when "Sam" is already stored.
                for (s in deviceNames) {
                    if (s.equals(edtName.text.toString(), ignoreCase = true)) {
                        userExists = true
                        break
                    }
                }
                if (userExists) {
                    val strErr = resources.getString(R.string.user_exist)
                    // The duplicate alert only dismisses, leaving the typed name in place for
                    // editing.
                    val dialog = AlertDialog.Builder(activity!!).create()
                    dialog.setTitle(strErr)
                    dialog.setCancelable(true)
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, resources.getString(R.string.ok)) { _, _ ->
                        dialog.dismiss()
                    }
                    dialog.show()
                } else {
                    // The name is passed as typed, keeping its original case.
                    listener?.onUserNameEntered(edtName.text.toString())
                }
            } else {
                val strErr = resources.getString(R.string.enter_user)
                Toast.makeText(activity!!, strErr, Toast.LENGTH_LONG).show()
            }
        }
    }

    // After detach the listener is null, and the safe calls ignore any later clicks.
    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    companion object {
        fun newInstance(): NewUserFragment {
            return NewUserFragment()
        }
    }
}
