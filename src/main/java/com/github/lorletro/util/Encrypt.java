/*
 * Two string helpers: a reversible per-character XOR transform, and an MD5 digest rendered as
 * lowercase hexadecimal.
 */
package com.github.lorletro.util;

import java.security.MessageDigest;

public class Encrypt {

    /**
     * XORs each char with 0x6c, so applying it twice restores the input; e.g. 'A' (0x41) becomes
     * 0x2d, '-'.
     */
    public static String Md5Encrypt(String input) {
        //将明文转化为字符数组
        char[] charArray = input.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            //明文字符异或0x6c，转化为密文
            charArray[i] = (char) (charArray[i] ^ 0x6c);
        }
        return new String(charArray);
    }

    public static String MD5(String str) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            // An empty string signals that no MD5 digest was available.
            return "";
        }

        char[] charArray = str.toCharArray();
        byte[] byteArray = new byte[charArray.length];

        for (int i = 0; i < charArray.length; i++) {
            // Each char is cast to one byte, keeping only its low 8 bits.
            byteArray[i] = (byte) charArray[i];
        }
        byte[] md5Bytes = md.digest(byteArray);
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            // Masking gives 0 to 255 instead of a negative byte value.
            int val = ((int) md5Bytes[i]) & 0xff;
            // The pad keeps two digits per byte, e.g. 10 becomes "0a", so the result is always 32
            // characters.
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }

}
