/*
 * Reads and writes big-endian integers in byte arrays and converts bytes to and from hex strings.
 * The readers take an array and an offset, and they throw NativeClientException when the array is
 * null or too short for offset plus width. The writers keep only the low bytes of the value that
 * fit the width. Hex output is lowercase except from getUInt32Str.
 */
package com.draratro.snei.np.nativeclient.util;

import com.draratro.snei.np.nativeclient.NativeClientException;

import java.util.Locale;

public class BinaryUtil {

    /**
     * Combines two bytes into an unsigned value from 0 to 65535; for example, 0x12 then 0xAB give
     * 0x12AB, which is 4779. Masking with 0xff stops bytes above 0x7F from sign-extending.
     */
    public static int getUInt16(byte[] data, int offset) throws NativeClientException {
        int i;
        if (data == null || data.length < offset + 2) {
            throw new NativeClientException("Invalid input array");
        }
        i = 0;
        i |= (((int) data[offset + 0] & 0x000000ff) << 8);
        i |= (((int) data[offset + 1] & 0x000000ff) << 0);
        return i & 0x0000ffff;
    }

    /**
     * Returns one byte as 0..255; byte 0xFF, stored as -1, gives 255.
     */
    public static int getUChar8(byte[] data, int offset) throws NativeClientException {
        int i;
        if (data == null || data.length < offset + 1) {
            throw new NativeClientException("Invalid input array");
        }
        i = (int) data[offset + 0] & 0x000000ff;
        return i;
    }

    /**
     * Shifts in long so the result stays unsigned; FF FF FF FF gives 4294967295, not -1.
     */
    public static long getUInt32(byte[] data, int offset) throws NativeClientException {
        long l;
        if (data == null || data.length < offset + 4) {
            throw new NativeClientException("Invalid input array");
        }
        l = 0L;
        for (int ii = 0; ii < 4; ii++) {
            l |= (((long) data[offset + ii] & 0x000000ff) << (8 * (4 - ii - 1)));
        }
        return l & 0x00000000ffffffffL;
    }

    /**
     * The shift is done in int, so the first byte lands in bit 31 and the cast to long
     * sign-extends; for example, FF FF FF FE gives 0xFFFFFFFFFF000000 for the first term, and
     * after the OR the result is -2.
     */
    public static long getSignedInt32(byte[] data, int offset) throws NativeClientException {
        long l;
        if (data == null || data.length < offset + 4) {
            throw new NativeClientException("Invalid input array");
        }

        l = 0L;
        for (int ii = 0; ii < 4; ii++) {
            // int shift so that the top byte carries the sign
            l |= (long) ((data[offset + ii] & 0x000000ff) << (8 * (4 - ii - 1)));
        }
        return l;
    }

    /**
     * Assembles eight bytes, most significant first, into a long; a first byte of 0x80 or more
     * gives a negative result.
     */
    public static long getLong64(byte[] data, int offset) throws NativeClientException {
        long l;
        if (data == null || data.length < offset + 8) {
            throw new NativeClientException("Invalid input array");
        }
        l = 0;
        for (int ii = 0; ii < 8; ii++) {
            long a = (((long) (data[offset + ii] & 0xff)));
            l |= a << (8 * (8 - ii - 1));
        }
        return l & 0xffffffffffffffffL;
    }

    /**
     * Timestamps use the same 8-byte big-endian layout as getLong64.
     */
    public static long getTimestamp(byte[] data, int offset) throws NativeClientException {

        return getLong64(data, offset);
    }

    /**
     * The array must hold exactly four bytes, and they are read from index 0; the output is eight
     * uppercase hex digits with zero padding, so {0x0A, 0x1B, 0x2C, 0x3D} gives "0A1B2C3D".
     */
    public static String getUInt32Str(byte[] data, int offset) throws NativeClientException {
        if (data == null || data.length != 4) {
            throw new NativeClientException("Invalid input array");
        }

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 4; i++) {
            String s = Integer.toHexString(data[i] & 0xff);

            if (s.length() == 1) {
                sb.append("0");
            }

            sb.append(s);
        }

