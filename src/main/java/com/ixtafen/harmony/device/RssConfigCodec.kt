/*
 * Converts between device XML documents and the DeviceData, ClientGroup and ClientCatalog objects.
 * It also protects key strings with a reversible keyed character substitution wrapped in Base64.
 * Pull-parser methods read description, key, topology, schedule and result responses, while DOM
 * methods rewrite a stored response and turn it back into text. The class has no fields, so state
 * is shared only through the passed-in objects and the DeviceRegistry singleton, whose loginState,
 * lastUpdated, clientGroup and slave URLs some parsers set. parseKeyResponse must run before
 * buildDeviceXml, because it stores xmlRssGet and the rssEncryptKey that the rebuild uses to
 * encrypt.
 */
package com.ixtafen.harmony.device

import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.StringReader
import java.io.StringWriter
import java.util.Locale
import java.util.TimeZone
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult
import kotlin.math.abs
import kotlin.math.absoluteValue
import kotlin.math.sin
import org.w3c.dom.Element
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

class RssConfigCodec {

    /**
     * Each byte becomes two lowercase hex digits, high nibble first. The infix and/ushr calls
     * evaluate left to right, so the first index is (b and 0xf0) ushr 4. For byte -1, toInt()
     * gives -1, the mask gives 0xf0 and the shift gives 15, so the output is "ff"; byte 0x3c gives
     * "3c".
     */
    private fun toHex(bs: ByteArray): String {
        val hex = "0123456789abcdef".toCharArray()
        val buf = StringBuffer()
        bs.forEach {
            buf.append(hex[it.toInt() and 0xf0 ushr 4])
            buf.append(hex[it.toInt() and 0x0f])
        }
        return buf.toString()
    }

    // Keyed character substitution: the salt byte for each position, mod 3, picks the transform.
    private fun scramble(data: ByteArray, salt: ByteArray): String {
        var value: Int
        var saltByte: Int
        val buf = StringBuffer()
        for (i in data.indices) {
            value = data[i].toInt() and 0xff
            // The salt repeats cyclically: with a 4-byte salt, data index 9 uses salt[1].
            saltByte = salt[i % salt.size].toInt()
            // Each branch is its own inverse, so a second pass with the same salt restores the
            // input, and decryptRss relies on this. Branch 0 leaves a value equal to the mask
            // alone, since XOR would turn it into 0. Branch 1 reflects 32..128 around 80, so 32
            // becomes 128 and 100 becomes 60. Branch 2 swaps 32..79 with 80..127, so 65 becomes
            // 113 and back. A salt byte above 0x7f is negative here, its remainder is -1 or -2,
            // and no branch applies.
            when (saltByte % 3) {
                0 -> if (value != (saltByte and 0xa5)) value = value xor (saltByte and 0xa5)
                1 -> if (value in 32..128) value = 0xa0 - value
                2 -> if (value in 32..79) value += 0x30 else if (value in 80..127) value -= 0x30
            }
            buf.append(value.toChar())
        }
        return buf.toString()
    }

