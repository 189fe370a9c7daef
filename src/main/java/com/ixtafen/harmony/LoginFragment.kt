/*
 * Shows the login screen: it sets its own labels, reads a user name and password, and hands them,
 * with a keep-login choice and a target page, to the hosting activity through LoginListener. The
 * page string arrives in the arguments bundle built by newInstance and is passed back unchanged,
 * so the host knows where to continue after login. The host must implement LoginListener, or
 * attaching throws.
 */
package com.ixtafen.harmony

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.AppCompatEditText
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

class LoginFragment : Fragment() {

    /**
     * Key for the page string in the arguments bundle; newInstance reads it through an instance,
     * so writer and reader use the same key.
     */
    private val ARG_PAGE = "page"

    /**
     * Destination page handed back to login; it stays empty when the fragment is created without
     * arguments.
     */
    private var page = ""
    private var listener: LoginListener? = null
    /**
     * Mirrors the keep-login check box; only the box's change listener updates it.
     */
    private var keepLogin = false

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host is the only receiver of login and back events, so a host without LoginListener
        // is rejected when the fragment attaches.
        if (context is LoginListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The !! makes arguments that lack the page key fail here rather than later in login;
            // newInstance always sets the key.
            page = it.getString(ARG_PAGE)!!
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs here rather than in onCreateView because both helpers look up widgets through view,
        // which is set only after onCreateView returns.
        applyLabels()
        setupListeners()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    private fun applyLabels() {
        view!!.findViewById<TextView>(Resources2.Id.txtBarTitle).setText(R.string.login)

        view!!.findViewById<TextView>(Resources2.Id.txtPwd_).setText(R.string.enter_account)

        view!!.findViewById<AppCompatEditText>(Resources2.Id.edtUser).setHint(R.string.user_name)
        // Both fields start empty whenever the labels are applied.
        view!!.findViewById<AppCompatEditText>(Resources2.Id.edtUser).setText("")

        view!!.findViewById<AppCompatEditText>(Resources2.Id.edtPwd).setHint(R.string.password)
        view!!.findViewById<AppCompatEditText>(Resources2.Id.edtPwd).setText("")

        view!!.findViewById<CheckBox>(Resources2.Id.chkKeep).setText(R.string.keep_login)
    }

    private fun setupListeners() {
        view!!
                .findViewById<View>(Resources2.Id.barBottom)
                .findViewById<ImageButton>(R.id.imbBack)
                .setOnClickListener {
                    // Back goes to the host without reading the fields.
                    listener?.onBack()
                }

        view!!
                .findViewById<View>(Resources2.Id.barBottom)
                .findViewById<ImageButton>(R.id.imbNext)
                .setOnClickListener {
                    // The fields are read at click time, so the latest typed text is sent.
                    val user = view!!.findViewById<AppCompatEditText>(Resources2.Id.edtUser).text.toString()
                    val password = view!!.findViewById<AppCompatEditText>(Resources2.Id.edtPwd).text.toString()
                    // Only the password is checked, so an empty user name still reaches login.
                    if (validatePassword(password)) {
                        listener?.login(user, password, keepLogin, page)
                    }
                }

        view!!.findViewById<CheckBox>(Resources2.Id.chkKeep).setOnCheckedChangeListener { _, isChecked ->
            keepLogin = isChecked
        }
        // Clearing the box after its listener is attached means a box that was checked also resets
        // keepLogin to false.
        view!!.findViewById<CheckBox>(Resources2.Id.chkKeep).isChecked = false
    }

    /**
     * Returns false and shows a long toast when the password is empty; any other string, including
     * spaces only, passes.
     */
    private fun validatePassword(password: String): Boolean {
        if (password.isEmpty()) {
            Toast.makeText(activity, resources.getString(R.string.enter_password), Toast.LENGTH_LONG).show()
            return false
        }
        return true
    }

    interface LoginListener {
        fun login(user: String, password: String, keepLogin: Boolean, page: String)
        fun onBack()
    }

    companion object Factory {
        /**
         * Builds the fragment with page in its arguments; onCreate reads it back from there.
         */
        fun newInstance(page: String): LoginFragment {
            val loginFragment = LoginFragment()
            val args = Bundle()
            args.putString(loginFragment.ARG_PAGE, page)
            loginFragment.arguments = args
            return loginFragment
        }
    }
}
