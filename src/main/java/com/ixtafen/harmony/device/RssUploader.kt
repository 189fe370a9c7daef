/*
 * Runs on its own thread: RssConfigCodec.applyScheduleToXml merges the ClientCatalog into the
 * given rssGetXML text, and the merged XML is POSTed to rssSet. On success the listener gets the
 * response and the XML sent. An empty XML result, or an exception in the try block, gives two
 * empty strings instead.
 */
package com.ixtafen.harmony.device

import java.net.HttpURLConnection
import java.net.URL

class RssUploader(
    private val data: ClientCatalog,
    private val rssSet: String,
    private val rssGetXML: String
) : Thread() {
    private var listener: UploadListener? = null

    fun setListener(aListener: UploadListener) {
        listener = aListener
    }

    override fun run() {
        super.run()

        val xml = RssConfigCodec().applyScheduleToXml(data, rssGetXML)
        if (xml.isEmpty()) {
            listener?.onResult("", "")
            return
        }

        val connection = URL(rssSet).openConnection() as HttpURLConnection
        connection.doInput = true
        connection.doOutput = true
        connection.useCaches = false
        connection.requestMethod = "POST"
        connection.instanceFollowRedirects = true
        connection.setRequestProperty("Content-Type", "text/xml")
        connection.setRequestProperty("charset", "utf-8")
        connection.setRequestProperty("Content-Length", xml.toByteArray().size.toString())

        // The body is written and closed before inputStream is read, which completes the request;
        // the listener runs on this worker thread, not on the caller's.
        try {
            connection.outputStream.write(xml.toByteArray())
            connection.outputStream.flush()
            connection.outputStream.close()

            val stream = connection.inputStream
            val response = stream.bufferedReader().readText()
            listener?.onResult(response, xml)
        } catch (e: Exception) {
            e.printStackTrace()
            listener?.onResult("", "")
        } finally {
            // The connection is disconnected on both the success and the failure path, so it is
            // released even after an exception.
            connection.disconnect()
        }
    }



    interface UploadListener {
        fun onResult(response: String, xml: String)
    }
}
