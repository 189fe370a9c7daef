package standin;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Part of the stand-in mesh master device (see MeshMaster): the keyed character substitution that
 * the device holds its Wi-Fi keys and password in, written from the app's RssConfigCodec, which
 * reads them (decryptRss) and writes them (encryptRequest). A value is "Rss>", a four-digit session
 * tag and the text substituted under a salt made from the key and the tag, all substituted under
 * the key and Base64-encoded.
 */
final class RssCipher {
    private RssCipher() {
    }

    /** The substitution, which undoes itself: the salt byte (signed, as the app reads it) mod 3 picks it. */
    static int[] scramble(int[] data, byte[] salt) {
        int[] out = new int[data.length];
        for (int i = 0; i < data.length; i++) {
            int v1 = data[i];
            int v2 = salt[i % salt.length];
            switch (v2 % 3) {
                case 0:
                    if (v1 != (v2 & 0xa5)) v1 ^= v2 & 0xa5;
                    break;
                case 1:
                    if (v1 >= 32 && v1 <= 128) v1 = 0xa0 - v1;
                    break;
                case 2:
                    if (v1 >= 32 && v1 <= 79) v1 += 0x30;
                    else if (v1 >= 80 && v1 <= 127) v1 -= 0x30;
                    break;
                default:
                    break;
            }
            out[i] = v1;
        }
        return out;
    }

    private static int[] values(byte[] bytes) {
        int[] out = new int[bytes.length];
        for (int i = 0; i < bytes.length; i++) out[i] = bytes[i] & 0xff;
        return out;
    }

    private static int[] values(String chars) {
        return chars.chars().toArray();
    }

    private static String chars(int[] values) {
        return new String(values, 0, values.length);
    }

    private static byte[] bytes(int[] values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) out[i] = (byte) values[i];
        return out;
    }

    private static byte[] utf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] salt(String key, String tag) {
        return utf8(chars(scramble(values(utf8(key)), utf8(tag))));
    }

    /** The device's own form, which decryptRss reads back: the first tag whose text stays in ASCII. */
    static String encrypt(String plain, String key) {
        for (int tag = 0; tag < 10000; tag++) {
            String tagText = String.format("%04d", tag);
            int[] text = scramble(values(utf8(plain)), salt(key, tagText));
            String message = "Rss>" + tagText + chars(text);
            if (message.chars().allMatch(c -> c < 0x80)) {
                String value = Base64.getEncoder().encodeToString(bytes(scramble(values(utf8(message)), utf8(key))));
                if (plain.equals(decryptDeviceForm(value, key))) return value;
            }
        }
        throw new IllegalArgumentException("no session tag keeps this text in ASCII");
    }

    /** Reads a value the way the app's decryptRss does, text and UTF-8 steps included. */
    static String decryptDeviceForm(String value, String key) {
        String message = new String(utf8(chars(scramble(values(Base64.getDecoder().decode(value)), utf8(key)))), StandardCharsets.UTF_8);
        byte[] salt = utf8(chars(scramble(values(utf8(key)), utf8(message.substring(4, 8)))));
        return chars(scramble(values(utf8(message.substring(8))), salt));
    }

    /** Reads a value that the app wrote with encryptRequest. */
    static String decryptAppForm(String value, String key) {
        String encoded = new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
        String message = new String(bytes(scramble(values(encoded), utf8(key))), StandardCharsets.UTF_8);
        int[] text = scramble(values(message.substring(8)), salt(key, message.substring(4, 8)));
        return new String(bytes(text), StandardCharsets.UTF_8);
    }
}
