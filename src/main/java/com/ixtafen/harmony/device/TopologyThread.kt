/*
 * On its own thread, builds a dump URL from the scheme and host of rssGet, downloads it and hands
 * the body to onTopologyLoaded; onTopologyFailed fires when rssGet has no slash from index 10 on
 * or the request throws.
 */
package com.ixtafen.harmony.device

import android.util.Log
import java.net.HttpURLConnection
import java.net.URL

class TopologyThread(private val rssGet: String): Thread() {
    interface TopologyListener {
        fun onTopologyFailed()
        fun onTopologyLoaded(topology: String)
    }

    private var listener: TopologyListener? = null

    private fun fetchTopology() : Boolean {
        val pos = rssGet.indexOf("/", 10)
        if (pos == -1) {
            Log.e("err", "get Topology Map Information failed.")
            return false
        }

        val base = rssGet.substring(0, pos)
        val url = String.format("%s/tmp/rssdb_dump.xml?path=/runtime/singlesignoninfo", base)

        with(URL(url).openConnection() as HttpURLConnection) {
            try {
                this.inputStream.bufferedReader().readText().also {
                    listener?.onTopologyLoaded(it)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            } finally {
                disconnect()
            }
        }

        return true
    }

    fun setListener(aListener: TopologyListener) {
        listener = aListener
    }

    override fun run() {
        super.run()

        if (!fetchTopology())
            listener?.onTopologyFailed()
    }
}
