/*
 * Runs the network step of a setup flow, where the user edits a name and a password for a 2G band
 * and a 5G band, each shown or hidden by its own switch. The fields start from a DeviceData held
 * in the companion object, which newInstance sets. onActivityCreated sets labels, attaches
 * listeners and then fills the fields. The back button asks the host for the previous step. The
 * next button writes the fields into the device through validateInput and moves on only when that
 * returns true; otherwise an alert shows the first rule that failed. Views are found through a
 * per-id cache that is cleared when the view is destroyed.
 */
package com.ixtafen.harmony.setup

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v7.widget.AppCompatEditText
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.Switch
import android.widget.TextView
import com.ixtafen.harmony.R
import com.ixtafen.harmony.device.DeviceData

class NetworkSetupFragment : Fragment() {

    companion object {
        /**
         * Belongs to the class, not to each instance, so each newInstance call replaces it for
         * every instance. Later code reads it with !!, so it must be set before the view is
         * created.
         */
        private var device: DeviceData? = null

        fun newInstance(master: DeviceData): NetworkSetupFragment {
            device = master
            return NetworkSetupFragment()
        }
    }

    // Interface for communication with the host activity
    interface NavigationListener {
        fun showPointStep()
        fun showSummaryStep()
    }
    private var listener: NavigationListener? = null


    /**
     * The host context must implement NavigationListener, or attaching throws; a null context
     * throws from the !! before the message is built.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is NavigationListener) {
            listener = context
        } else {
            throw RuntimeException(context!!.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Inflate the layout for this fragment
        val view = inflater!!.inflate(R.layout.fragment_network, container, false)

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Setup UI
        bindLabels()
        // Listeners are attached before populateFields so that the switch changes it makes run the
        // visibility handlers below.
        bindListeners()
        populateFields()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the cache drops views of the destroyed hierarchy, so a recreated view gets
        // fresh lookups.
        clearViewCache()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }


    /**
     * Keyed by view id and created on the first lookup.
     */
    private var viewCache: HashMap<Int, View?>? = null

    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * A missing entry, or a cached null, is looked up again under the current root. With no root
     * view it returns null without caching, and the callers' non-null casts then throw.
     */
    fun findCachedView(id: Int): View? {

        var map = viewCache
        if (map == null) {

            map = HashMap()
            viewCache = map
        }

        var view = map[id]
        if (view == null) {

            val root = this.view ?: return null
            view = root.findViewById(id)
            map[id] = view
        }

        return view
    }


    // Bindings...

    private fun bindLabels() {

        val txtTitle = findCachedView(R.id.txtBarTitle) as TextView
        txtTitle.setText(R.string.network_setup)

        val sw2G = findCachedView(R.id.switch2G) as Switch
        sw2G.setText(R.string.network_2g)

        val edt2GName = findCachedView(R.id.edt2GName) as AppCompatEditText
        edt2GName.setHint(R.string.network_name)

        val edt2GPassword = findCachedView(R.id.edt2GPassword) as AppCompatEditText
        edt2GPassword.setHint(R.string.password)

        val sw5G = findCachedView(R.id.switch5G) as Switch
        sw5G.setText(R.string.network_5g)

        val edt5GName = findCachedView(R.id.edt5GName) as AppCompatEditText
        edt5GName.setHint(R.string.network_name)

        val edt5GPassword = findCachedView(R.id.edt5GPassword) as AppCompatEditText
        edt5GPassword.setHint(R.string.password)
    }

    private fun bindListeners() {

        // Both buttons are searched for inside the barBottom container, not from the root view.
        val btnBack = findCachedView(R.id.barBottom)!!.findViewById<View>(R.id.imbBack) as ImageButton
        btnBack.setOnClickListener {

            listener?.showPointStep()
        }

        val btnNext = findCachedView(R.id.barBottom)!!.findViewById<View>(R.id.imbNext) as ImageButton
        btnNext.setOnClickListener {

            var l = listener
            // validateInput writes the typed values into the device even when it returns false;
            // the flow advances only on true.
            if (l != null && validateInput(device!!)) {

                l.showSummaryStep()
            }
        }

        val sw2G = findCachedView(R.id.switch2G) as Switch
        // GONE rather than INVISIBLE, so the hidden 2G rows take no space while the band is off.
        sw2G.setOnCheckedChangeListener { _, isChecked ->

            var visibility = View.VISIBLE
            if (!isChecked) {

                visibility = View.GONE
            }

            val lay2GName = findCachedView(R.id.lay2GName) as ConstraintLayout
            lay2GName.visibility = visibility

            val lay2GPassword = findCachedView(R.id.lay2GPassword) as ConstraintLayout
            lay2GPassword.visibility = visibility
        }

        val sw5G = findCachedView(R.id.switch5G) as Switch
        sw5G.setOnCheckedChangeListener { _, isChecked ->

            var visibility = View.VISIBLE
            if (!isChecked) {

                visibility = View.GONE
            }

            val lay5GName = findCachedView(R.id.lay5GName) as ConstraintLayout
            lay5GName.visibility = visibility

            val lay5GPassword = findCachedView(R.id.lay5GPassword) as ConstraintLayout
            lay5GPassword.visibility = visibility
        }
    }

