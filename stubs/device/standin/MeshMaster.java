package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the mesh master device (a VR-3060 and its mesh points), a host that these machines
 * lack. It runs on loopback only and answers the app from the state it holds:
 * SSDP M-SEARCH on UDP port 1900 of its own address, the description and its slaves' descriptions,
 * RssGet (configuration) and its topology dump, and RssSet, whose configuration becomes its own.
 * Keys and the password are held encrypted as RssCipher says. Initial login: root / 12345.
 *
 * Settings: address (not 127.0.0.1, where the app's own socket would take its replies), HTTP port
 * (0 picks a free one), and the mesh: one item a point, "parent" + "w" (wireless) or "e" (wired),
 * parent 0 being the master and n the n-th point; "0w,0e" is two points under the master.
 * Run alone: java -cp target/test-classes standin.MeshMaster, with -Dstandin.address,
 * -Dstandin.port and -Dstandin.mesh.
 */
public final class MeshMaster {
    static final String SERVICE = "urn:com-ixtafen:service:Garden-CfgMaster:1";
    static final String KEY = "Rk7sQ2mxT9";
    private static final String UUID = "uuid:4d696e69-6d65-7368-0000-000000000000";

    private final String address;
    private final List<String[]> points = new ArrayList<>();
    private final HttpServer http;
    private final DatagramSocket ssdp;
    private final Thread ssdpThread;
    private String config;
    private final int waitSeconds = 30;
    private boolean refusing;
    private String seed;

    public MeshMaster(String address, int port, String mesh) throws IOException {
        this.address = address;
        for (String point : mesh.split(",")) {
            points.add(new String[] {point.substring(0, point.length() - 1), point.endsWith("w") ? "WWAN802.11" : "ETH802.3"});
        }
        config = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><RssConfig>"
                + "<DeviceName>Harmony-Master</DeviceName><HardwareType>ETH802.3</HardwareType>"
                + band("Wireless2.4", "02:00:00:00:24:01", "HarmonyHome", "harmony24")
                + band("Wireless5", "02:00:00:00:50:01", "HarmonyHome-5G", "harmony50")
                + "<DevicePwd>" + RssCipher.encrypt("12345", KEY) + "</DevicePwd>"
                + "<RssEncryptKey>" + KEY + "</RssEncryptKey>"
                + "<_userappdata_><parentalcontrol><ntpenable>1</ntpenable><localtimezone>+00:00</localtimezone>"
                + "<localtimezonename>UTC</localtimezonename><rule id=\"1\"><enable>1</enable><starttime>21:00</starttime>"
                + "<endtime>23:30</endtime><days>Sun,Mon,Tue,Wed,Thu,Fri,Sat</days><macaddress>02:00:00:a0:00:01</macaddress></rule>"
                + "</parentalcontrol></_userappdata_></RssConfig>";

        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(address), port), 0);
        http.createContext("/", this::answer);
        http.start();

        ssdp = new DatagramSocket(null);
        ssdp.setReuseAddress(true);
        ssdp.bind(new InetSocketAddress(InetAddress.getByName(address), 1900));
        ssdpThread = new Thread(this::answerSearches, "standin-ssdp");
        ssdpThread.start();
    }

    private static String band(String name, String bssid, String ssid, String key) {
        return "<" + name + "><WirelessBSSID>" + bssid + "</WirelessBSSID><WirelessName>" + ssid + "</WirelessName>"
                + "<WlEnbl>1</WlEnbl><EncryptionType>AES</EncryptionType><EncryptionMode>WPA2</EncryptionMode>"
                + "<EncryptionKey>" + RssCipher.encrypt(key, KEY) + "</EncryptionKey></" + name + ">";
    }

    public String base() {
        return "http://" + address + ":" + http.getAddress().getPort();
    }

    private String udn(int point) {
        return UUID.substring(0, UUID.length() - 1) + (point + 1);
    }

    public synchronized String config() {
        return config;
    }

    public synchronized String plainValue(String band, String tag) {
        Element parent = band == null ? parse(config).getDocumentElement() : (Element) parse(config).getElementsByTagName(band).item(0);
        return RssCipher.decryptDeviceForm(parent.getElementsByTagName(tag).item(0).getTextContent(), KEY);
    }

    /** A device busy or failing: every RssSet is answered with a failing result. */
    public synchronized void setRefusing(boolean refusing) {
        this.refusing = refusing;
    }

    /** The seed its description gives from now on, in place of one from its clock. */
    public synchronized void setSeed(String seed) {
        this.seed = seed;
    }

    public void stop() {
        ssdp.close();
        http.stop(0);
        try {
            ssdpThread.join(2000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void answerSearches() {
        byte[] buffer = new byte[2048];
        while (!ssdp.isClosed()) {
            try {
                DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                ssdp.receive(request);
                String search = new String(request.getData(), 0, request.getLength(), StandardCharsets.US_ASCII);
                if (search.startsWith("M-SEARCH") && (search.contains(SERVICE) || search.contains("ssdp:all"))) {
                    byte[] reply = ("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\n"
                            + "Location: " + base() + "/dyndev-RSS/" + UUID + "\r\n"
                            + "SERVER: Linux/4.4 UPnP/1.0 Harmony/1.0\r\nST: " + SERVICE + "\r\n"
                            + "USN: " + UUID + "::" + SERVICE + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII);
                    ssdp.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
                }
            } catch (SocketException closed) {
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        String body = null;
        if (path.equals("/dyndev-RSS/" + UUID)) {
            body = description();
        } else if (path.startsWith("/dyndev-RSS/")) {
            for (int i = 0; i < points.size(); i++) {
                if (path.equals("/dyndev-RSS/" + udn(i))) {
                    body = "<?xml version=\"1.0\"?><root><device><friendlyName>Point " + (i + 1) + "</friendlyName>"
                            + "<modelName>VR-1060</modelName><UDN>" + udn(i) + "</UDN></device></root>";
                }
            }
        } else if (path.equals("/RssGet") && query != null && query.matches("GKey=[0-9a-f]{8}")) {
            body = config();
        } else if (path.equals("/tmp/rssdb_dump.xml") && "path=/runtime/singlesignoninfo".equals(query)) {
            body = topology();
        } else if (path.equals("/RssSet") && exchange.getRequestMethod().equals("POST")) {
            body = set(exchange.getRequestBody());
        }
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized String description() {
        StringBuilder slaves = new StringBuilder();
        int port = http.getAddress().getPort();
        for (int i = 0; i < points.size(); i++) {
            slaves.append("<slave><host>").append(address).append("</host><port>").append(port)
                    .append("</port><udn>").append(udn(i)).append("</udn></slave>");
        }
        return "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\"><device>"
                + "<friendlyName>Harmony Master</friendlyName><modelName>VR-3060</modelName>"
                + "<modelDescription>Mesh Wi-Fi System Harmony</modelDescription><UDN>" + UUID + "</UDN>"
                + "<RssChk>" + base() + "/RssChk</RssChk><RssGet>" + base() + "/RssGet</RssGet>"
                + "<RssSet>" + base() + "/RssSet</RssSet><RssSeed>" + (seed != null ? seed : System.currentTimeMillis() / 1000 % 86400) + "</RssSeed>"
                + "<slaveList>" + slaves + "</slaveList></device></root>";
    }

    /** Node 0 is the master, node n the n-th point; node n holds n + 2 clients. */
    private String clients(int node) {
        StringBuilder out = new StringBuilder("<t_stano>" + (node + 2) + "</t_stano>");
        int[] signals = {-50, -67, -80};
        for (int c = 0; c < node + 2; c++) {
            out.append(String.format("<sta>02:00:00:%02x:%02x:%02x,%d</sta>", 0xa0, node, c, signals[(node + c) % 3]));
        }
        return out.toString();
    }

    private String children(int node) {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < points.size(); i++) {
            if (points.get(i)[0].equals(String.valueOf(node))) ids.append(ids.length() == 0 ? "" : ",").append(i + 1);
        }
        return ids.length() == 0 ? "" : "<child_idlist>" + ids + "</child_idlist>";
    }

    private String topology() {
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\"?><singlesignoninfo><master>" + clients(0) + children(0) + "</master>");
        for (int i = 0; i < points.size(); i++) {
            out.append("<entry id=\"").append(i + 1).append("\"><uplhwtype>").append(points.get(i)[1]).append("</uplhwtype><udn>")
                    .append(udn(i)).append("</udn>").append(clients(i + 1)).append(children(i + 1)).append("</entry>");
        }
        return out.append("</singlesignoninfo>").toString();
    }

    private static Document parse(String xml) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return null;
        }
    }

    /** Keys and password the app changed come in its own form; the device holds them in its own. */
    private synchronized String set(InputStream body) throws IOException {
        Document posted = parse(new String(body.readAllBytes(), StandardCharsets.UTF_8));
        if (posted == null || refusing) {
            return "<?xml version=\"1.0\"?><RssSetResponse><RssSetResult>1</RssSetResult></RssSetResponse>";
        }
        Document held = parse(config);
        for (String tag : new String[] {"EncryptionKey", "DevicePwd"}) {
            NodeList now = posted.getElementsByTagName(tag);
            NodeList before = held.getElementsByTagName(tag);
            for (int i = 0; i < now.getLength(); i++) {
                String value = now.item(i).getTextContent();
                if (i >= before.getLength() || !value.equals(before.item(i).getTextContent())) {
                    now.item(i).setTextContent(RssCipher.encrypt(RssCipher.decryptAppForm(value, KEY), KEY));
                }
            }
        }
        try {
            StringWriter writer = new StringWriter();
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(posted), new StreamResult(writer));
            config = writer.toString();
        } catch (Exception e) {
            throw new IOException(e);
        }
        return "<?xml version=\"1.0\"?><RssSetResponse><RssSetResult>0</RssSetResult><RssGetWaitSec>" + waitSeconds
                + "</RssGetWaitSec></RssSetResponse>";
    }

    public static void main(String[] args) throws IOException {
        MeshMaster device = new MeshMaster(System.getProperty("standin.address", "127.0.0.2"),
                Integer.getInteger("standin.port", 8080), System.getProperty("standin.mesh", "0w,0e"));
        System.out.println("Stand-in mesh master at " + device.base() + ", SSDP on " + device.address + ":1900; Ctrl-C stops it.");
    }
}
