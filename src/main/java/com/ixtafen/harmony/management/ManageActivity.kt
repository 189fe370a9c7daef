/*
 * Runs the management area: each screen is a fragment that reports taps through a listener
 * interface this activity implements, and each callback is routed to a helper that swaps the
 * matching fragment into R.id.layMain under its own tag. Those tags are the only navigation state:
 * onBackPressed reads the tag of the current fragment to choose the parent screen. Every helper
 * posts its work with runOnUiThread, so it can be called from any thread. Saving a schedule
 * uploads the settings behind a waiting overlay, then shows either the schedule list or an error
 * dialog that leads back to MainActivity.
 */
package com.ixtafen.harmony.management

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.ixtafen.harmony.MainActivity
import com.ixtafen.harmony.R
import com.ixtafen.harmony.WaitingFragment
import com.ixtafen.harmony.device.RssConfigCodec
import com.ixtafen.harmony.device.StationPrefs
import com.ixtafen.harmony.device.RssUploader
import com.ixtafen.harmony.device.DeviceList
import com.ixtafen.harmony.device.DeviceRegistry

/**
 * Hosts the management screens and swaps their fragments in the main layout.
 */
class ManageActivity : AppCompatActivity(),
    ManageMenuFragment.MenuListener,
    NewUserFragment.NewUserListener,
    ScheduleEditFragment.ScheduleEditListener,
    ScheduleFragment.OnFragmentInteractionListener,
    ManageUserDeviceFragment.OnFragmentInteractionListener,
    ManageUserFragment.OnUserActionListener,
    ManageDeviceFragment.OnDeviceActionListener,
    ManageDeviceSetupFragment.DeviceSetupListener {

    /**
     * onBackPressed matches the current fragment's tag against these values, so each show helper
     * must keep using its own tag or back navigation falls through to MainActivity.
     */
    private val manageTag = "Manage"
    private val userTag = "user"
    private val newUserTag = "new_user"
    private val userDeviceTag = "user_device"
    private val clientsTag = "clients"
    private val clientOwnerTag = "client_owner"
    private val scheduleTag = "schedule"
    private val scheduleEditTag = "schedule_edit"
    private val waitingTag = "waiting"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manage)

        // The menu is shown only on first creation; after recreation the FragmentManager restores
        // the previous screen, and replacing it here would lose that screen.
        if (savedInstanceState == null) {
            showMenu()
        }
    }

    private fun showMenu() {
        // runOnUiThread runs the block at once on the main thread and posts it otherwise, so
        // fragment transactions never start from a background thread.
        runOnUiThread {
            val fragment = ManageMenuFragment.create()
            supportFragmentManager.beginTransaction()
                .replace(R.id.layMain, fragment, manageTag)
                .commit()
        }
    }

    private fun showUserFragment() {
        runOnUiThread {
            val fragment = ManageUserFragment.newInstance()
            supportFragmentManager.beginTransaction()
                .replace(R.id.layMain, fragment, userTag)
                .commit()
        }
    }

    private fun showNewUserFragment() {
        runOnUiThread {
            val fragment = NewUserFragment.newInstance()
            supportFragmentManager.beginTransaction()
                .replace(R.id.layMain, fragment, newUserTag)
                .commit()
        }
    }

    private fun showClientsFragment() {
        runOnUiThread {
            val fragment = ManageDeviceFragment.newInstance()
            supportFragmentManager.beginTransaction()
                .replace(R.id.layMain, fragment, clientsTag)
                .commit()
        }
    }

    /**
     * The waiting fragment is added over the current screen instead of replacing it, so that
     * screen comes back when the overlay is removed; the tag lookup stops a second overlay from
     * being stacked.
     */
    private fun addWaitingFragment() {
        runOnUiThread {
            val existing = supportFragmentManager.findFragmentByTag(waitingTag) as? WaitingFragment
            if (existing == null) {
                val fragment = WaitingFragment.companion.newInstance()
                supportFragmentManager.beginTransaction()
                    .add(R.id.layMain, fragment, waitingTag)
                    .commit()
            }
        }
    }

    /**
     * Does nothing when no waiting fragment is present, so extra calls are harmless.
     */
    private fun removeWaiting() {
        runOnUiThread {
            val fragment = supportFragmentManager.findFragmentByTag(waitingTag) as? WaitingFragment
            fragment?.let {
                supportFragmentManager.beginTransaction().remove(it).commit()
            }
        }
    }

    /**
     * OK leaves management for MainActivity, while cancelling the dialog only dismisses it and
     * leaves the current screen in place.
     */
    private fun showSetupError() {
        runOnUiThread {
            AlertDialog.Builder(this).create().apply {
                setMessage(resources.getString(R.string.setup_fail))
                setCancelable(true)
                setButton(AlertDialog.BUTTON_POSITIVE, resources.getString(R.string.ok)) { dialog, _ ->
                    dialog.dismiss()
                    openMainActivity()
                }
                show()
            }
        }
    }

    private fun showScheduleEdit(user: String, id: Int, mac: String, device: String, status: String, start: String, end: String, repeat: String) {
        runOnUiThread {
            val fragment = ScheduleEditFragment.newInstance(user, id, mac, device, status, start, end, repeat)
            supportFragmentManager.beginTransaction()
                .replace(R.id.layMain, fragment, scheduleEditTag)
                .commit()
        }
    }

    private fun showUserDevice(user: String) {
        runOnUiThread {
            val fragment = ManageUserDeviceFragment.newInstance(user)
            supportFragmentManager.beginTransaction()
                .replace(R.id.layMain, fragment, userDeviceTag)
                .commit()
        }
    }

    private fun showScheduleFragment(user: String, mac: String, device: String) {
        runOnUiThread {
            val fragment = ScheduleFragment.newInstance(user, mac, device)
            supportFragmentManager.beginTransaction()
                .replace(R.id.layMain, fragment, scheduleTag)
                .commit()
        }
    }

    /**
     * finish() keeps this activity from staying behind MainActivity in the task.
     */
    private fun openMainActivity() {
        runOnUiThread {
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            finish()
        }
    }

    override fun onUserDeviceBack() {
        showUserFragment()
    }

    override fun onMenuBack() {
        openMainActivity()
    }

    override fun onUserSelected() {
        showUserFragment()
    }

    override fun onDeviceSelected() {
        showClientsFragment()
    }

    override fun onDeviceSetupBack() {
        showClientsFragment()
    }

    override fun onNewUserCancel() {
        showUserFragment()
    }

    /**
     * The name is stored through StationPrefs before the user list is shown again.
     */
    override fun onUserNameEntered(name: String) {
        StationPrefs(this).addKid(name)
        showUserFragment()
    }

    override fun onBack() {
        showMenu()
    }

    override fun onDeviceClicked(mac: String, name: String, owner: String) {
        runOnUiThread {
            val fragment = ManageDeviceSetupFragment.newInstance(mac, name, owner)
            supportFragmentManager.beginTransaction()
                .replace(R.id.layMain, fragment, clientOwnerTag)
                .commit()
        }
    }

    override fun onUserClicked(name: String) {
        showUserDevice(name)
    }

    override fun onAddUser() {
        showNewUserFragment()
    }

    /**
     * Builds a Device from the three confirmed values, saves it through StationPrefs, and returns
     * to the device list.
     */
    override fun onDeviceConfirmed(mac: String, name: String, owner: String) {
        val device = DeviceList.Device().apply {
            setMac(mac)
            setName(name)
            setOwner(owner)
        }
        StationPrefs(this).saveStation(device)
        showClientsFragment()
    }

    /**
     * Goes back to the device screen of the owner whose schedules were being viewed.
     */
    override fun onBack(owner: String) {
        showUserDevice(owner)
    }

    override fun onScheduleRequested(owner: String, mac: String, name: String) {
        showScheduleFragment(owner, mac, name)
    }

    override fun onEditSchedule(owner: String, id: Int, mac: String, name: String, enable: String, from: String, to: String, repeat: String) {
        showScheduleEdit(owner, id, mac, name, enable, from, to, repeat)
    }

    override fun onAddSchedule(owner: String, mac: String, name: String) {
        // A new entry is opened in the same edit screen with id -1, status "1" and empty start,
        // end and repeat fields.
        showScheduleEdit(owner, -1, mac, name, "1", "", "", "")
    }

    // Uploads the settings behind a waiting screen; a negative parse result means the setup failed.
    override fun onScheduleSaved(owner: String, mac: String, name: String) {
        addWaitingFragment()

        // The uploader gets the registry catalog plus the default device's rssSet and xmlRssGet
        // values.
        val catalog = DeviceRegistry.getInstance().getCatalog()
        val ipAddress = DeviceRegistry.getInstance().getDefaultDevice().rssSet
        val password = DeviceRegistry.getInstance().getDefaultDevice().xmlRssGet

        val uploader = RssUploader(catalog, ipAddress, password)
        uploader.setListener(object : RssUploader.UploadListener {
            override fun onResult(reply: String, file: String) {
                // The overlay is removed first so neither the error dialog nor the schedule list
                // sits under it.
                removeWaiting()
                val codec = RssConfigCodec()
                // Only the sign of the parsed value matters: a reply parsed to 5 or to 0 returns
                // to this owner's schedule list for the same mac and name, and a reply parsed to
                // -1 opens the setup error dialog.
                val waitTime = codec.parseWaitSeconds(reply)

                if (waitTime < 0) {
                    showSetupError()
                } else {
                    showScheduleFragment(owner, mac, name)
                }
            }
        })
        // start() is called after the listener is set so the result is delivered to it.
        uploader.start()
    }

    override fun onScheduleCancelled(owner: String, mac: String, name: String) {
        showScheduleFragment(owner, mac, name)
    }

    override fun onSyncError() {
        showSetupError()
    }

    /**
     * Maps each screen to its parent by the tag of fragments[0], so schedule edit goes to the
     * schedule list, the schedule list goes to its owner's devices, the user and device lists go
     * to the menu, and the menu or an unknown tag opens MainActivity; super is never called.
     */
    override fun onBackPressed() {
        val fm = supportFragmentManager
        val fragment = fm.fragments[0]
        val tag = fragment.tag

        when (tag) {
            manageTag -> openMainActivity()
            userTag -> showMenu()
            newUserTag, userDeviceTag -> showUserFragment()
            clientsTag -> showMenu()
            clientOwnerTag -> showClientsFragment()
            scheduleTag -> {
                // The cast relies on scheduleTag being used only for ScheduleFragment, and
                // getOwner()!! throws if no owner is set.
                val scheduleFragment = supportFragmentManager.fragments[0] as ScheduleFragment
                val owner = scheduleFragment.getOwner()!!
                showUserDevice(owner)
            }
            scheduleEditTag -> {
                // The schedule list is reopened with the owner, mac and name held by the edit
                // fragment.
                val scheduleEditFragment = supportFragmentManager.fragments[0] as ScheduleEditFragment
                showScheduleFragment(scheduleEditFragment.owner, scheduleEditFragment.mac, scheduleEditFragment.name)
            }
            else -> openMainActivity()
        }
    }
}
