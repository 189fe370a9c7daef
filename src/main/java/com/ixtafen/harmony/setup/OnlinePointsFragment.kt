/*
 * Shows the network-setup list of online points: the master device first, then each registered
 * device with a non-empty device name, each as a card showing a nickname and model. newInstance
 * stores the master in a companion field shared by every instance, and setupViews reads it with
 * !!, so newInstance must run before the view is set up. Each card's tag holds its device uuid,
 * which the nickname dialog and saveNicknames use as the StationPrefs key. The host activity must
 * implement OnFragmentInteractionListener, which receives back and config clicks.
 */
package com.ixtafen.harmony.setup

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.CardView
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtafen.harmony.R
import com.ixtafen.harmony.Resources2
import com.ixtafen.harmony.device.DeviceData
import com.ixtafen.harmony.device.DeviceRegistry
import com.ixtafen.harmony.device.StationPrefs

class OnlinePointsFragment : Fragment() {

    companion object Factory {

        /**
         * 主机信息
         */
        private var device: DeviceData? = null

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment OnlinePointsFragment.
         */
        fun newInstance(master: DeviceData): OnlinePointsFragment {
            // The master goes into a companion field rather than fragment arguments, so a later
            // call replaces it for every instance.
            device = master
            val fragment = OnlinePointsFragment()
            return fragment
        }
    }

    /**
     * Listener bound to activity.
     */
    private var listener: OnFragmentInteractionListener? = null

    /**
     * Dialog click listener that simply closes the dialog.
     */
    internal class DismissListener(private val dialog: AlertDialog) : DialogInterface.OnClickListener {

        /**
         * Dismisses the dialog captured at construction; the dialog interface and button index
         * passed in are ignored.
         */
        override fun onClick(di: DialogInterface?, i: Int) {
            dialog.dismiss()
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)

        // The host activity is required to implement the listener; any other context fails fast
        // here with a RuntimeException.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context!!.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater!!.inflate(R.layout.fragment_online_points, container, false)
    }

    /**
     * Titles and cards are set up here, after the view exists, because both helpers look up views
     * through view!!.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setTitles()     //Set up title of top-bar
        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing the listener turns later back or config clicks into no-ops through the safe
        // calls.
        listener = null
    }

    /**
     * Interface for communication between fragments and activities.
     */
    interface OnFragmentInteractionListener {
        fun onBackClicked()
        fun onConfigClicked()
    }

    /**
     * Set up title of top-bar
     */
    private fun setTitles() {
        val txtBarTitle = view!!.findViewById<TextView>(Resources2.Id.txtBarTitle)
        txtBarTitle.setText(R.string.network_setup)

        val txtTitle = view!!.findViewById<TextView>(Resources2.Id.txtTitle)
        txtTitle.setText(R.string.online_points)

        val textNickName = view!!.findViewById<TextView>(Resources2.Id.textNickName)
        textNickName.setText(R.string.modify_nickname)
    }

