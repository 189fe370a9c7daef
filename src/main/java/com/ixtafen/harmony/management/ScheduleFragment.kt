/*
 * Shows one card per schedule of a single device and lets the user toggle, delete or open each
 * one, uploading every change through RssUploader. newInstance stores the arguments, and onCreate
 * reads them back. onActivityCreated takes the catalog from DeviceRegistry and then builds the
 * header, buttons and cards, all of which need the inflated view. Each card follows normalMode:
 * normal mode shows an on/off switch, and edit mode shows a delete button instead. The switch and
 * delete handlers find the entry by getIndex, change the catalog and call syncSchedules, and a
 * successful reply rebuilds the cards on the UI thread.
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
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import com.ixtafen.harmony.R
import com.ixtafen.harmony.Resources2
import com.ixtafen.harmony.device.ClientCatalog
import com.ixtafen.harmony.device.DeviceRegistry
import com.ixtafen.harmony.device.RssConfigCodec
import com.ixtafen.harmony.device.RssUploader

/**
 * Lists the catalog entries whose getMacAddress matches this fragment's mac. Every change edits the
 * shared registry catalog in place and then uploads the whole catalog.
 */
class ScheduleFragment : Fragment() {

    companion object {
        /**
         * The argument keys are instance fields, not constants, so a fresh instance is created
         * first to read them; onCreate reads the values back with the same keys.
         */
        fun newInstance(owner: String, mac: String, name: String): ScheduleFragment {
            val instance = ScheduleFragment()
            val args = Bundle()
            args.putString(instance.keyOwner, owner)
            args.putString(instance.keyMac, mac)
            args.putString(instance.keyName, name)
            instance.arguments = args
            return instance
        }
    }

    /**
     * Filled from the arguments in onCreate. They stay null if the fragment was created without a
     * Bundle, and the later !! uses would then throw.
     */
    private var owner: String? = null
    private var mac: String? = null
    private var deviceName: String? = null
    /**
     * Set in onActivityCreated from DeviceRegistry. The handlers change its item list directly
     * rather than a copy.
     */
    private var scheduleData: ClientCatalog? = null
    private var listener: OnFragmentInteractionListener? = null
    /**
     * True shows each card's switch and the New and Delete buttons. False is edit mode, which
     * shows per-card delete buttons instead. populateCards reads it, so the mode survives a
     * rebuild.
     */
    private var normalMode = true

    /**
     * Bundle keys shared by newInstance and onCreate.
     */
    private val keyOwner = "owner"
    private val keyMac = "mac"
    private val keyName = "name"
    /**
     * Day tokens as they appear, comma-joined, in getDays. populateCards compares getDays against
     * fixed joins of these, so spelling and order must match exactly.
     */
    private val sun = "Sun"
    private val mon = "Mon"
    private val tue = "Tue"
    private val wed = "Wed"
    private val thu = "Thu"
    private val fri = "Fri"
    private val sat = "Sat"

    /**
     * Callbacks to the host, which handles navigation. onEditSchedule receives every field of the
     * entry as it is at the moment the card's button is tapped.
     */
    interface OnFragmentInteractionListener {
        fun onBack(owner: String)
        fun onAddSchedule(owner: String, mac: String, name: String)
        fun onEditSchedule(owner: String, index: Int, mac: String, name: String, enable: String, from: String, to: String, repeat: String)
        fun onSyncError()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_manage_schedule, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that lacks the callbacks fails here on attach rather than on the first click.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    fun getOwner(): String? {
        return owner
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            owner = args.getString(keyOwner)
            mac = args.getString(keyMac)
            deviceName = args.getString(keyName)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The three steps below use view!!, so they must run after onCreateView has returned a
        // view. populateCards also needs scheduleData to be set first.
        scheduleData = DeviceRegistry.getInstance().getCatalog()
        bindHeader()
        setupButtons()
        populateCards()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so that clicks or upload replies arriving after detach do not reach the old
        // host; every caller checks for null.
        listener = null
    }

    private fun bindHeader() {
        val headerLayout = view!!.findViewById<View>(Resources2.Id.barTitle)
        val titleText = headerLayout.findViewById<TextView>(R.id.txtBarTitle)
        titleText.setText(R.string.scheduling)
        val name = view!!.findViewById<TextView>(Resources2.Id.txtDevName)
        name.setText(deviceName)
    }

