/*
 * Converts between byte arrays and hex text, two characters per byte, with encodeHex taking digits
 * from the lower-case HEX table.
 */
package app.crypto;

/**
 * Hex coding of key material and cipher text.
 */
public class CryptoUtils {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * Bytes of a hex string of even length (either case).
     */
    public static byte[] decodeHex(String hex) {
        int len = hex.length() / 2;
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) {
            // The high digit is shifted up four bits and ORed with the low one, so "3f" gives 0x30
            // | 0xF = 0x3F; an odd trailing character is dropped by the halving above.
            out[i] = (byte) ((Character.digit(hex.charAt(2 * i), 16) << 4) | Character.digit(hex.charAt(2 * i + 1), 16));
        }
        return out;
    }

    /**
     * Lower-case hex of the bytes.
     */
    public static String encodeHex(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // Masking after the shift keeps the sign bits of a negative byte out of the index, so
            // 0xAB gives 'a' then 'b'.
            out[2 * i] = HEX[(data[i] >> 4) & 0xF];
            out[2 * i + 1] = HEX[data[i] & 0xF];
        }
        return new String(out);
    }
}
