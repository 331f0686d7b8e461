/*
 * Converts between byte arrays and standard Base64 text, using the A–Z, a–z, 0–9, +, / alphabet
 * with = padding. encode packs each three input bytes into a 24-bit value and emits four alphabet
 * characters, padding the last one or two leftover bytes. decode sends the string through decodeTo
 * into an in-memory stream, where decodeChar maps each character back to its 6-bit value. The
 * constant alphabet is the only shared state.
 */
package com.netease.epay.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Codec {

    /**
     * An index in this array is the 6-bit value, so decodeChar must stay its exact inverse.
     */
    private static final char[] ALPHABET = ("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnop" + "qrstuvwxyz0123456789+/").toCharArray();

    // 从Base64中获得下标数字
    private static int decodeChar(char ch) {
        int result;
        if (ch >= 'A' && ch <= 'Z') {
            result = ch - 'A';
        } else if (ch >= 'a' && ch <= 'z') {
            result = ch - 'a' + 26;
        } else if (ch >= '0' && ch <= '9') {
            result = ch - '0' + 26 + 26;
        } else {
            switch (ch) {
                case '+':
                    result = 62;
                    break;

                case '/':
                    result = 63;
                    break;

                // Padding decodes to 0 so it adds no bits; decodeTo checks for '=' separately to
                // know where to stop.
                case '=':
                    result = 0;
                    break;
                default:
                    throw new RuntimeException("unexpected code: " + ch);
            }
        }
        return result;
    }

    /**
     * 将二进制数据进行Base64编码
     *
     * @param binaryData
     *            输入二进制数据
     * @return 输出Base64编码得到的字符串
     */
    public static String encode(byte[] binaryData) {
        int ln = binaryData.length;
        int i = 0;
        StringBuffer outString = new StringBuffer(binaryData.length * 3 / 2);
        for (; i <= ln - 3; i += 3) {

            // Masking with 0xFF keeps negative bytes from sign-extending over the higher bytes of
            // the 24-bit group.
            int iw = ((binaryData[i] & 0xFF) << 16) | ((binaryData[i + 1] & 0xFF) << 8) | (binaryData[i + 2] & 0xFF);
            outString.append(ALPHABET[(int) ((iw >> 18) & 63)]);
            outString.append(ALPHABET[(int) ((iw >> 12) & 63)]);
            outString.append(ALPHABET[(int) ((iw >> 6) & 63)]);
            outString.append(ALPHABET[(int) (iw & 63)]);
        }
        // Two leftover bytes give three characters plus one '='; e.g. 0x4D, 0x61 makes iw
        // 0x4D6100, with indices 19, 22 and 4, so the tail is "TWE=".
        if (i == ln - 2) {
            int iw = ((binaryData[i] & 0xFF) << 16) | ((binaryData[i + 1] & 0xFF) << 8);
            i += 2;
            outString.append(ALPHABET[(int) ((iw >> 18) & 63)]);
            outString.append(ALPHABET[(int) ((iw >> 12) & 63)]);
            outString.append(ALPHABET[(int) ((iw >> 6) & 63)]);
            outString.append("=");
        } else if (i == ln - 1) {
            int iw = ((binaryData[i] & 0xFF) << 16);
            i += 1;
            outString.append(ALPHABET[(int) ((iw >> 18) & 63)]);
            outString.append(ALPHABET[(int) ((iw >> 12) & 63)]);
            outString.append("==");
        }
        return outString.toString();
    }

    /**
     * 将Base64编码的字符串进行解码
     *
     * @param in
     *            BASE64编码得到的字符串
     * @param out
     *            将传入的字符串解码得到的二进制数据直接写入到OutputStream对象
     * @throws IOException
     */
    private static void decodeTo(String in, OutputStream out) throws IOException {

        int i = 0;
        int ln = in.length();

        while (true) {
            // 跳过空白字符
            while (i < ln && in.charAt(i) <= ' ') {
                i++;
            }
            if (i == ln) {
                return;
            }

            // 每4个编码字符解码为3个字节
            int i32 = (decodeChar(in.charAt(i)) << 18) + (decodeChar(in.charAt(i + 1)) << 12)
                    + (decodeChar(in.charAt(i + 2)) << 6) + decodeChar(in.charAt(i + 3));

            // Each quartet must be complete, since fewer than four remaining characters make
            // charAt throw. For "TWE=" the value is 0x4D6100, so 0x4D is written here, 0x61 next,
            // and the '=' in fourth place ends decoding.
            out.write((i32 >> 16) & 0xFF);
            // Any '=' in these positions ends decoding outright, so text after the first padded
            // quartet is ignored.
            if (in.charAt(i + 2) == '=') {
                return;
            }

            out.write((i32 >> 8) & 0xFF);
            if (in.charAt(i + 3) == '=') {
                return;
            }

            out.write(i32 & 0xFF);
            i += 4;
        }

    }

    /**
     * 将Base64编码的字符串进行解码
     *
     * @param in
     *            BASE64编码得到的字符串
     * @return 返回将字符串解码得到的二进制数据
     */
    public static byte[] decode(String in) {

        final ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            decodeTo(in, baos);
        } catch (IOException e) {
            throw new RuntimeException();
        }

        // The bytes are copied out before close, so a close failure is only logged and the decoded
        // result is still returned.
        final byte[] out = baos.toByteArray();
        try {
            baos.close();
        } catch (IOException e) {
            LogUtil.e("base64", "Error while decoding BASE64: " + e.toString());
        }

        return out;
    }



}