    private fun populateFields() {

        val name2G = findCachedView(R.id.edt2GName) as AppCompatEditText
        name2G.setText(device!!.name2G)

        val key2G = findCachedView(R.id.edt2GPassword) as AppCompatEditText
        key2G.setText(device!!.key2G)

        val sw2G = findCachedView(R.id.switch2G) as Switch
        // The switch is flipped only on a mismatch, so the checked-change listener runs just then;
        // a switch that already matches leaves the rows as the layout set them. Example: a checked
        // switch with is2GEnabled false is set to false, and both 2G rows become GONE.
        if (sw2G.isChecked != device!!.is2GEnabled) {

            sw2G.isChecked = !(findCachedView(R.id.switch2G) as Switch).isChecked
        }

        val name5G = findCachedView(R.id.edt5GName) as AppCompatEditText
        name5G.setText(device!!.name5G)

        val key5G = findCachedView(R.id.edt5GPassword) as AppCompatEditText
        key5G.setText(device!!.key5G)

        val sw5G = findCachedView(R.id.switch5G) as Switch
        if (sw5G.isChecked != device!!.is5GEnabled) {

            sw5G.isChecked = !(findCachedView(R.id.switch5G) as Switch).isChecked
        }
    }


    // Validation...

    private fun showError(msg: String) {

        val act = activity
        val builder = AlertDialog.Builder(act)
        val alert = builder.create()
        alert.setMessage(msg)

        alert.setCancelable(true)
        alert.setButton(AlertDialog.BUTTON_POSITIVE, resources.getString(R.string.ok)) { _: DialogInterface?, _: Int ->

            alert.dismiss()
        }
        alert.show()
    }

    /**
     * Always returns false, so validation can return fail(...) in a single step.
     */
    private fun fail(resId: Int): Boolean {

        showError(resources.getString(resId))
        return false
    }

    /**
     * Names, keys, the default security and the default cipher for both bands are written into d
     * before any check, so a failed call still leaves d holding the typed text. Checks stop at the
     * first failure, with 2G checked before 5G.
     */
    private fun validateInput(d: DeviceData): Boolean {

        val name2G = findCachedView(R.id.edt2GName) as AppCompatEditText
        d.name2G = name2G.text.toString()
        val key2G = findCachedView(R.id.edt2GPassword) as AppCompatEditText
        d.key2G = key2G.text.toString()
        d.encryption2G = DeviceData.getDefaultSecurity()
        d.encryptionType2G = DeviceData.getDefaultCipher()

        val name5G = findCachedView(R.id.edt5GName) as AppCompatEditText
        d.name5G = name5G.text.toString()
        val key5G = findCachedView(R.id.edt5GPassword) as AppCompatEditText
        d.key5G = key5G.text.toString()
        d.encryption5G = DeviceData.getDefaultSecurity()
        d.encryptionType5G = DeviceData.getDefaultCipher()

        val sw2G = findCachedView(R.id.switch2G) as Switch
        if (sw2G.isChecked) {

            d.is2GEnabled = true

            if (d.name2G.isEmpty()) {

                return fail(R.string.enter_network_name)

            } else if (d.key2G.isEmpty()) {

                return fail(R.string.enter_network_password)

            } else if (8 > d.key2G.length) {

                // A key of 7 characters such as "abc1234" fails here; 8 or more characters pass.
                return fail(R.string.network_password_len)
            }

        } else {

            d.is2GEnabled = false
        }

        val sw5G = findCachedView(R.id.switch5G) as Switch
        if (sw5G.isChecked) {

            d.is5GEnabled = true

            if (d.name5G.isEmpty()) {

                return fail(R.string.enter_network_name)

            } else if (d.key5G.isEmpty()) {

                return fail(R.string.enter_network_password)

            } else if (8 > d.key5G.length) {

                return fail(R.string.network_password_len)
            }

        } else {

            d.is5GEnabled = false
        }

        // Compares the stored names and keys whatever the switches say, so a band that is off can
        // still block. Example: names "Home" and "Home" with keys "password1" and "password2"
        // fail.
        if (d.name2G == d.name5G && d.key2G != d.key5G) {

            return fail(R.string.same_ssid_password)

        } else if (!(findCachedView(R.id.switch2G) as Switch).isChecked && !(findCachedView(R.id.switch5G) as Switch).isChecked) {

            // Reached only when both switches are off, because an enabled band with an empty name
            // or a short key has already returned above.
            return fail(R.string.activate_least_network)
        }

        // Copy existing to new for `location` and `rss`
        d.location = device!!.location
        d.rssSet = device!!.rssSet
        d.rssEncryptKey = device!!.rssEncryptKey
        return true
    }
}
