/*
 * Posts an XML request to a device on its own thread after putting an encrypted password into it.
 * buildPasswordXml parses the given XML, replaces the text of the first DevicePwd element with
 * RssConfigCodec's encryptRequest of password and key, and serializes the document again. sendXml
 * posts the result as text/xml and passes the response body to the ResponseListener. Any failure,
 * whether in building or in sending, gives the listener an empty string, so an empty response and
 * a failure look the same to it.
 */
package com.ixtafen.harmony.device

import java.io.ByteArrayInputStream
import java.io.StringWriter
import java.net.HttpURLConnection
import java.net.URL
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult
import org.w3c.dom.Element

class XmlPostThread(private val url: String,
                    private val xml: String,
                    private val password: String,
                    private val key: String) : Thread() {
    interface ResponseListener {
        fun onResponse(response: String)
    }

    private var listener: ResponseListener? = null

    private fun buildPasswordXml(xml: String, password: String, key: String): String {
        return try {
            val dbf = DocumentBuilderFactory.newInstance()
            val db = dbf.newDocumentBuilder()
            val doc = db.parse(ByteArrayInputStream(xml.toByteArray()))
            doc.normalize()

            val devPwd = doc.getElementsByTagName("DevicePwd")
            (devPwd.item(0) as Element).textContent = RssConfigCodec().encryptRequest(password, key)

            StringWriter().also {
                with(TransformerFactory.newInstance().newTransformer()) {
                    transform(DOMSource(doc), StreamResult(it))
                }
            }.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    private fun sendXml() {
        val encryptedXml = buildPasswordXml(xml, password, key)
        if (encryptedXml.isEmpty()) {
            listener?.onResponse("")
            return
        }

        with(URL(url).openConnection() as HttpURLConnection) {
            setDoInput(true)
            setDoOutput(true)
            useCaches = false
            requestMethod = "POST"
            instanceFollowRedirects = true
            setRequestProperty("Content-Type", "text/xml")
            setRequestProperty("charset", "utf-8")
            // String.toByteArray() encodes as UTF-8, so this length matches the bytes written
            // below.
            setRequestProperty("Content-Length", encryptedXml.toByteArray().size.toString())

            try {
                this.outputStream.write(encryptedXml.toByteArray())
                this.outputStream.flush()
                this.outputStream.close()

                // Reading the input stream waits for the response; an HTTP error status throws
                // here and ends in the catch.
                this.inputStream.bufferedReader().readText().also {
                    listener?.onResponse(it)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                listener?.onResponse("")
            } finally {
                disconnect()
            }
        }
    }

    fun setListener(aListener: ResponseListener) {
        listener = aListener
    }

    override fun run() {
        super.run()
        sendXml()
    }
}
