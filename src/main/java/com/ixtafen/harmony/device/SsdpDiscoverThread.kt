/*
 * Looks for a master device on the local network with SSDP. run opens a socket on port 1900, sends
 * one M-SEARCH for the master service type, then reads replies until a master answers, the 10 s
 * window passes or the socket times out. A master reply is passed to the DeviceRegistry, and the
 * default device's description XML is downloaded from its location and parsed by RssConfigCodec.
 * If its model description matches, the description of every registered device is fetched and the
 * registry is enabled. onDiscoveryDone reports the end to the listener.
 */
package com.ixtafen.harmony.device

import java.io.IOException
import java.net.DatagramPacket
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.MulticastSocket
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.URL

class SsdpDiscoverThread (private val devCenter: DeviceRegistry) : Thread() {
    interface DiscoveryListener {
        fun onDiscoveryDone()
    }

    private var listener : DiscoveryListener? = null

    private val m_timeout = 10000
    // The search goes to the SSDP multicast group unless the harmony.ssdp.address property
    // points it at another address, such as a device on this machine.
    private val m_mutlicast = System.getProperty("harmony.ssdp.address", "239.255.255.250")
    private val m_mutliport = 1900
    /**
     * The placeholders take the target host, port and search target; MX:3 lets devices wait up to
     * 3 seconds before answering.
     */
    private val m_search = "M-SEARCH * HTTP/1.1\r\nHOST:%s:%d\r\nST:%s\r\nMAN:\"ssdp:discover\"\r\nMX:3\r\n\r\n"
    private val m_allDevices = "ssdp:all"
    private val m_master = "urn:com-ixtafen:service:Garden-CfgMaster:1"
    private val m_slave = "urn:com-ixtafen:service:Garden-CfgSlave:1"
    private val m_rootDevice = "upnp:rootdevice"

    private fun sendSearch(socket: MulticastSocket) {
        // Only the master service type is used as the search target.
        val req = String.format(m_search, m_mutlicast, m_mutliport, m_master)
        val addr = InetAddress.getByName(m_mutlicast)
        // The request is plain ASCII, so its character count equals its byte count.
        val pkg = DatagramPacket(req.toByteArray(), req.length, addr, m_mutliport)
        socket.send(pkg)
    }

    private fun fetchDeviceInfo(device: DeviceData) : Boolean {
        var ret = false
        if (device.location.isEmpty())
            return ret

        with(URL(device.location).openConnection() as HttpURLConnection) {
            try {
                ret = RssConfigCodec().parseDeviceXml(inputStream.bufferedReader().readText(), device)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                disconnect()
            }
        }

        return ret
    }

    private fun isMasterReply(replyInfo: String) : Boolean {
        return (replyInfo.indexOf(m_master) > 0)
    }

    private fun listenForReplies(socket: MulticastSocket) {
        // Datagrams longer than 1024 bytes are truncated to that size.
        var pktData = ByteArray(1024)
        val since = System.currentTimeMillis()

        while (true) {
            try {
                pktData.fill(0)
                val pkt = DatagramPacket(pktData, pktData.size)
                socket.receive(pkt)

                // m_timeout (10000) is used here as the listen window in ms and as the socket
                // timeout. This check only runs after a packet arrives; on a silent network the
                // loop ends through SocketTimeoutException.
                if (System.currentTimeMillis() > (since + m_timeout))
                    break

                // Datagrams of 160 bytes or fewer are skipped without decoding.
                if (pkt.length > 160) {
                    val st = String(pkt.data, 0, pkt.length)
                    if (isMasterReply(st)) {
                        // find master
                        devCenter.parseDeviceString(st)
                        if (fetchDeviceInfo(devCenter.defaultDevice)) {
                            val harmony = "Harmony"
                            if (devCenter.defaultDevice.modelDescription.indexOf(harmony) == (devCenter.defaultDevice.modelDescription.length - harmony.length)) {
                                // model description ends with "Harmony": fetch all known devices
                                for ((_, v) in devCenter.devices)
                                    fetchDeviceInfo(v)
                                // The registry is enabled only on this path, after a fetch of
                                // every known device's description has been tried.
                                devCenter.isEnabled = true
                                break
                            }
                        }
                        // Any master reply ends listening, even when the description fetch fails
                        // or the model does not match, so later replies are never read.
                        break
                    }
                }
            } catch (e: SocketTimeoutException) {
                break
            } catch (e: IOException) {
                e.printStackTrace()
                break
            }
        }
    }

    fun setListener(aListener: DiscoveryListener) {
        listener = aListener
    }

    override fun run() {
        super.run()

        with(MulticastSocket(m_mutliport)) {
            val addr = InetAddress.getByName(m_mutlicast)

            try {
                // Joining only for a multicast address lets the harmony.ssdp.address property
                // point at a unicast host.
                if (addr.isMulticastAddress) joinGroup(addr)
                setBroadcast(true)
                setSoTimeout(m_timeout)

                sendSearch(this)
                listenForReplies(this)

                // A SocketException skips leaveGroup, but close below still runs.
                if (addr.isMulticastAddress) leaveGroup(addr)
            } catch (e: SocketException) {
                e.printStackTrace()
            }

            close()
        }

        // Called after the socket is closed, whether or not a master was found; the registry's
        // isEnabled shows which.
        listener?.onDiscoveryDone()
    }
}
