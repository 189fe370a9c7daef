/*
 * Hosts the start menu and routes the user from it to setup, status, management, quick start or
 * about, swapping fragments inside R.id.layMain. A setup, status or management choice clears
 * DeviceRegistry's enabled flag and calls routeToPage. That method asks for login when no
 * credentials are stored; otherwise it shows a waiting overlay, discovers a device over SSDP and
 * starts an RssSeedThread with the stored credentials. It then checks the key reply and may demand
 * a password change before loading topology and opening the target activity. Results arrive
 * through listener callbacks, and every fragment, dialog or activity change is posted with
 * runOnUiThread so these helpers can be called from those callbacks.
 */
package com.ixtafen.harmony

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.ixtafen.harmony.device.DeviceRegistry
import com.ixtafen.harmony.device.RssConfigCodec
import com.ixtafen.harmony.device.ClientGroup
import com.ixtafen.harmony.device.RssSeedThread
import com.ixtafen.harmony.device.SsdpDiscoverThread
import com.ixtafen.harmony.device.StationPrefs
import com.ixtafen.harmony.device.TopologyThread
import com.ixtafen.harmony.device.XmlPostThread
import com.ixtafen.harmony.management.ManageActivity
import com.ixtafen.harmony.quickatart.QuickStartActivity
import com.ixtafen.harmony.setup.NetworkActivity
import com.ixtafen.harmony.status.StatusActivity
import com.crashlytics.android.Crashlytics
import io.fabric.sdk.android.Fabric

