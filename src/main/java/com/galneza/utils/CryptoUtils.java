package com.galneza.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CryptoUtils {

    private static String TAG = "SecurityUtils";

    //获取文件的md5值
    public static String md5File(File file) {

        String result = null;//记录所求的md5值
        // Directories and missing paths skip hashing and return null.
        if (file.isFile()) {
            //count用于记录每次读到的字节数
            int count;
            MessageDigest digest;
            // MessageDigest对象用于求MD5的值
            byte[] buffer = new byte[1024];//缓冲，每次读取1kb的文件
            try (FileInputStream in = new FileInputStream(file)) {//文件输入流
                digest = MessageDigest.getInstance("MD5");
                while ((count = in.read(buffer, 0, 1024)) != -1)   //判断是否读完
                //-1不是有效的字节，所以可以用来判断流是否已经读完
                {
                    //注意：只更新实际读到的字节数，用buffer.length会算入旧数据
                    digest.update(buffer, 0, count);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On any read or algorithm failure the method returns null rather than a partial
                // digest.
                return result;
            }
            //获取求得的MD5，并转化成16进制
            result = bytesToHex(digest.digest());
        }
        return result;
    }

    //字符串的md5值，小写16进制
    public static String md5(String code) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(code.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            System.out.println("NoSuchAlgorithmException caught!");
            System.exit(-1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] messageDigest = md.digest();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < messageDigest.length; i++) {
            // Bytes below 0x10 get a leading "0", e.g. 0x0a becomes "0a", keeping the result at 32
            // characters.
            if (Integer.toHexString(0xFF & messageDigest[i]).length() == 1) {
                sb.append("0").append(
                        Integer.toHexString(0xFF & messageDigest[i]));
            } else {
                sb.append(Integer.toHexString(0xFF & messageDigest[i]));
            }
        }
        // toHexString already gives lowercase letters; toLowerCase keeps that format fixed.
        return sb.toString().toLowerCase();
    }

    //字节数组转化为16进制数
    public static String bytesToHex(byte[] bytes) {
        StringBuilder md5str = new StringBuilder("");
        // Null or empty input gives null, not "".
        if (bytes != null && bytes.length > 0) {
            for (int i = 0; i < bytes.length; i++) {
                int v = bytes[i] & 0xFF;
                String hv = Integer.toHexString(v);
                if (hv.length() < 2) {//不够的用0补齐
                    md5str.append(0);
                }
                md5str.append(hv);
            }
            return md5str.toString();
        }
        return null;
    }

    /**
     * md5Short yields 16 hex chars, substring(3, 12) keeps 9 of them, and a second md5Short yields
     * 16 again, so KEY is 16 ASCII bytes. encrypt and decrypt share KEY, so changing the literal
     * or the indexes changes both.
     */
    private static final byte[] KEY = md5Short(md5Short("DSJFIVJDG845234").substring(3, 12)).getBytes();

    static String md5Short(String code) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(code.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            System.out.println("NoSuchAlgorithmException caught!");
            System.exit(-1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] messageDigest = md.digest();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < messageDigest.length; i++) {

            // 转为无符号值，例如 -1 & 0xff = 255
            if (Integer.toHexString(0xFF & messageDigest[i]).length() == 1) {
                sb.append("0").append(
                        Integer.toHexString(0xFF & messageDigest[i]));
            } else {
                sb.append(Integer.toHexString(0xFF & messageDigest[i]));
            }
        }
        // Keeps characters 8 to 23 of the 32-character hex digest, i.e. the middle 16.
        return sb.substring(8, 24).toString();
    }

    public static String decrypt(String data) {
        // Empty or null input returns "" without touching the cipher.
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        // Reverses encrypt: Base64 decode first, then ByteCipher with the same KEY.
        byte[] encoded = DeviceUtils.stringToBytes(data);
        byte[] cipherBytes = Base64.decode(encoded, Base64.DEFAULT);
        if (cipherBytes == null) {
            return "";
        } else {
            byte[] plainBytes = new ByteCipher().decrypt(cipherBytes, KEY);
            // A null cipher result also returns "", so callers cannot tell a failure from empty
            // plaintext.
            return plainBytes == null ? "" : DeviceUtils.bytesToString(plainBytes);
        }
    }

    public static String encrypt(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }

        byte[] plainBytes = DeviceUtils.stringToBytes(data);
        byte[] cipherBytes = new ByteCipher().encrypt(plainBytes, KEY);
        // Base64.DEFAULT wraps long output with line breaks; decrypt also uses DEFAULT, which
        // accepts them.
        byte[] encoded = Base64.encode(cipherBytes, Base64.DEFAULT);
        return DeviceUtils.bytesToString(encoded);
    }

    /**
     * 生成MD5
     */
    public static String md5Str(String data) {

        String md5Str = null;
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            // On an algorithm or encoding failure this method returns null.
            byte[] bys = digest.digest(data.getBytes("UTF-8"));
            // 将byte[]数组转换为字符串
            StringBuilder hexString = new StringBuilder(bys.length * 2);
            for (byte b : bys) {
                // Values below 0x10 get a leading "0", e.g. 0x05 becomes "05", keeping two
                // characters per byte.
                if ((b & 0xff) < 0x10)
                    hexString.append("0");
                hexString.append(Integer.toHexString(b & 0xff));
            }
            md5Str = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return md5Str;
    }
}
