/*
 * Computes the MD5 hash of a string's UTF-8 bytes as lowercase hex; md5 feeds a MessageDigest and
 * toHexString drains and formats it.
 */
package com.torrazo.yueduxing.helper;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    public static String md5(String uri) {
        String digestHex = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(uri.getBytes("utf-8"));
            digestHex = toHexString(messageDigest);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // Null when either checked exception was caught, so callers must handle null.
        return digestHex;
    }

    public static String toHexString(MessageDigest digest) {
        String digestHex = null;
        if (digest == null) {
            return digestHex;
        }

        byte digestBytes[] = digest.digest();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < digestBytes.length; i++) {
            // Each byte is masked to 0..255 and padded to two digits: 0x0A gives "a", written as
            // "0a", and -1 gives "ff", so 16 bytes make 32 characters.
            if (Integer.toHexString(0xFF & digestBytes[i]).length() == 1) {
                sb.append("0").append(Integer.toHexString(0xFF & digestBytes[i]));
            } else {
                sb.append(Integer.toHexString(0xFF & digestBytes[i]));
            }
        }
        return sb.toString();
    }
}