    private fun setupButtons() {
        val footerLayout = view!!.findViewById<View>(Resources2.Id.barBottom)

        val buttonBack = footerLayout.findViewById<ImageButton>(R.id.imbBack)
        buttonBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if(true == normalMode)
                {
                    // 回上一頁
                    if (null != listener) {
                        listener!!.onBack(getOwner()!!)
                    }
                }
                else
                {
                    // 結束編輯模式
                    toggleEditMode()
                }
            }
        })

        val buttonNext = footerLayout.findViewById<ImageButton>(R.id.imbNext)
        // This screen has no next step, so the footer's next button is hidden.
        buttonNext.visibility = View.GONE

        val buttonAdd = view!!.findViewById<Button>(Resources2.Id.btnNew)
        buttonAdd.setOnClickListener {
            if (null != listener) {
                listener!!.onAddSchedule(getOwner()!!, mac!!, deviceName!!)
            }
        }

        val buttonDel = view!!.findViewById<Button>(Resources2.Id.btnDelete)
        // This button does not delete anything. It switches to edit mode, where each card shows
        // its own delete button.
        buttonDel.setOnClickListener {
            toggleEditMode()
        }
    }

    private fun populateCards() {
        // Clearing first lets this run again after a toggle, delete or sync without duplicating
        // cards.
        view!!.findViewById<LinearLayout>(Resources2.Id.layLinear).removeAllViews()

        for (each in scheduleData!!.getItems()) {
            // Only entries for this fragment's device are shown, and the comparison ignores case.
            if (each.getMacAddress().equals(mac!!, ignoreCase = true)) {
                val row = layoutInflater.inflate(R.layout.cardview_schedule, view!!.findViewById<LinearLayout>(Resources2.Id.layLinear), false)
                row.tag = each

                // Applies the current mode to the new card, so a rebuild during edit mode stays in
                // edit mode.
                if(true == normalMode)
                {
                    val btnDel = row.findViewById<ImageButton>(Resources2.Id.imbDel)
                    btnDel.visibility = View.GONE

                    val sw = row.findViewById<Switch>(Resources2.Id.switchOnOff)
                    sw.visibility = View.VISIBLE
                }
                else
                {
                    val btnDel = row.findViewById<ImageButton>(Resources2.Id.imbDel)
                    btnDel.visibility = View.VISIBLE

                    val sw = row.findViewById<Switch>(Resources2.Id.switchOnOff)
                    sw.visibility = View.GONE
                }

                val btnDel = row.findViewById<ImageButton>(Resources2.Id.imbDel)
                // The delete button and the switch are tagged with the entry's getIndex, not its
                // list position, so handlers still find the right entry after the list has shrunk.
                btnDel.tag = each.getIndex()
                row.findViewById<ImageButton>(Resources2.Id.imbDel).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        val itemIndex = v.tag as Int;
                        confirmDelete(itemIndex)
                    }
                })

                val sw = row.findViewById<Switch>(Resources2.Id.switchOnOff)
                sw.tag = each.getIndex()
                // "1" marks an enabled schedule
                sw.setChecked(each.getEnable().equals("1"))
                // The listener is attached after setChecked, so setting the initial state does not
                // upload anything; only user changes do.
                row.findViewById<Switch>(Resources2.Id.switchOnOff).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
                        val itemIndex = button.tag as Int
                        // Updates the first entry with the tagged index and uploads the whole
                        // catalog. If no entry matches, nothing is sent.
                        for (each in scheduleData!!.getItems()) {
                            if (each.getIndex() == itemIndex) {
                                val enableValue = if (isChecked) "1" else "0"
                                each.setEnable(enableValue)
                                syncSchedules()
                                break
                            }
                        }
                    }
                })
                // Renders as "From <getStartTime>  To <getEndTime>" with localized words and two
                // spaces before "To".
                row.findViewById<TextView>(Resources2.Id.txtFrom).setText(java.lang.String.format("%s %s  %s %s", resources.getString(R.string.from), each.getStartTime(), resources.getString(R.string.to), each.getEndTime()))
                var days = ""
                // Only exact strings get the short labels. For example, "Mon,Tue,Wed,Thu,Fri"
                // becomes weekdays, while "Sat,Sun" misses the weekends case and falls through to
                // the loop below.
                if (each.getDays().isEmpty()) {
                    days = resources.getString(R.string.never)
                } else if (each.getDays() == sun + "," + mon + "," + tue + "," + wed + "," + thu + "," + fri + "," + sat) {
                    days = resources.getString(R.string.everyday)
                } else if (each.getDays() == mon + "," + tue + "," + wed + "," + thu + "," + fri) {
                    days = resources.getString(R.string.weekdays)
                } else if (each.getDays() == sun + "," + sat) {
                    days = resources.getString(R.string.weekends)
                } else {
                    // Tests each day with contains and emits the matches in Sunday-to-Saturday
                    // order, separated by spaces. For example, "Wed,Mon" gives the localized Mon
                    // followed by Wed.
                    for (day in listOf(sun, mon, tue, wed, thu, fri, sat)) {
                        if (each.getDays().contains(day)) {
                            if (days.length > 0) {
                                days += " "
                            }
                            when (day) {
                                sun -> days += resources.getString(R.string.sun)
                                mon -> days += resources.getString(R.string.mon)
                                tue -> days += resources.getString(R.string.tue)
                                wed -> days += resources.getString(R.string.wed)
                                thu -> days += resources.getString(R.string.thu)
                                fri -> days += resources.getString(R.string.fri)
                                sat -> days += resources.getString(R.string.sat)
                            }
                        }
                    }
                }

                // The repeat label is prefixed in every case, including never and everyday.
                days = resources.getString(R.string.repeat) + " " + days
                val textViewDays = row.findViewById<TextView>(Resources2.Id.txtDays)
                textViewDays.setText(days)

                val btnConfig = row.findViewById<ImageButton>(Resources2.Id.imbConfig)
                btnConfig.setImageResource(R.drawable.selector_schedule)

                // Unlike the other controls, this tag holds the entry itself, so the edit callback
                // reads its current fields at click time.
                btnConfig.tag = each
                row.findViewById<ImageButton>(Resources2.Id.imbConfig).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        val entry = v.tag as ClientCatalog.CatalogEntry
                        if (null != listener) {
                            listener!!.onEditSchedule(getOwner()!!, entry.getIndex(), mac!!, deviceName!!, entry.getEnable(), entry.getStartTime(),
                                    entry.getEndTime(), entry.getDays())
                        }
                    }
                })

                view!!.findViewById<LinearLayout>(Resources2.Id.layLinear).addView(row)
            }
        }
    }

    /**
     * Flips the mode and updates the existing cards in place instead of rebuilding them. Its
     * visibility rules mirror those in populateCards, so both must be changed together.
     */
    private fun toggleEditMode() {
        normalMode = !normalMode

        if(true == normalMode)
        {
            val btnNew = view!!.findViewById<Button>(Resources2.Id.btnNew)
            btnNew.visibility = View.VISIBLE

            val btnDel = view!!.findViewById<Button>(Resources2.Id.btnDelete)
            btnDel.visibility = View.VISIBLE
        }
        else
        {
            val btnNew = view!!.findViewById<Button>(Resources2.Id.btnNew)
            btnNew.visibility = View.GONE

            val btnDel = view!!.findViewById<Button>(Resources2.Id.btnDelete)
            btnDel.visibility = View.GONE
        }

        // With no cards, the range is 0..-1, which is empty, so the loop does nothing.
        for (n in 0..view!!.findViewById<LinearLayout>(Resources2.Id.layLinear).childCount - 1) {
            val each = view!!.findViewById<LinearLayout>(Resources2.Id.layLinear).getChildAt(n)

            if(true == normalMode)
            {
                val btnDel = each.findViewById<ImageButton>(Resources2.Id.imbDel)
                btnDel.visibility = View.GONE

                val sw = each.findViewById<Switch>(Resources2.Id.switchOnOff)
                sw.visibility = View.VISIBLE
            }
            else
            {
                val btnDel = each.findViewById<ImageButton>(Resources2.Id.imbDel)
                btnDel.visibility = View.VISIBLE

                val sw = each.findViewById<Switch>(Resources2.Id.switchOnOff)
                sw.visibility = View.GONE
            }
        }
    }

    private fun syncSchedules() {
        // Uploads the catalog fetched again from DeviceRegistry, not scheduleData, using the
        // default device's rssSet and xmlRssGet values.
        val catalog = DeviceRegistry.getInstance().getCatalog()
        val address = DeviceRegistry.getInstance().getDefaultDevice().rssSet
        val secret = DeviceRegistry.getInstance().getDefaultDevice().xmlRssGet

        val uploader = RssUploader(catalog, address, secret)
        uploader.setListener(object : RssUploader.UploadListener {
            override fun onResult(reply: String, file: String) {
                val delay = RssConfigCodec().parseWaitSeconds(reply)
                // A negative value from parseWaitSeconds counts as a failure and goes to
                // onSyncError. Zero or more rebuilds the cards, unless the fragment no longer has
                // an activity.
                if (delay >= 0) {
                    // 同步到的裝置需要更新非同步資料的動作都放在這裡面
                    // 雖然只加了Runnable到UI執行緒去執行,
                    // 但等uploader執行結束才會回來加到UI執行緒的Runnable列表中,
                    // 順序剛好,可接受
                    activity?.runOnUiThread {
                        populateCards()
                    }
                } else {
                    if (null != listener) {
                        listener!!.onSyncError()
                    }
                }
            }
        })
        uploader.start()
    }

    /**
     * Asks for confirmation before removing the entry whose getIndex equals itemIndex.
     */
    private fun confirmDelete(itemIndex: Int) {
        val msg = resources.getString(R.string.confirm_delete_schedule)
        val builder = AlertDialog.Builder(activity)
        val dialog = builder.create()
        dialog.setTitle(msg)
        // Pressing back also closes the dialog without deleting anything.
        dialog.setCancelable(true)
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, resources.getString(R.string.ok), object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, buttonIndex: Int) {
                // The loop stops right after remove, so it never goes on iterating over the list
                // it has just changed.
                for (each in scheduleData!!.getItems()) {
                    if (each.getIndex() == itemIndex) {
                        scheduleData!!.getItems().remove(each)
                        syncSchedules()
                        break
                    }
                }
                // The cards are rebuilt at once, even if no entry matched, and again when the
                // upload reports success.
                populateCards()
            }
        })
        // Cancel only closes the dialog; nothing is removed or uploaded.
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, resources.getString(R.string.cancel), DismissClickListener(dialog))
        dialog.show()
    }
}
