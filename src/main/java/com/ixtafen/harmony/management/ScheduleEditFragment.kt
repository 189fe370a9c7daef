/*
 * Edits one schedule entry, meaning a start time, an end time and a set of repeat days, for one
 * device in the catalog held by DeviceRegistry. newInstance packs the values into arguments, and
 * onCreate copies them into fields. onActivityCreated then labels the view, wires the click
 * handlers and shows the stored values. The time pickers and the day dialog change only the
 * on-screen text and the repeat field. Next runs validateAndSave, which reads the times back from
 * the TextViews, writes the entry through saveEntry and reports to the host; Back reports a cancel
 * and writes nothing.
 */
package com.ixtafen.harmony.management

import android.app.AlertDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import android.widget.TimePicker
import com.ixtafen.harmony.R
import com.ixtafen.harmony.Resources2
import com.ixtafen.harmony.device.ClientCatalog
import com.ixtafen.harmony.device.DeviceRegistry
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ScheduleEditFragment : android.support.v4.app.Fragment() {

    /**
     * Both callbacks pass back the owner, mac and name the fragment was created with, so the host
     * can tell which schedule the event belongs to.
     */
    interface ScheduleEditListener {
        fun onScheduleSaved(owner: String, mac: String, name: String)
        fun onScheduleCancelled(owner: String, mac: String, name: String)
    }

    /**
     * Set in onAttach and cleared in onDetach, so button clicks after detach reach no host because
     * of the ?. calls.
     */
    private var listener: ScheduleEditListener? = null

    private val argOwner = "owner"
    private val argIndex = "index"
    private val argMac = "mac"
    private val argName = "name"
    private val argEnable = "enable"
    private val argFrom = "from"
    private val argTo = "to"
    private val argRepeat = "repeat"

    /**
     * Only arguments set these three, and they are readable so the host can identify this
     * instance.
     */
    var owner = ""
        private set
    var mac = ""
        private set
    var name = ""
        private set
    /**
     * -1 marks a new entry; any other value is matched against CatalogEntry.index in saveEntry.
     */
    private var index = -1
    /**
     * Not shown or edited here; it is handed to saveEntry unchanged.
     */
    private var enable = ""
    private var from = ""
    private var to = ""
    /**
     * Comma-joined day tokens in Sunday-to-Saturday order, such as "Mon,Wed", or empty for no
     * days. The day dialog rewrites it and validateAndSave stores it.
     */
    private var repeat = ""

    /**
     * These tokens form the stored repeat format and are compared as literal text, while the
     * labels shown to the user come from string resources.
     */
    private val daySun = "Sun"
    private val dayMon = "Mon"
    private val dayTue = "Tue"
    private val dayWed = "Wed"
    private val dayThu = "Thu"
    private val dayFri = "Fri"
    private val daySat = "Sat"

    /**
     * Check state for the seven days, with 0 for Sun through 6 for Sat, shared between the day
     * dialog's items and its OK handler.
     */
    private val daysCheckList = BooleanArray(7)

    // The host must implement ScheduleEditListener
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The listener is taken from the attaching context, so the host activity itself must
        // implement the interface; otherwise the fragment throws on attach.
        if (context is ScheduleEditListener) {
            this.listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    // Reads the fragment arguments into the fields
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments, the fields keep their defaults: index -1 and empty strings. With
        // arguments, every string key must be present, because the !! calls throw on a missing
        // one.
        arguments?.let {
            owner = it.getString(argOwner)!!
            index = it.getInt(argIndex)
            mac = it.getString(argMac)!!
            name = it.getString(argName)!!
            enable = it.getString(argEnable)!!
            from = it.getString(argFrom)!!
            to = it.getString(argTo)!!
            repeat = it.getString(argRepeat)!!
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_manage_schedule_edit, container, false)
    }

    // Sets up the labels, the listeners and the stored values once the view exists
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        bindLabels()
        setupListeners()
        refreshDisplay()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the reference keeps a detached fragment from calling into its former activity.
        listener = null
    }

    // Updates the entry with the given index, or appends a new one when index is -1
    private fun saveEntry(index: Int, macAddress: String, enable: String,
                          startTime: String, endTime: String, days: String) {
        // Edits the shared catalog in place; nothing else is copied or returned.
        val catalog = DeviceRegistry.getInstance().getCatalog()
        var entry : ClientCatalog.CatalogEntry?

        if (index != -1) {
            // If no item has this index, find returns null and every ?. assignment below is
            // skipped, so nothing is written.
            entry = catalog.items.find { it.index == index }
        } else {
            entry = ClientCatalog.CatalogEntry()
            // The new entry takes the current size as its index, so with 3 items it gets index 3
            // and is appended last.
            entry.index = catalog.items.size
            catalog.items.add(entry)
        }

        // The same fields are written for found and new entries, so both paths end with identical
        // content.
        entry?.enable = enable
        entry?.startTime = startTime
        entry?.endTime = endTime
        entry?.days = days
        entry?.macAddress = macAddress
    }

    private fun bindLabels() {
        val bar: View = view!!.findViewById(Resources2.Id.barTitle)
        bar.findViewById<TextView>(R.id.txtBarTitle).setText(R.string.scheduling)
        view!!.findViewById<TextView>(Resources2.Id.txtFrom).setText(R.string.from)
        view!!.findViewById<TextView>(Resources2.Id.txtTo).setText(R.string.to)
        view!!.findViewById<TextView>(Resources2.Id.txtRepeat).setText(R.string.repeat)
    }

    private fun setupListeners() {
        val bar: View = view!!.findViewById(Resources2.Id.barBottom)
        val imbBack = bar.findViewById<ImageButton>(R.id.imbBack)
        imbBack.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                // Cancel only notifies the host; the catalog and the repeat field are left as they
                // were.
                listener?.onScheduleCancelled(owner, mac, name)
            }
        })
        val imbNext = bar.findViewById<ImageButton>(R.id.imbNext)
        imbNext.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                validateAndSave()
            }
        })
        val layFrom: ConstraintLayout = view!!.findViewById(Resources2.Id.layFrom)
        layFrom.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only the chosen hour and minute are set on today's date, and the result is
                // formatted as 24-hour HH:mm. For example, 9 and 5 show as "09:05".
                val mTimeSetListener = object : TimePickerDialog.OnTimeSetListener {
                    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
                        val mcurrentTime: Calendar = Calendar.getInstance()
                        mcurrentTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        mcurrentTime.set(Calendar.MINUTE, minute);
                        getView()!!.findViewById<TextView>(Resources2.Id.txtFromTime).setText(
                            SimpleDateFormat("HH:mm", Locale.US).format(mcurrentTime.getTime()))
                    }
                }
                // The picker always opens at 0:00 in 12-hour mode, whatever time is on screen;
                // only the TextView changes, not the from field.
                TimePickerDialog(activity, mTimeSetListener, 0, 0, false).show()
            }
        })
        val layTo: ConstraintLayout = view!!.findViewById(Resources2.Id.layTo)
        layTo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val mTimeSetListener = object : TimePickerDialog.OnTimeSetListener {
                    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
                        val mcurrentTime: Calendar = Calendar.getInstance()
                        mcurrentTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        mcurrentTime.set(Calendar.MINUTE, minute);
                        getView()!!.findViewById<TextView>(Resources2.Id.txtToTime).setText(
                            SimpleDateFormat("HH:mm", Locale.US).format(mcurrentTime.getTime()))
                    }
                }
                TimePickerDialog(activity, mTimeSetListener, 0, 0, false).show()
            }
        })

        val layRepeat: ConstraintLayout = view!!.findViewById(Resources2.Id.layRepeat)
        layRepeat.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val days: List<String> = listOf(resources.getString(R.string.sun),
                    resources.getString(R.string.mon),
                    resources.getString(R.string.tue),
                    resources.getString(R.string.wed),
                    resources.getString(R.string.thu),
                    resources.getString(R.string.fri),
                    resources.getString(R.string.sat))
                // The checks are rebuilt from repeat each time the dialog opens. A cancelled
                // dialog leaves repeat unchanged, so its ticks do not carry over to the next
                // opening.
                for (i in daysCheckList.indices) {
                    daysCheckList.set(i, false)
                }
                // This is a substring test on the stored tokens; each day token is distinct and
                // comma-separated, so each one maps to its own position.
                if (repeat.contains(daySun)) {
                    daysCheckList.set(0, true)
                }
                if (repeat.contains(dayMon)) {
                    daysCheckList.set(1, true)
                }
                if (repeat.contains(dayTue)) {
                    daysCheckList.set(2, true)
                }
                if (repeat.contains(dayWed)) {
                    daysCheckList.set(3, true)
                }
                if (repeat.contains(dayThu)) {
                    daysCheckList.set(4, true)
                }
                if (repeat.contains(dayFri)) {
                    daysCheckList.set(5, true)
                }
                if (repeat.contains(daySat)) {
                    daysCheckList.set(6, true)
                }
                // The item order matches the daysCheckList positions, so item 0 is Sunday.
                val selDays: Array<out CharSequence> = days.toTypedArray()
                val selOkClick: String = resources.getString(R.string.ok)
                val selCancelClick: String = resources.getString(R.string.cancel)
                // Multi-choice day picker; the check states are kept in daysCheckList
                val alert = AlertDialog.Builder(context).setCancelable(true)
                alert.setMultiChoiceItems(selDays, daysCheckList,
                    object : DialogInterface.OnMultiChoiceClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int, isChecked: Boolean) {
                            daysCheckList[which] = isChecked
                        }
                    })
                alert.setPositiveButton(selOkClick, object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        // repeat is rebuilt only when OK is pressed, walking positions 0 to 6 so
                        // the tokens always come out in Sunday-first order.
                        repeat = ""
                        var display: String = ""
                        for (i in daysCheckList.indices) {
                            if (daysCheckList[i]) {
                                // A separator is added only before the second and later days.
                                // Ticking Mon and Wed gives repeat "Mon,Wed" and a display of the
                                // two localized labels joined by a space.
                                if (repeat.length > 0) repeat += ","
                                if (display.length > 0) display += " "
                                when (i) {
                                    0 -> {
                                        repeat += daySun
                                        display += resources.getString(R.string.sun)
                                    }
                                    1 -> {
                                        repeat += dayMon
                                        display += resources.getString(R.string.mon)
                                    }
                                    2 -> {
                                        repeat += dayTue
                                        display += resources.getString(R.string.tue)
                                    }
                                    3 -> {
                                        repeat += dayWed
                                        display += resources.getString(R.string.wed)
                                    }
                                    4 -> {
                                        repeat += dayThu
                                        display += resources.getString(R.string.thu)
                                    }
                                    5 -> {
                                        repeat += dayFri
                                        display += resources.getString(R.string.fri)
                                    }
                                    6 -> {
                                        repeat += daySat
                                        display += resources.getString(R.string.sat)
                                    }
                                }
                            }
                        }
                        // Whole-string matches replace the day list with a single word. No day
                        // gives never, all seven give everyday, "Mon,Tue,Wed,Thu,Fri" gives
                        // weekdays, and "Sun,Sat" gives weekends.
                        if (repeat.isEmpty()) {
                            display = resources.getString(R.string.never)
                        } else if (repeat == (daySun + "," + dayMon + "," + dayTue + "," + dayWed +
                                "," + dayThu + "," + dayFri + "," + daySat)) {
                            display = resources.getString(R.string.everyday)
                        } else if (repeat == (dayMon + "," + dayTue + "," +
                                    dayWed + "," + dayThu + "," + dayFri)) {
                            display = resources.getString(R.string.weekdays)
                        } else if (repeat == (daySun + "," + daySat)) {
                            display = resources.getString(R.string.weekends)
                        }
                        view!!.findViewById<TextView>(Resources2.Id.txtRepeatDay).setText(display)
                    }
                })
                // Cancel just closes the dialog; repeat and the shown text stay as they were
                // before it opened.
                alert.setNegativeButton(selCancelClick, CancelClickListener)
                alert.create().show()
            }
        })
    }

    private fun refreshDisplay() {
        // Empty times show as "00:00", which validateAndSave then parses as hour 0 and minute 0.
        view!!.findViewById<TextView>(Resources2.Id.txtFromTime).setText(if (from.isEmpty()) "00:00" else from)
        view!!.findViewById<TextView>(Resources2.Id.txtToTime).setText(if (to.isEmpty()) "00:00" else to)
        // Pairs each token with its label and keeps those present in repeat after splitting on
        // commas, so "Sun,Fri" shows the Sunday and Friday labels in week order.
        var display: String = listOf(daySun, dayMon, dayTue, dayWed, dayThu, dayFri, daySat)
            .zip(listOf(R.string.sun, R.string.mon, R.string.tue, R.string.wed, R.string.thu, R.string.fri, R.string.sat))
            .filter { repeat.split(",").contains(it.first) }.joinToString(" ") { resources.getString(it.second) }
        // The same collapse rules as the day dialog's OK handler, so the text looks the same
        // whether it comes from the arguments or from a new choice.
        if (repeat.isEmpty()) {
            display = resources.getString(R.string.never)
        } else if (repeat == (daySun + "," + dayMon + "," + dayTue + "," + dayWed +
                    "," + dayThu + "," + dayFri + "," + daySat)) {
            display = resources.getString(R.string.everyday)
        } else if (repeat == (dayMon + "," + dayTue + "," +
                    dayWed + "," + dayThu + "," + dayFri)) {
            display = resources.getString(R.string.weekdays)
        } else if (repeat == (daySun + "," + daySat)) {
            display = resources.getString(R.string.weekends)
        }
        view!!.findViewById<TextView>(Resources2.Id.txtRepeatDay).setText(display)
    }

    // The start must lie before the end and at least one day must be chosen
    private fun validateAndSave() {
        // The times come from the TextViews, not from the from and to fields. The text must be
        // "hours:minutes" with numeric parts, since both parts go through toInt.
        val fromString: String = view!!.findViewById<TextView>(Resources2.Id.txtFromTime).text.toString()
        val fromStrings: List<String> = fromString.split(":")
        // Only hour and minute are overwritten and the date is the current one, so a range across
        // midnight such as 22:00 to 06:00 is refused. The end is a copy of the start, so equal
        // times compare equal.
        val from: Calendar = Calendar.getInstance()
        from.set(Calendar.HOUR_OF_DAY, fromStrings[0].toInt())
        from.set(Calendar.MINUTE, fromStrings[1].toInt())
        val toString: String = view!!.findViewById<TextView>(Resources2.Id.txtToTime).text.toString()
        val toStrings: List<String> = toString.split(":")
        // Cloning gives the end the same date, seconds and milliseconds as the start, so the
        // comparison depends only on hour and minute. For example, 08:00 to 08:00 compares equal
        // and is refused.
        val to = from.clone() as Calendar
        to.set(Calendar.HOUR_OF_DAY, toStrings[0].toInt())
        to.set(Calendar.MINUTE, toStrings[1].toInt())
        val selOkClick: String = resources.getString(R.string.ok)
        val msg: String
        var invalid: Boolean = false
        // A start equal to or after the end, or an empty repeat, stops the save; both cases show
        // the invalid_time text as the dialog title.
        if (from.compareTo(to) >= 0) {
            msg = resources.getString(R.string.invalid_time)
            invalid = true
        } else if (repeat.isEmpty()) {
            msg = resources.getString(R.string.invalid_time)
            invalid = true
        } else {
            msg = ""
        }
        if (invalid) {
            val dialog = AlertDialog.Builder(context).create()
            dialog.setTitle(msg)
            dialog.setCancelable(true)
            // The button closes the dialog it was built for, and the user stays on the edit
            // screen.
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, selOkClick, DismissAlertListener(dialog))
            dialog.show()
        } else {
            // The catalog is written before the host is told, so the host sees the updated entry
            // when onScheduleSaved runs.
            saveEntry(index, mac, enable, fromString, toString, repeat)
            listener?.onScheduleSaved(owner, mac, name)
        }
    }

    /**
     * Holds the dialog it was built for and dismisses that one, ignoring the interface passed to
     * onClick.
     */
    private class DismissAlertListener(val dialog: AlertDialog) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            this.dialog.dismiss()
        }
    }

    /**
     * A single stateless instance serves every day dialog; it dismisses whichever dialog it is
     * called with.
     */
    private object CancelClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    companion object {
        /**
         * Every string must be non-null, because onCreate reads each one with !!. Pass index -1 to
         * add a new entry instead of editing an existing one.
         */
        fun newInstance(owner: String, index: Int, mac: String, name: String, enable: String,
                        from: String, to: String, repeat: String)
                : ScheduleEditFragment {
            val instance = ScheduleEditFragment()
            val args = Bundle()
            // The keys are instance fields, so they are read from the new instance; onCreate reads
            // the same keys back.
            args.putString(instance.argOwner, owner)
            args.putInt(instance.argIndex, index)
            args.putString(instance.argMac, mac)
            args.putString(instance.argName, name)
            args.putString(instance.argEnable, enable)
            args.putString(instance.argFrom, from)
            args.putString(instance.argTo, to)
            args.putString(instance.argRepeat, repeat)
            // Arguments are set before the fragment is attached, so they are available when
            // onCreate runs.
            instance.arguments = args
            return instance
        }
    }
}