    /**
     * Set up views
     */
    private fun setupViews() {
        super.onStart()

        //後退鍵設定
        val imbBack = view!!.findViewById<ImageButton>(Resources2.Id.imbBack)
        imbBack.setOnClickListener{
            listener?.onBackClicked()
        }

        //工作流程切換鍵設定
        val imbNext = view!!.findViewById<ImageButton>(Resources2.Id.imbNext)
        // The next button is hidden, so its save handler only runs if it is made visible.
        imbNext.visibility = View.GONE
        imbNext.setOnClickListener{
            saveNicknames()
        }

        val layPoint = view!!.findViewById<LinearLayout>(Resources2.Id.layPoint)

        //添加主機裝置
        run {
            // The master card is the first child already in the layout, not inflated, so the
            // device cards added below always come after it.
            val view = layPoint.getChildAt(0) as CardView
            val imvMode = view.findViewById<ImageView>(R.id.imvMode)
            val txtDevName = view.findViewById<TextView>(R.id.txtDevName)
            val txtDevModel = view.findViewById<TextView>(R.id.txtDevModel)
            val imbConfig = view.findViewById<ImageButton>(R.id.imbConfig)

            // The uuid tag is the key used later to save this card's nickname.
            view.tag = device!!.uuid
            view.setOnClickListener { view -> showNicknameDialog(view) }
            imvMode.setImageResource(R.drawable.master)

            val pref = StationPrefs(activity!!)
            var name = pref.getName(device!!.uuid)
            // A saved nickname wins; a null or empty one falls back to the device name, e.g. a
            // stored "" shows deviceName.
            if (name.isNullOrEmpty()) {
                name = device!!.deviceName
            }
            txtDevName.text = name
            txtDevModel.text = device!!.modelName

            imbConfig.setOnClickListener( {
                listener?.onConfigClicked()
            })
        }

        //添加從機裝置
        val map = DeviceRegistry.getInstance().devices
        if (map.isNotEmpty()) {
            for (entry in map.entries) {
                val value = entry.value
                // Devices with an empty device name get no card.
                if (value.deviceName.isNotEmpty()) {
                    // Inflated with attachToRoot false so the card can be configured first and
                    // then added explicitly by addView below.
                    val view = layoutInflater.inflate(R.layout.cardview_point_item, layPoint, false)
                    val imvMode = view.findViewById<ImageView>(R.id.imvMode)
                    val txtDevName = view.findViewById<TextView>(R.id.txtDevName)
                    val txtDevModel = view.findViewById<TextView>(R.id.txtDevModel)
                    val imbConfig = view.findViewById<ImageButton>(R.id.imbConfig)

                    view.tag = value.uuid
                    view.setOnClickListener { view -> showNicknameDialog(view) }
                    imvMode.setImageResource(R.drawable.slave)

                    val pref = StationPrefs(activity!!)
                    var name = pref.getName(value.uuid)
                    if (name.isNullOrEmpty()) {
                        name = value.deviceName
                    }
                    txtDevName.text = name
                    txtDevModel.text = value.modelName
                    // Only the master card keeps its config button.
                    imbConfig.visibility = View.GONE

                    layPoint.addView(view)
                }
            }
        }
    }

    /**
     * Writes the text shown on every card back to StationPrefs under the uuid in that card's tag.
     * Each child of layPoint must be a CardView with a String tag, as setupViews sets up.
     */
    private fun saveNicknames() {
        val layPoint = view!!.findViewById<LinearLayout>(Resources2.Id.layPoint)

        val childCnt = layPoint.childCount
        for (i in 0 until childCnt) {
            val view = layPoint.getChildAt(i) as CardView
            val txtDevName = view.findViewById<EditText>(R.id.txtDevName)
            val uuid = view.tag as String
            val name = txtDevName.text.toString()

            val pref = StationPrefs(activity!!)
            pref.saveName(uuid, name)
        }
    }

    /**
     * Show a dialog to modify the nickname of the clicked point card.
     *
     * @param view The clicked view
     */
    private fun showNicknameDialog(view: View) {
        // Other views are ignored, so only point cards open the dialog.
        if (view is CardView) {
            val txtDevName = view.findViewById<TextView>(R.id.txtDevName)
            val uuid = view.tag as String

            //Showing the dialog
            val dialog = AlertDialog.Builder(activity).create()
            val editText = EditText(activity)
            editText.inputType = InputType.TYPE_CLASS_TEXT
            editText.setText(txtDevName.text)
            editText.setHint(R.string.nickname)
            dialog.setView(editText)
            dialog.setCancelable(true)
            // OK saves the edited text under the card's uuid and copies it onto the card, so the
            // list matches without being rebuilt. Saving an empty name makes the card fall back to
            // the device name the next time the list is built.
            val buttonClickListener = DialogInterface.OnClickListener { simpleDialog, i ->
                val pref = StationPrefs(activity!!)
                pref.saveName(uuid, editText.text.toString())
                txtDevName.text = editText.text.toString()
                dialog.dismiss()
            }
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, resources.getString(R.string.ok), buttonClickListener)
            // Cancel, like the back key allowed by setCancelable(true), closes the dialog without
            // saving anything.
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, resources.getString(R.string.cancel), DismissListener(dialog))
            dialog.show()
        }
    }
}
