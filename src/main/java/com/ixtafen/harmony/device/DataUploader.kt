/*
 * Runs on its own thread to POST XML built by RssConfigCodec from a DeviceData to the URL in
 * data.rssSet. It then passes the server's response text and the XML it sent to an optional
 * UploadListener. If the XML is empty, or the exchange throws inside the try block, onResult
 * receives two empty strings. The listener must be set before start() to be called, and it is
 * called on this worker thread.
 */
package com.ixtafen.harmony.device

import java.net.HttpURLConnection
import java.net.URL

class DataUploader(private val data: DeviceData) :
    Thread() {
    /**
     * Nullable, so a result is simply dropped when no listener has been set.
     */
    private var listener: UploadListener? = null

    fun setListener(aListener: UploadListener) {
        listener = aListener
    }

    override fun run() {
        super.run()

        val xml = RssConfigCodec().buildDeviceXml(data)
        if (xml.isEmpty()) {
            listener?.onResult("", "")
            return
        }

        val connection = URL(data.rssSet).openConnection() as HttpURLConnection


        connection.doInput = true
        connection.doOutput = true
        connection.useCaches = false
        connection.requestMethod = "POST"
        connection.instanceFollowRedirects = true
        connection.setRequestProperty("Content-Type", "text/xml")
        connection.setRequestProperty("charset", "utf-8")
        // Content-Length is the byte count of the UTF-8 encoding, not the character count, so a
        // character such as "é" counts as two.
        connection.setRequestProperty("Content-Length", xml.toByteArray().size.toString())

        // The body is written and closed before inputStream is read, which completes the request.
        // A failure prints the stack trace and reports an empty response and XML.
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
            connection.disconnect()
        }
    }




    interface UploadListener {
        fun onResult(response: String, xml: String)
    }
}
