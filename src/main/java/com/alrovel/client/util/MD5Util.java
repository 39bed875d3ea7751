/*
 * Computes MD5 digests of strings in two encodings. MD5STR and getMD5Str return Base64; getMD5
 * returns upper-case hex through bytes2hex; getMD5Str2 and md5 return lower-case hex. MD5STR and
 * getMD5Str encode the text with the platform default charset, while the others use UTF-8, so
 * their digests agree only where the default is UTF-8.
 */
package com.alrovel.client.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /*
     * md5 后进行 Base64 编码
     * */
    public static String MD5STR(String text) {
        byte[] bHash = null;
        MessageDigest md5 = null;
        try {

            md5 = MessageDigest.getInstance("MD5");

            md5.reset();

            // A null text throws NullPointerException here, and it is not caught.
            byte[] m = text.getBytes();
            md5.update(m);
            bHash = md5.digest();
        } catch (NoSuchAlgorithmException e) {
        }

        // Base64.DEFAULT ends the output with a newline. A 16-byte digest gives 24 characters,
        // "==" padding included, plus that newline, and callers comparing strings must allow for
        // it.
        String encodedstr = new String(Base64.encode(bHash, Base64.DEFAULT));

        return encodedstr;
    }


    /**
     * Each byte becomes two upper-case hex digits. Byte -1 masks to 255 and gives "FF"; byte 10
     * gives "A", which is padded to "0A". A null array throws.
     */
    public static String bytes2hex(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        String tmp = null;
        for (int i = 0; i < bytes.length; i++) {
            // 将每个字节与0xFF进行与运算，然后转化为10进制，然后借助于Integer再转化为16进制
            tmp = Integer.toHexString(0xFF & bytes[i]).toUpperCase();
            if (tmp.length() < 2) {
                tmp = "0" + tmp;
            }
            sb.append(tmp);
        }
        return sb.toString();
    }


    /**
     * 获取字符串的MD5值
     *
     * @param
     * @return
     */
    public static String getMD5(String data) throws NoSuchAlgorithmException {
        // Unlike the other variants, this one passes NoSuchAlgorithmException to the caller. The
        // result is 32 upper-case hex characters.
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try {
            digest.update(data.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] bytes = digest.digest();
        return bytes2hex(bytes);
    }


    /**
     * 对字符串md5加密(转 Base64 字符串)
     *
     * @param str
     * @return
     */
    public static String getMD5Str(String str) {
        byte[] digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(str.getBytes());
            digest = md.digest();
        } catch (NoSuchAlgorithmException ex) {

        }

        // This does the same work as MD5STR, so the same input gives the same string from both.
        String encodedstr = new String(Base64.encode(digest, Base64.DEFAULT));

        return encodedstr;
    }

    /**
     * 对字符串md5加密(转 16进制的字符串)
     *
     * @param str
     * @return
     */
    public static String getMD5Str2(String str) {
        MessageDigest messageDigest = null;

        try {
            messageDigest = MessageDigest.getInstance("MD5");//这里使用MD5的参数，来指定我们使用的是MD5加密

            messageDigest.reset();

            messageDigest.update(str.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] byteArray = messageDigest.digest();

        StringBuffer md5StrBuff = new StringBuffer();

        for (int i = 0; i < byteArray.length; i++) {
            // Lower-case hex with zero padding: byte 5 gives "05", so MD5's 16 bytes always give
            // 32 characters.
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
                md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
            else
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
        }

        return md5StrBuff.toString();
    }

    /**
     * 获取到MD5
     * @param value
     * @return
     */
    public static String md5(String value) {
        // Null input gives null. If MD5 or UTF-8 is unavailable, the input is returned unhashed.
        if (value == null) {
            return null;
        }

        byte[] digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            digest = md.digest(value.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            return value;
        }

        byte[] byteArray = digest;

        StringBuffer md5StrBuff = new StringBuffer();

        for (int i = 0; i < byteArray.length; i++) {
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
                md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
            else
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
        }

        // For the same input this equals getMD5Str2 and is the lower-case form of getMD5.
        String strmd5 = md5StrBuff.toString();

        return strmd5;
    }

}