    /**
     * Finds the first entry element whose id equals root, appends one ClientGroup for it to group,
     * and fills that record from the elements up to the entry's closing tag. order and priority
     * are stored as given. Each id in child_idlist is handled by a recursive call that reparses
     * the whole xml from the start with priority one higher, so group ends up depth-first, with
     * each parent before its descendants. An id with no matching entry adds nothing. On a parse
     * error the records already added stay.
     */
    private fun collectEntries(order: Int, priority: Int, root: String, xml: String, group: ArrayList<ClientGroup>) {
        try {
            val factory = XmlPullParserFactory.newInstance()
            factory.isNamespaceAware = true
            val parser = factory.newPullParser()
            parser.setInput(StringReader(xml))

            var eventType = parser.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    val tag = parser.name.lowercase()
                    if (tag == "entry" && root == parser.getAttributeValue(null, "id")) {
                        val record = ClientGroup()
                        record.order = order
                        record.priority = priority
                        group.add(record)
                        while (eventType != XmlPullParser.END_DOCUMENT) {
                            // On TEXT events name is null; it is only dereferenced for START_TAG
                            // and END_TAG events.
                            val label = parser.name
                            if (eventType == XmlPullParser.START_TAG) {
                                when (label.lowercase()) {
                                    "uplhwtype" -> if (parser.next() == XmlPullParser.TEXT) record.isEnabled = parser.text.lowercase() == "wwan802.11"
                                    "udn" -> if (parser.next() == XmlPullParser.TEXT) record.name = parser.text.lowercase()
                                    "child_idlist" -> if (parser.next() == XmlPullParser.TEXT) {
                                        val items = parser.text.split(",")
                                        val p = priority + 1
                                        // o is the index of the last record in group, which is
                                        // this record unless an earlier child_idlist in the same
                                        // entry already appended descendants.
                                        val o = group.size - 1
                                        repeat(items.size) { collectEntries(o, p, items[it], xml, group) }
                                    }
                                    "t_stano" -> if (parser.next() == XmlPullParser.TEXT) record.endIndex = parser.text.toInt()
                                    "sta" -> if (parser.next() == XmlPullParser.TEXT) record.entries.add(parser.text.uppercase())
                                }
                            } else if (eventType == XmlPullParser.END_TAG && label.equals("entry", ignoreCase = true)) {
                                break
                            }
                            eventType = parser.next()
                        }
                        // Only the first entry with a matching id is read; later duplicates are
                        // ignored.
                        break
                    }
                }
                eventType = parser.next()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Returns the RssGetWaitSec value only when the RssSetResult text is exactly "0". With result
     * "0" and wait "30" it returns 30; with result "1" it returns -1 whatever the wait says. Both
     * tags are collected over the whole document first, so their order does not matter. A missing
     * or non-numeric wait yields -1.
     */
    fun parseWaitSeconds(xml: String): Int {
        var waitTime = -1
        var isSuccess = false
        try {
            val factory = XmlPullParserFactory.newInstance()
            factory.isNamespaceAware = true
            val parser = factory.newPullParser()
            parser.setInput(StringReader(xml))
            var eventType = parser.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    when (parser.name) {
                        "RssSetResult" -> if (parser.next() == XmlPullParser.TEXT && parser.text == "0") isSuccess = true
                        "RssGetWaitSec" -> if (parser.next() == XmlPullParser.TEXT) waitTime = parser.text.toInt()
                    }
                }
                eventType = parser.next()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        if (isSuccess) return waitTime
        return -1
    }

    // MD5 hex over ip, the current 20-unit time slot, user and password.
    fun buildAuthDigest(baseTime: Int, serverTime: Long, localTime: Long, ip: String, user: String, password: String): String {
        // This is Long integer division. baseTime 95 with localTime 1000 and serverTime 990 gives
        // (95 + 10) / 20 + 1 = 6, so all offsets inside the same window of 20 produce the same
        // digest.
        val deltaMinutes = (baseTime + (localTime - serverTime)) / 20 + 1L
        // The parts are joined with no separators, so ip, 6, user and password become one string,
        // which is hashed as UTF-8 bytes.
        val magicKey = String.format("%s%d%s%s", ip, deltaMinutes, user, password)
        val md5 = java.security.MessageDigest.getInstance("MD5")
        return toHex(md5.digest(magicKey.toByteArray()))
    }

    /**
     * Rewrites the stored xmlRssGet response with master's current values and returns it as text,
     * or "" on any failure. Only the first element with each name is changed. DeviceName,
     * Wireless2.4, Wireless5 and each band's WlEnbl, WirelessName, EncryptionMode, EncryptionKey
     * and EncryptionType must exist. If one is missing, item(0) is null, the cast or assignment
     * throws, and the method returns "".
     */
    fun buildDeviceXml(master: DeviceData): String {
        try {
            val builder = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            val doc = builder.parse(ByteArrayInputStream(master.xmlRssGet.toByteArray()))
            doc.normalize()

            doc.getElementsByTagName("DeviceName").item(0).textContent = master.deviceName
            val band2 = doc.getElementsByTagName("Wireless2.4").item(0) as Element
            band2.getElementsByTagName("WlEnbl").item(0).textContent = if (master.is2GEnabled) "1" else "0"
            band2.getElementsByTagName("WirelessName").item(0).textContent = master.name2G
            band2.getElementsByTagName("EncryptionMode").item(0).textContent = master.encryption2G
            // Keys are held as plaintext after parseKeyResponse decrypts them, so they are
            // encrypted again here with the same rssEncryptKey. The session tag comes from the
            // current time, so the result need not match the original text even when the key is
            // unchanged.
            val key2g = RssConfigCodec().encryptRequest(master.key2G, master.rssEncryptKey)
            band2.getElementsByTagName("EncryptionKey").item(0).textContent = key2g
            band2.getElementsByTagName("EncryptionType").item(0).textContent = master.encryptionType2G

            val band5 = doc.getElementsByTagName("Wireless5").item(0) as Element
            band5.getElementsByTagName("WlEnbl").item(0).textContent = if (master.is5GEnabled) "1" else "0"
            band5.getElementsByTagName("WirelessName").item(0).textContent = master.name5G
            band5.getElementsByTagName("EncryptionMode").item(0).textContent = master.encryption5G
            val key5g = RssConfigCodec().encryptRequest(master.key5G, master.rssEncryptKey)
            band5.getElementsByTagName("EncryptionKey").item(0).textContent = key5g
            band5.getElementsByTagName("EncryptionType").item(0).textContent = master.encryptionType5G

            val writer = StringWriter()
            val transformer = TransformerFactory.newInstance().newTransformer()
            transformer.transform(DOMSource(doc), StreamResult(writer))
            return writer.toString()
        } catch (ex: Exception) {
            ex.printStackTrace()
            return ""
        }
    }

    /**
     * Replaces the parental-control rules in xml with those in data and returns the document as
     * text. It returns "" when there is no _userappdata_ element or no parentalcontrol inside it,
     * and on any parse or DOM error. ntpenable, localtimezone and localtimezonename are updated in
     * place, or appended to parentalcontrol when absent.
     */
    fun applyScheduleToXml(data: ClientCatalog, xml: String): String {
        try {
            val builder = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            val doc = builder.parse(ByteArrayInputStream(xml.toByteArray()))
            doc.normalize()

            val appData = doc.getElementsByTagName("_userappdata_")
            if (appData.length == 0) return ""
            val node = appData.item(0) as Element

            val parental = node.getElementsByTagName("parentalcontrol")
            if (parental.length == 0) return ""
            val scheduleNode = parental.item(0) as Element

            val ntpNode = scheduleNode.getElementsByTagName("ntpenable")
            if (ntpNode.length > 0) ntpNode.item(0).textContent = "1"
            else {
                val e = doc.createElement("ntpenable"); e.textContent = "1"
                scheduleNode.appendChild(e)
            }

            val tz = TimeZone.getDefault()
            val tzOffset = tz.rawOffset
            // rawOffset excludes daylight saving. An offset of 19800000 ms is 5 hours and 30
            // minutes, giving "+05:30"; -12600000 gives "-03:30"; zero gives "+00:00".
            val tzStr = String.format("%s%02d:%02d", if (tzOffset < 0) "-" else "+", abs(tzOffset) / 3600000, abs(tzOffset) / 60000 % 60)
            val tzNode = scheduleNode.getElementsByTagName("localtimezone")
            if (tzNode.length > 0) tzNode.item(0).textContent = tzStr
            else {
                val e = doc.createElement("localtimezone"); e.textContent = tzStr
                scheduleNode.appendChild(e)
            }

            // This single-argument form returns the long standard-time name, not the
            // daylight-saving one.
            val tzNameStr = tz.getDisplayName(Locale.ENGLISH)
            val tzNameNode = scheduleNode.getElementsByTagName("localtimezonename")
            if (tzNameNode.length > 0) tzNameNode.item(0).textContent = tzNameStr
            else {
                val e = doc.createElement("localtimezonename"); e.textContent = tzNameStr
                scheduleNode.appendChild(e)
            }

            // Remove all existing rules
            while (scheduleNode.getElementsByTagName("rule").length != 0) {
                // The list is fetched again on each pass, so removal repeats until no rule is
                // left. getElementsByTagName also finds nested rule elements, and removeChild
                // throws when one is not a direct child of parentalcontrol; the catch then returns
                // "".
                scheduleNode.removeChild(scheduleNode.getElementsByTagName("rule").item(0))
            }

            // Add new rules
            for ((idx, rule) in data.items.withIndex()) {
                val e = doc.createElement("rule")
                // Ids are 1-based positions in data.items and old ids are discarded: three rules
                // become ids 1, 2 and 3.
                e.setAttribute("id", (idx + 1).toString())

                val enable = doc.createElement("enable")
                enable.textContent = rule.enable
                e.appendChild(enable)

                val startTime = doc.createElement("starttime")
                startTime.textContent = rule.startTime
                e.appendChild(startTime)

                val endTime = doc.createElement("endtime")
                endTime.textContent = rule.endTime
                e.appendChild(endTime)

                val days = doc.createElement("days")
                days.textContent = rule.days
                e.appendChild(days)

                val macAddr = doc.createElement("macaddress")
                macAddr.textContent = rule.macAddress
                e.appendChild(macAddr)

                // New rules go after all other children, including any timezone nodes appended
                // above.
                scheduleNode.appendChild(e)
            }

            val writer = StringWriter()
            val transformer = TransformerFactory.newInstance().newTransformer()
            transformer.transform(DOMSource(doc), StreamResult(writer))
            return writer.toString()
        } catch (ex: Exception) {
            ex.printStackTrace()
            return ""
        }
    }

    /**
     * Builds "Rss>" + tag + body, where the body is str scrambled with a salt derived from key and
     * tag. The whole string is then scrambled with key and Base64-encoded without line breaks.
     * decryptRss undoes this with the same key, reading the tag back from characters 4 to 7.
     */
    fun encryptRequest(str: String, key: String): String {
        // Four-character session tag taken from the current time; it follows the "Rss>" prefix
        val sessionCode = StringBuilder("0000").append(sin(System.currentTimeMillis().toDouble()).absoluteValue).toString()
        // The tag is simply the last four characters of the number's text. For example,
        // 0.8414709848078965 gives "8965". The "0000" prefix keeps the string at least four
        // characters long.
        val sessionTag = sessionCode.substring(sessionCode.length - 4)
        val saltBytes = key.toByteArray()
        // The body salt changes with each tag, while the outer layer always uses key itself.
        val saltStr = scramble(saltBytes, sessionTag.toByteArray())
        var saltedMsg = StringBuilder("Rss>").append(sessionTag).append(scramble(str.toByteArray(), saltStr.toByteArray())).toString()
        val encoded = scramble(saltedMsg.toByteArray(), key.toByteArray())
        return Base64.encodeToString(encoded.toByteArray(), Base64.NO_WRAP)
    }

    /**
     * Fills master from the first master element and rebuilds aryPoint from the entries it names.
     * Both lists are cleared first, so after a failed parse they are empty or partly filled.
     * startIndex keeps its old value if t_stano is absent. The method returns at the closing
     * master tag or at the end of the document.
     */
    fun parseMasterXml(xml: String, master: ClientGroup, aryPoint: ArrayList<ClientGroup>) {
        master.entries.clear()
        aryPoint.clear()

        try {
            val factory = XmlPullParserFactory.newInstance()
            factory.isNamespaceAware = true
            val parser = factory.newPullParser()
            parser.setInput(StringReader(xml))

            var eventType = parser.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    val tag = parser.name.lowercase()
                    if (tag == "master") {
                        while (true) {
                            val ev = parser.next()
                            if (ev == XmlPullParser.END_DOCUMENT) return
                            val label = parser.name
                            if (ev == XmlPullParser.START_TAG) {
                                when (label.lowercase()) {
                                    "t_stano" -> if (parser.next() == XmlPullParser.TEXT) master.startIndex = parser.text.toInt()
                                    "sta" -> if (parser.next() == XmlPullParser.TEXT) master.entries.add(parser.text.uppercase())
                                    "child_idlist" -> if (parser.next() == XmlPullParser.TEXT) {
                                        val children = parser.text.split(",")
                                        repeat(children.size) {
                                            // Ids starting with "0" are skipped. Each other child
                                            // is added as a top-level record with order -1 and
                                            // priority 1, and its own descendants follow it
                                            // through the recursion in collectEntries. Each call
                                            // reparses xml from the start.
                                            if (!children[it].startsWith("0", true))
                                                collectEntries(-1, 1, children[it], xml, aryPoint)
                                        }
                                    }
                                }
                            } else if (ev == XmlPullParser.END_TAG && label.equals("master", ignoreCase = true)) {
                                return
                            }
                        }
                    }
                }
                eventType = parser.next()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Reads the timezone fields and rules from the first parentalcontrol element into schedule.
     * items is cleared first, while timeZone and timeZoneName keep their old values if absent. The
     * inner loop ends only at the end of the document, so rule elements after the closing
     * parentalcontrol tag are read too.
     */
    fun parseScheduleXml(xml: String, schedule: ClientCatalog) {
        schedule.items.clear()

        try {
            val factory = XmlPullParserFactory.newInstance()
            factory.isNamespaceAware = true
            val parser = factory.newPullParser()
            parser.setInput(StringReader(xml))

            var eventType = parser.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    val tag = parser.name.lowercase()
                    if (tag == "parentalcontrol") {
                        // Field values seen before the first rule are dropped because rule is
                        // still null; later ones go to the newest rule.
                        var rule: ClientCatalog.CatalogEntry? = null
                        while (true) {
                            val ev = parser.next()
                            if (ev == XmlPullParser.END_DOCUMENT) break
                            val label = parser.name
                            if (ev == XmlPullParser.START_TAG) {
                                when (label.lowercase()) {
                                    "localtimezone" -> if (parser.next() == XmlPullParser.TEXT) schedule.timeZone = parser.text
                                    "localtimezonename" -> if (parser.next() == XmlPullParser.TEXT) schedule.timeZoneName = parser.text
                                    "rule" -> { rule = ClientCatalog.CatalogEntry(); rule.index = schedule.items.size }
                                    "enable" -> if (parser.next() == XmlPullParser.TEXT) if (rule != null) rule.enable = parser.text
                                    "starttime" -> if (parser.next() == XmlPullParser.TEXT) if (rule != null) rule.startTime = parser.text
                                    "endtime" -> if (parser.next() == XmlPullParser.TEXT) if (rule != null) rule.endTime = parser.text
                                    "days" -> if (parser.next() == XmlPullParser.TEXT) if (rule != null) rule.days = parser.text
                                    "macaddress" -> if (parser.next() == XmlPullParser.TEXT) if (rule != null) rule.macAddress = parser.text.uppercase()
                                }
                            } else if (ev == XmlPullParser.END_TAG && label.equals("rule", ignoreCase = true)) {
                                // A rule is added only when its closing tag is reached, so its
                                // fields are already filled. Its index is the count of rules added
                                // before it, making the indexes 0-based.
                                schedule.items.add(rule!!)
                            }
                        }
                        break
                    }
                }
                eventType = parser.next()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Reads the Location value up to its CRLF and derives uuid from it. It returns false if
     * "Location:" (case-sensitive) is missing or at position 0, if no CRLF follows, or if the
     * value has no "uuid:" after its first character. device.location is already overwritten when
     * the uuid check fails.
     */
    fun parseLocationHeader(str: String, device: DeviceData): Boolean {
        var idx1 = str.indexOf("Location:")
        if (idx1 <= 0) return false

        val idx2 = str.indexOf("\r\n", idx1)
        if (idx2 <= 0) return false

        device.location = str.substring(idx1 + "Location:".length, idx2).trim()
        if (device.location.indexOf("uuid:").also { idx1 = it } <= 0) return false

        // The uuid keeps its "uuid:" prefix and everything after it, lowercased: a location ending
        // in "/uuid:AB12" gives "uuid:ab12".
        device.uuid = device.location.substring(idx1).trim().lowercase()
        return true
    }

    /**
     * Stores the response in master.xmlRssGet, then reads names, band settings and encrypted keys.
     * The registry's loginState is 0 during parsing, -1 after any RssKeyResult element or a
     * password mismatch, and 1 at the end if still 0. On success, lastUpdated becomes the current
     * Unix time in seconds and true is returned. Otherwise lastUpdated is set to 0 and false is
     * returned, including after an exception.
     */
    fun parseKeyResponse(xml: String, master: DeviceData, pwd: String): Boolean {
        master.xmlRssGet = xml
        DeviceRegistry.getInstance().loginState = 0
        try {
            val factory = XmlPullParserFactory.newInstance()
            factory.isNamespaceAware = true
            val parser = factory.newPullParser()
            parser.setInput(StringReader(xml))

            var eventType = parser.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    val tag = parser.name
                    // The tag's presence alone marks failure; its text is not read.
                    if (tag.equals("RssKeyResult", true)) DeviceRegistry.getInstance().loginState = -1
                    else if (tag.equals("DeviceName", true)) {
                        if (parser.next() == XmlPullParser.TEXT) master.deviceName = parser.text
                    } else if (tag.equals("HardwareType", true)) {
                        // This sets the registry's shared clientGroup, not master, using the same
                        // "wwan802.11" comparison as uplhwtype in collectEntries.
                        if (parser.next() == XmlPullParser.TEXT) DeviceRegistry.getInstance().clientGroup.isEnabled = parser.text.lowercase() == "wwan802.11"
                    } else if (tag.equals("Wireless2.4", true)) {
                        while (true) {
                            val ev = parser.next()
                            if (ev == XmlPullParser.END_DOCUMENT) break
                            val label = parser.name
                            if (ev == XmlPullParser.START_TAG) {
                                // Band section tags are matched ignoring case, but the child names
                                // inside must match exactly.
                                when (label) {
                                    "WirelessBSSID" -> if (parser.next() == XmlPullParser.TEXT) master.ssid2G = parser.text
                                    "WirelessName" -> if (parser.next() == XmlPullParser.TEXT) master.name2G = parser.text
                                    "WlEnbl" -> if (parser.next() == XmlPullParser.TEXT) when (parser.text) {
                                        "1" -> master.is2GEnabled = true
                                        else -> master.is2GEnabled = false
                                    }
                                    "EncryptionType" -> if (parser.next() == XmlPullParser.TEXT) master.encryptionType2G = parser.text
                                    "EncryptionMode" -> if (parser.next() == XmlPullParser.TEXT) master.encryption2G = parser.text
                                    "EncryptionKey" -> if (parser.next() == XmlPullParser.TEXT) master.key2G = parser.text
                                }
                            } else if (ev == XmlPullParser.END_TAG && label.equals("Wireless2.4", true)) break
                        }
                    } else if (tag.equals("Wireless5", true)) {
                        while (true) {
                            val ev = parser.next()
                            if (ev == XmlPullParser.END_DOCUMENT) break
                            val label = parser.name
                            if (ev == XmlPullParser.START_TAG) {
                                when (label) {
                                    "WirelessBSSID" -> if (parser.next() == XmlPullParser.TEXT) master.ssid5G = parser.text
                                    "WirelessName" -> if (parser.next() == XmlPullParser.TEXT) master.name5G = parser.text
                                    "WlEnbl" -> if (parser.next() == XmlPullParser.TEXT) when (parser.text) {
                                        "1" -> master.is5GEnabled = true
                                        else -> master.is5GEnabled = false
                                    }
                                    "EncryptionType" -> if (parser.next() == XmlPullParser.TEXT) master.encryptionType5G = parser.text
                                    "EncryptionMode" -> if (parser.next() == XmlPullParser.TEXT) master.encryption5G = parser.text
                                    "EncryptionKey" -> if (parser.next() == XmlPullParser.TEXT) master.key5G = parser.text
                                }
                            } else if (ev == XmlPullParser.END_TAG && label.equals("Wireless5", true)) break
                        }
                    } else if (tag.equals("RssEncryptKey", true)) {
                        if (parser.next() == XmlPullParser.TEXT) {
                            // Decryption and the password check happen at this tag. EncryptionKey
                            // and DevicePwd must therefore appear earlier in the document, or
                            // their values stay encrypted and the comparison uses the old devKey.
                            master.rssEncryptKey = parser.text
                            master.key5G = decryptRss(master.key5G, master.rssEncryptKey)
                            master.key2G = decryptRss(master.key2G, master.rssEncryptKey)
                            master.devKey = decryptRss(master.devKey, master.rssEncryptKey)

                            if (master.devKey != pwd) DeviceRegistry.getInstance().loginState = -1
                        }
                    } else if (tag.equals("DevicePwd", true)) {
                        if (parser.next() == XmlPullParser.TEXT) master.devKey = parser.text
                    }
                }
                eventType = parser.next()
            }
            if (DeviceRegistry.getInstance().loginState == 0) {
                DeviceRegistry.getInstance().loginState = 1
                DeviceRegistry.getInstance().lastUpdated = (System.currentTimeMillis() / 1000)
                return true
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        DeviceRegistry.getInstance().lastUpdated = 0
        return false
    }


    /**
     * Reverses encryptRequest. It decodes Base64, unscrambles with key to get "Rss>" + tag + body,
     * rebuilds the salt from key and tag, then unscrambles the body. The four prefix characters
     * are skipped, not checked. Fewer than eight characters after the first step makes substring
     * throw to the caller, which inside parseKeyResponse ends parsing.
     */
    fun decryptRss(str: String, key: String): String {
        // An open band holds no key, and there is nothing to decrypt.
        if (str.isEmpty()) return str
        var saltedMsg = Base64.decode(str.toByteArray(), Base64.DEFAULT)
        // scramble is self-inverse for the same salt, so one pass with key undoes the outer layer
        // of encryptRequest.
        saltedMsg = scramble(saltedMsg, key.toByteArray()).toByteArray()
        val sessionTag = saltedMsg.toString(Charsets.UTF_8).substring(4, 8)
        var saltStr = scramble(key.toByteArray(), sessionTag.toByteArray())
        val body = saltedMsg.toString(Charsets.UTF_8).substring(8)
        return scramble(body.toByteArray(), saltStr.toByteArray())
    }

    /**
     * Reads the description fields into device and registers each slave with
     * DeviceRegistry.setDeviceUrl when its closing slave tag is reached. Most names here are
     * case-sensitive; only the closing slave and slaveList tags ignore case. device is not cleared
     * first, so fields set earlier or read before a parse error still count. The method returns
     * true only when modelName, rssGet, rssSet and rssChk are all non-empty; rssSeed is not
     * required.
     */
    fun parseDeviceXml(xml: String, device: DeviceData): Boolean {
        try {
            val factory = XmlPullParserFactory.newInstance()
            factory.isNamespaceAware = true
            val parser = factory.newPullParser()
            parser.setInput(StringReader(xml))

            var eventType = parser.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    when (parser.name) {
                        "friendlyName" -> if (parser.next() == XmlPullParser.TEXT) device.deviceName = parser.text
                        "modelName" -> if (parser.next() == XmlPullParser.TEXT) device.modelName = parser.text
                        "modelDescription" -> if (parser.next() == XmlPullParser.TEXT) device.modelDescription = parser.text
                        "RssChk" -> if (parser.next() == XmlPullParser.TEXT) device.rssChk = parser.text
                        "RssGet" -> if (parser.next() == XmlPullParser.TEXT) device.rssGet = parser.text
                        "RssSet" -> if (parser.next() == XmlPullParser.TEXT) device.rssSet = parser.text
                        "RssSeed" -> if (parser.next() == XmlPullParser.TEXT) device.rssSeed = parser.text
                        "slaveList" -> {
                            var slaveHost = ""
                            var slavePort = ""
                            var slaveUdid = ""
                            while (true) {
                                val ev: Int = parser.next()
                                if (ev == XmlPullParser.END_DOCUMENT) break
                                if (ev == XmlPullParser.START_TAG) {
                                    when (parser.name) {
                                        "host" -> if (parser.next() == XmlPullParser.TEXT) slaveHost = parser.text
                                        "port" -> if (parser.next() == XmlPullParser.TEXT) slavePort = parser.text
                                        "udn" -> if (parser.next() == XmlPullParser.TEXT) slaveUdid = parser.text
                                    }
                                } else if (ev == XmlPullParser.END_TAG) {
                                    if (parser.name.equals("slave", true)) {
                                        DeviceRegistry.getInstance().setDeviceUrl(slaveHost, slavePort, slaveUdid)
                                    } else if (parser.name.equals("slaveList", true)) break
                                }
                            }
                        }
                    }
                }
                eventType = parser.next()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return device.modelName.isNotEmpty() && device.rssGet.isNotEmpty() && device.rssSet.isNotEmpty() && device.rssChk.isNotEmpty()
    }
}