        return sb.toString().toUpperCase(Locale.ENGLISH);
    }

    /**
     * Writes the most significant byte first, which is the inverse of getLong64(byte[], int).
     */
    public static byte[] getLong64(long l) {
        byte[] data = new byte[8];

        for (int ii = 0; ii < 8; ii++) {
            data[ii] = (byte) (l >> (8 * (8 - ii - 1)));
        }
        return data;
    }

    public static byte[] getTimestamp(long l) {

        return getLong64(l);
    }

    /**
     * Keeps only the low 32 bits; for example, 0x100000001L is written as 00 00 00 01.
     */
    public static byte[] getUInt32(long l) {
        byte[] data = new byte[4];
        for (int ii = 0; ii < 4; ii++) {
            data[ii] = (byte) (l >> (8 * (4 - ii - 1)));
        }

        return data;
    }

    /**
     * Keeps only the low 16 bits, so 65536 is written as 00 00.
     */
    public static byte[] getUInt16(int l) {
        byte[] data = new byte[2];

        for (int ii = 0; ii < 2; ii++) {
            data[ii] = (byte) (l >> (8 * (2 - ii - 1)));
        }
        return data;
    }

    public static byte[] getUChar8(int c) {
        byte[] data = new byte[1];

        data[0] = (byte) c;

        return data;
    }

    /**
     * Returns the string representation of an octet string
     * 
     * @return a hex string representing the octets
     */
    public static String toHexString(byte[] data, int offset, int length) {
        // Copies the range first, so an offset or length outside the array makes arraycopy throw.
        byte[] target = new byte[length];
        System.arraycopy(data, offset, target, 0, length);
        return toHexString(target);
    }

    /**
     * Emits two lowercase hex digits per byte with no separator, so {0x0A, (byte) 0xFF} gives
     * "0aff"; masking with 0x0F after the shift still yields two digits for negative bytes.
     */
    public static String toHexString(byte[] data) {

        if (data == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < data.length; i++) {
            char[] line = {
                    Character.forDigit((data[i] >> 4) & 0x0F, 16),
                    Character.forDigit(data[i] & 0x0F, 16)
            };
            sb.append(line);
        }

        return sb.toString();
    }

    public static String toHexStringForDebug(byte[] data, int offset, int length) {
        byte[] target = new byte[length];
        System.arraycopy(data, offset, target, 0, length);
        return toHexStringForDebug(target);

    }

    /**
     * Uses the same digits as toHexString, but adds a space after each byte and a newline after
     * every sixteenth byte, giving rows like a dump.
     */
    public static String toHexStringForDebug(byte[] data) {
        if (data == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < data.length; i++) {
            char[] line = {
                    Character.forDigit((data[i] >> 4) & 0x0F, 16),
                    Character.forDigit(data[i] & 0x0F, 16)
            };
            sb.append(line);
            sb.append(" ");
            if (i % 16 == 15) {
                sb.append("\n");
            }
        }
        return sb.toString();

    }

    /**
     * @param str
     *            ascii representation of octets
     */
    public static byte[] toByteArray(String str) {

        if (str == null) {
            return null;
        }

        // Each pair of characters becomes one byte, and integer division drops an odd trailing
        // character, so "0aF" gives {0x0A}; a pair that is not hex makes parseInt throw
        // NumberFormatException.
        byte[] result = new byte[str.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) Integer.parseInt(str.substring(i * 2, i * 2 + 2), 16);
        }
        return result;
    }

    /**
     * Always returns exactly length bytes: shorter input is padded with zeros at the end and
     * longer input is cut, so "0102" with length 4 gives 01 02 00 00.
     */
    public static byte[] toByteArray(String src, int length) {

        if (src == null) {
            return null;
        }

        byte[] target = new byte[length];
        int strLen = src.length() / 2;

        if (strLen > length) {
            strLen = length;
        }

        for (int i = 0; i < strLen; i++) {
            target[i] = (byte) Integer.parseInt(src.substring(i * 2, i * 2 + 2), 16);
        }
        for (int i = 0; i < length - strLen; i++) {
            target[strLen + i] = 0;
        }
        return target;
    }

    /**
     * Returns a new array with the same bytes, or null for null input.
     */
    public static byte[] clone(byte[] srcBytes) {

        if (srcBytes == null) {
            return null;
        }

        byte[] cloneBytes = new byte[srcBytes.length];

        System.arraycopy(srcBytes, 0, cloneBytes, 0, srcBytes.length);

        return cloneBytes;
    }

}
