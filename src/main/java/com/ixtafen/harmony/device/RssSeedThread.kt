/*
 * Runs a two-step exchange with a device on its own thread: it downloads XML from location and
 * takes the text of the first RssSeed element, then builds a digest from that seed, the download's
 * start and end times, the IP, user and password, and requests rssGet with the digest's first
 * eight characters as GKey. The raw XML goes to onRssLoaded and the second response to
 * onGKeyLoaded, while onRssFailed fires once if either step fails. Call setListener before
 * start(), because without a listener the seed is never parsed and the run fails.
 */
package com.ixtafen.harmony.device

import java.net.HttpURLConnection
import java.net.URL
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

class RssSeedThread(private val location: String,
                    private val rssGet: String,
                    private val user: String, private val password: String,
                    private val ip: String) : Thread() {
    interface RssListener {
        fun onRssFailed()
        fun onRssLoaded(rss: String)
        fun onGKeyLoaded(gKey: String)
    }

    private var listener: RssListener? = null

    private var rssSeed = ""
    private var startTime = 0L
    private var endTime = 0L

    private fun fetchRss() : Boolean {
        var ret = false
        if (location.isEmpty())
            return ret

        // Times are whole seconds since the epoch; start is taken before the connection and end
        // after the body is read, and both go into the digest.
        startTime = System.currentTimeMillis()/1000

        with(URL(location).openConnection() as HttpURLConnection) {
            try {
                inputStream.bufferedReader().readText().also {
                    endTime = System.currentTimeMillis()/1000

                    // The seed is parsed only inside this block, so without a listener ret stays
                    // false and run reports failure.
                    listener?.let{ l ->
                        l.onRssLoaded(it)
                        ret = parseRssSeed(it)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                disconnect()
            }
        }

        return  ret
    }

    private fun parseRssSeed(rss: String) : Boolean {
        try {
            with(XmlPullParserFactory.newInstance()){
                isNamespaceAware = true
                newPullParser().apply {
                    setInput(rss.reader())

                    var eventType = this.eventType
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        when (eventType) {
                            XmlPullParser.START_DOCUMENT -> { }
                            XmlPullParser.START_TAG -> {
                                if (this.name.equals("RssSeed", true)) {
                                    // xmlPullParser.next() : START_TAG -> TEXT -> END_TAG
                                    if (this.next() == XmlPullParser.TEXT)
                                        rssSeed = this.text
                                }
                            }
                            XmlPullParser.END_TAG -> {
                                if (this.name.equals("RssSeed", true))
                                    // return@apply leaves the parser loop at the first closing
                                    // RssSeed tag, so only the first such element is read.
                                    return@apply
                            }
                        }
                        eventType = this.next()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // rssSeed is a field and is not reset, so an exception after the text was read still
        // counts as success.
        return rssSeed.isNotEmpty()
    }

    private fun fetchGKey(): Boolean {
        var ret = false

        // A seed that is not a decimal integer fails the login.
        val gKeyAuthInfoResult = RssConfigCodec().buildAuthDigest(rssSeed.toIntOrNull() ?: return false, startTime, endTime, ip, user, password)
        // Only the first eight characters of the digest, lower-cased, are sent; e.g. a digest
        // starting "A1B2C3D4E5" gives GKey=a1b2c3d4.
        val gKeyAuthSubResult = gKeyAuthInfoResult.substring(0, 8).toLowerCase()

        with(URL("$rssGet?GKey=$gKeyAuthSubResult").openConnection() as HttpURLConnection) {
            try {
                inputStream.bufferedReader().readText().also {
                    listener?.onGKeyLoaded(it)
                }
                ret = true
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                disconnect()
            }
        }

        return ret
    }

    fun setListener(aListener: RssListener) {
        listener = aListener
    }

    override fun run() {
        super.run()

        // fetchGKey runs only after fetchRss succeeds, and either one failing produces a single
        // onRssFailed.
        if (!(fetchRss() && fetchGKey()))
            listener?.onRssFailed()
    }
}