class MainActivity : AppCompatActivity(), AboutFragment.NavigationListener,
    ChangePasswordFragment.PasswordListener, LoginFragment.LoginListener,
    MenuFragment.OnFragmentInteractionListener, NoMasterFragment.RetryListener {

    /**
     * Tags under which fragments are placed in R.id.layMain and found again.
     */
    private val menuPage = "menu"
    private val aboutPage = "about"
    private val noMasterPage = "no_master"
    private val loginPage = "login"
    private val changePasswordPage = "change_password"
    private val waitingPage = "waiting"

    /**
     * Destination names carried through the login and change-password fragments and matched in
     * login and onSubmit; any other value falls back to setup.
     */
    private val setupPage = "setup"
    private val statusPage = "status"
    private val managementPage = "management"

    override fun onAboutClicked() {
        showAboutFragment()
    }

    override fun onQuickStartClicked() {
        openQuickStart()
    }

    override fun onNetworkSetupClicked() {
        // Clearing the flag makes routeToPage run SSDP discovery afresh instead of reusing an
        // earlier device.
        DeviceRegistry.getInstance().isEnabled=false
        routeToPage(setupPage)
    }

    override fun onNetworkStatusClicked() {
        DeviceRegistry.getInstance().isEnabled=false
        routeToPage(statusPage)

    }

    override fun onManagementClicked() {
        DeviceRegistry.getInstance().isEnabled=false
        routeToPage(managementPage)
    }

    /**
     * Credentials are stored before routing because routeToPage reads them back from StationPrefs.
     */
    override fun login(user: String, password: String, keepLogin: Boolean, page: String) {
        with(StationPrefs(this)) {
            setKeepLogin(keepLogin)
            setUser(user)
            setPassword(password)
        }

        // Unknown or empty page names go to setup; for example, a login started with page "" ends
        // in onNetworkSetupClicked.
        when (page) {
            setupPage ->
            {
                onNetworkSetupClicked()
            }
            statusPage ->
            {
                onNetworkStatusClicked()
            }
            managementPage ->
            {
                onManagementClicked()
            }
            else ->
            {
                onNetworkSetupClicked()
            }
        }
    }

    override fun onBack() {
        showMenu()
    }

    override fun onAboutBack() {
        showMenu()
    }

    /**
     * retryId is not used; any retry returns to the menu, where the user picks again.
     */
    override fun onRetry(retryId: Int) {
        showMenu()
    }

    /**
     * The new password is stored locally only once the device accepts it, so a refused or lost
     * change keeps the old one.
     */
    override fun onSubmit(password: String, page: String) {

        //send new password to the device
        val client = XmlPostThread(
                                    DeviceRegistry.getInstance().getDefaultDevice().rssSet,
                                    DeviceRegistry.getInstance().getDefaultDevice().xmlRssGet,
                                    password,
                                    DeviceRegistry.getInstance().getDefaultDevice().rssEncryptKey)
        // The listener is set before start, so the reply has a receiver.
        client.setListener(object : XmlPostThread.ResponseListener {
            override fun onResponse(reply: String)
            {
                //parse response and handle
                val wait = RssConfigCodec().parseWaitSeconds(reply)

                // A non-negative wait from parseWaitSeconds counts as acceptance; routing then
                // resumes to the page that asked for the change, which runs discovery and login
                // again with the new password.
                if (wait >= 0)
                {
                    StationPrefs(this@MainActivity).setPassword(password)
                    // The change flag is set to 1 alongside the new password.
                    StationPrefs(this@MainActivity).setPwdChange(1)

                    when (page)
                    {
                        setupPage ->
                        {
                            onNetworkSetupClicked()
                        }
                        statusPage ->
                        {
                            onNetworkStatusClicked()
                        }
                        managementPage ->
                        {
                            onManagementClicked()
                        }
                        else ->
                        {
                            onNetworkSetupClicked()
                        }
                    }
                }
                else
                {
                    // On refusal the menu replaces the change-password page before the error
                    // dialog appears.
                    showMenu()
                    val message = getString(R.string.setup_fail)
                    showErrorDialog(message)
                }
            }
        })
        client.start()
    }

    private fun routeToPage(page: String)
    {
        // Both user and password must be non-empty; otherwise the login page opens, and its login
        // callback comes back here through the click handlers above.
        if (StationPrefs(this).getUser().isNotEmpty() && StationPrefs(this).getPassword().isNotEmpty())
        {
            // The waiting fragment is added over the current page rather than replacing it, so a
            // login page stays beneath it.
            showWaitingFragment()

            // Two passes: with the flag false, discovery runs and its callback calls routeToPage
            // again; if discovery enabled the registry, that second pass takes the else branch.
            if (!DeviceRegistry.getInstance().isEnabled)
            {
                //ssdp discovery
                val discover = SsdpDiscoverThread(DeviceRegistry.getInstance())
                discover.setListener(object: SsdpDiscoverThread.DiscoveryListener {

                    override fun onDiscoveryDone() {
                        if (DeviceRegistry.getInstance().isEnabled) {
                            routeToPage(page)
                        } else {
                            showNoMasterFragment()
                        }
                    }
                })
                discover.start()
            }
            else
            {
                // mi is the registry's default device; its location and rssGet go to the seed
                // thread together with the stored credentials and this phone's Wi-Fi address.
                val mi = DeviceRegistry.getInstance().getDefaultDevice()
                val wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                val wifiInfo = wifiManager.connectionInfo
                val ip = wifiInfo.ipAddress
                // WifiInfo.ipAddress holds the lowest byte first, so the parts are printed from
                // low to high; for example, 0x0101A8C0 gives 192.168.1.1. Masking with 0xff keeps
                // each part in 0..255 even when the int is negative.
                val ipString = String.format(
                    "%d.%d.%d.%d",
                    ip and 0xff,
                    ip shr 8 and 0xff,
                    ip shr 16 and 0xff,
                    ip shr 24 and 0xff
                )

                val rss = RssSeedThread(
                    mi.location, mi.rssGet,
                    StationPrefs(this).getUser(),
                    StationPrefs(this).getPassword(),
                    ipString)
                rss.setListener(object : RssSeedThread.RssListener {
                    override fun onRssLoaded(xml: String)
                    {
                        // Fills fields of mi from the XML; nothing else happens on this callback.
                        RssConfigCodec().parseDeviceXml(xml, mi)
                    }

                    override fun onRssFailed()
                    {
                        // A failed seed ends with an error dialog, which also removes the waiting
                        // overlay; the current page stays.
                        showErrorDialog(getString(R.string.login_fail))
                    }

                    override fun onGKeyLoaded(xml: String)
                    {
                        val config = RssConfigCodec()
                        // parseKeyResponse checks the reply against the stored password and
                        // reports success; false sends the user back to login.
                        val login = config.parseKeyResponse(xml, mi, StationPrefs(this@MainActivity).getPassword())

                        if (login)
                        {
                            val device = mi.modelName
                            val prefs: StationPrefs = StationPrefs(this@MainActivity)
                            // When needsPasswordChange holds for the model, the change-password page comes
                            // before any destination. onSubmit then continues to the page that was
                            // asked for.
                            if (prefs.needsPasswordChange(device))
                            {
                                showChangePasswordPage(page)
                            }
                            else
                            {
                                // Setup needs no topology, so it opens directly; status and
                                // management load topology first.
                                if (page == setupPage)
                                {
                                    openNetworkActivity()
                                }
                                else
                                {
                                    val top = TopologyThread(mi.rssGet)

                                    top.setListener(object : TopologyThread.TopologyListener {
                                        override fun onTopologyLoaded(xml: String) {
                                            // The topology XML fills the registry's master group
                                            // and group list.
                                            val master: ClientGroup = DeviceRegistry.getInstance().getClientGroup()
                                            val list: ArrayList<ClientGroup> = DeviceRegistry.getInstance().getGroups()
                                            RssConfigCodec().parseMasterXml(xml, master, list)

                                            if (page == statusPage)
                                            {
                                                openStatusActivity()
                                            }
                                            else
                                            {

                                                // Management parses the schedule from the device's
                                                // xmlRssGet field, not from the topology reply, into
                                                // the registry's catalog.
                                                val schedule = mi.xmlRssGet

                                                val catalog = DeviceRegistry.getInstance().getCatalog()
                                                RssConfigCodec().parseScheduleXml(schedule, catalog)
                                                openManageActivity()
                                            }
                                        }

                                        override fun onTopologyFailed() {
                                            showErrorDialog(getString(R.string.login_fail))
                                        }
                                    })
                                    top.start()
                                }
                            }
                        }
                        else
                        {
                            // After a failed key check, showLoginFragment either opens login or,
                            // if login is already showing, only shows an error.
                            showLoginFragment(page)
                        }
                    }
                })
                rss.start()
            }
        }
        else
        {
            showLoginFragment(page)
        }
    }

    private fun showChangePasswordPage(page: String) {
        removeWaitingFragment()
        runOnUiThread {
            // The page is passed on so onSubmit can resume to it after the change.
            val password = ChangePasswordFragment.factory.newInstance(page)
            supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.layMain, password, changePasswordPage)
                    .commit()
        }
    }

    private fun showLoginFragment(page: String) {
        removeWaitingFragment()
        runOnUiThread {
            // When a LoginFragment already holds the tag, the existing page and its fields stay
            // and only the failure dialog appears.
            val fragment = supportFragmentManager.findFragmentByTag(loginPage)
            if (fragment !is LoginFragment) {
                val loginFragment = LoginFragment.Factory.newInstance(page)
                supportFragmentManager
                        .beginTransaction()
                        .replace(R.id.layMain, loginFragment, loginPage)
                        .commit()
            }
            else
            {
                showErrorDialog(getString(R.string.login_fail))
            }
        }
    }

    private fun showErrorDialog(message: String) {
        // The waiting overlay is removed first, so the page beneath is visible behind the dialog.
        removeWaitingFragment()
        runOnUiThread {
            val dialog = AlertDialog.Builder(this).create()
            dialog.setMessage(message)
            dialog.setCancelable(true)
            dialog.setButton(
                    AlertDialog.BUTTON_POSITIVE, getString(R.string.ok)
            ) { _, _ -> dialog.dismiss() }
            dialog.show()
        }
    }

    override fun onBackPressed() {
        // Looks at the first fragment in the manager; when that is the menu, the default back
        // handling runs, otherwise any page returns to the menu.
        val lastStack = supportFragmentManager.fragments[0]
        when (lastStack.tag) {
            menuPage -> super.onBackPressed()
            else -> showMenu()
        }
    }

    private fun showMenu() {
        runOnUiThread {
            val menu = MenuFragment.createMenu()
            supportFragmentManager.beginTransaction()
                    .replace(R.id.layMain, menu, menuPage)
                    .commit()
        }
    }

    private fun showWaitingFragment() {
        runOnUiThread {
            val fragment = supportFragmentManager.findFragmentByTag(waitingPage)
            // The tag check keeps repeated calls from stacking several waiting fragments.
            if (fragment !is WaitingFragment) {
                val waiting = WaitingFragment.companion.newInstance()
                supportFragmentManager.beginTransaction()
                        .add(R.id.layMain, waiting, waitingPage)
                        .commit()
            }
        }
    }

    private fun removeWaitingFragment() {
        runOnUiThread {
            val fragment = supportFragmentManager.findFragmentByTag(waitingPage)
            if (fragment is WaitingFragment) {
                supportFragmentManager.beginTransaction()
                        .remove(fragment)
                        .commit()
            }
        }
    }

    private fun showAboutFragment() {
        runOnUiThread {
            val about = AboutFragment.factory.create()
            supportFragmentManager.beginTransaction()
                    .replace(R.id.layMain, about, aboutPage)
                    .commit()
        }
    }

    private fun showNoMasterFragment() {
        removeWaitingFragment()
        runOnUiThread {
            val noMaster = NoMasterFragment.factory.create()
            supportFragmentManager.beginTransaction()
                    .replace(R.id.layMain, noMaster, noMasterPage)
                    .commit()
        }
    }

    private fun openQuickStart() {
        runOnUiThread {
            val quickStart = Intent(this, QuickStartActivity::class.java)
            startActivity(quickStart)
            // finish removes this activity, so back from the opened activity does not return here.
            finish()
        }
    }

    private fun openNetworkActivity() {
        removeWaitingFragment()
        runOnUiThread {
            val setup = Intent(this, NetworkActivity::class.java)
            startActivity(setup)
            finish()
        }
    }

    private fun openStatusActivity() {
        removeWaitingFragment()
        runOnUiThread {
            val status = Intent(this, StatusActivity::class.java)
            startActivity(status)
            finish()
        }
    }

    private fun openManageActivity() {
        runOnUiThread {
            val status = Intent(this, ManageActivity::class.java)
            startActivity(status)
            finish()
        }
        // Posted after the runnable above, so on the UI thread the waiting fragment is removed
        // after the activity is started.
        removeWaitingFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Crash reporting is set up on each creation.
        Fabric.with(this, Crashlytics())
        // After recreation the fragment manager restores the shown page, so the menu is added only
        // on a fresh start.
        if (savedInstanceState == null) {
            showMenu()
        }
    }
}
