/*
 * Runs the network status screen, swapping a status view and a points view in one container and
 * leaving for the main screen on back. onCreate starts a background reachability check, then
 * sleeps one second before showing the status fragment. That fragment reads isInternetReachable
 * while building its views, so it sees whatever the check had set by then. Fragment callbacks
 * arrive through the listener interfaces, and each one posts a fragment replacement or the exit
 * onto the UI thread. The tags on the replaced fragments record which view is up, and
 * onBackPressed uses them to choose between returning to status and leaving.
 */
package com.ixtafen.harmony.status

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.ixtafen.harmony.MainActivity
import com.ixtafen.harmony.device.DeviceRegistry
import java.net.InetAddress

class StatusActivity : AppCompatActivity(), StatusFragment.Listener, StatusPointFragment.PointFragmentListener, PointTreeFragment.Listener {

    /**
     * Tags for the fragment placed in layMain; onBackPressed compares against pointsTag to tell
     * which view is on screen.
     */
    private val statusTag = "status"
    private val pointsTag = "points"
    @Volatile private var internetReachable: Boolean = false

    // Marks internet as reachable when on Wi-Fi and a public host resolves; gives the check a second to finish.
    private fun checkInternet() {
        Thread(Runnable {
            internetReachable = false
            val cm = this@StatusActivity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = cm.activeNetworkInfo
            val isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting
            val isWiFi = activeNetwork != null && activeNetwork.type == ConnectivityManager.TYPE_WIFI

            if (isWiFi && isConnected) {
                try {
                    val ipAddr = InetAddress.getByName("google.com")
                    if (ipAddr != null) {
                        internetReachable = true
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }).start()

        // The sleep blocks the calling thread, not the worker. The worker is never joined, so a
        // lookup slower than one second leaves the flag false when the fragment reads it.
        Thread.sleep(1000L)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.ixtafen.harmony.R.layout.activity_status)

        // On recreation the fragment manager restores the shown fragment, so only the check runs
        // again.
        checkInternet()
        if (savedInstanceState == null) {
            showStatusFragment()
        }
    }


    fun showStatusFragment() {
        runOnUiThread {
            val f = StatusFragment.create()
            supportFragmentManager
                .beginTransaction()
                .replace(com.ixtafen.harmony.R.id.layMain, f, statusTag)
                .commit()
        }
    }

    fun showPointsFragment() {
        runOnUiThread {
            val devices = DeviceRegistry.getInstance().groups

            // More than three groups selects the tree view: 4 groups give PointTreeFragment, while
            // 3 or fewer give StatusPointFragment. Both are tagged pointsTag.
            val f = if (devices.size > 3) {
                PointTreeFragment.Factory.create()
            } else {
                StatusPointFragment.create()
            }

            supportFragmentManager
                .beginTransaction()
                .replace(com.ixtafen.harmony.R.id.layMain, f, pointsTag)
                .commit()
        }
    }

    fun openMainActivity() {
        runOnUiThread {
            val i = Intent(this@StatusActivity, MainActivity::class.java)
            startActivity(i)
            // finish removes this activity, so back from the main screen does not return here.
            finish()
        }
    }

    override fun onLogoClicked() {
        showPointsFragment()
    }

    override fun onStatusBackClicked() {
        openMainActivity()
    }

    override fun onBackPressed() {
        // Every show replaces the fragment in layMain, so the first fragment is the one on screen.
        // fragments[0] needs at least one fragment, which onCreate adds on first start.
        val f = supportFragmentManager.fragments[0]
        if (f.tag == pointsTag) {
            showStatusFragment()
        } else {
            openMainActivity()
        }
    }

    override fun onBackClicked() {
        showStatusFragment()
    }

    /**
     * Read by StatusFragment.updateStatus to choose the internet icon.
     */
    val isInternetReachable: Boolean
        get() = internetReachable
}
