/*
 * Static helpers: closing streams without throwing, splitting a Content-Type header into mime type
 * and charset, hashing a URL to a hex string, and turning objects into bytes and back through Java
 * serialization. object2Byte and stream2Object are inverses, and they, like readBytes, close
 * streams through closeQuietly. No method declares a checked exception: failures are logged or
 * printed and end as null, a fallback or partial data.
 */
package com.iap.android.container.ams.resource.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * 文件工具类
 */
public class FileUtil {

    /**
     * Null is ignored. An IOException from close is logged as a warning and swallowed, so this can
     * run in cleanup code.
     */
    public static void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ioe) {
                Log.w("FileUtil", "Take it easy, just cannot close stream:" + ioe.getMessage());
            }
        }
    }

    /**
     * Get Content MimeType and Encoding from Headers
     * @param headers HTTP Response Headers
     * @return String[]: String[0] = MimeType, String[1] = Encoding
     */
    public static String[] getMineAndEncoding(Map<String, String> headers) {
        if (headers == null) {
            return new String[]{"", ""};
        }
        String contentType = null;
        // Every key is scanned case-insensitively. If several match, the last one iterated wins.
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (entry.getKey() != null && entry.getKey().equalsIgnoreCase("content-type")) {
                contentType = entry.getValue();
            }
        }
        if (contentType == null) {
            return new String[]{"", ""};
        }
        String mimeType;
        // utf-8 is used whenever a type is found but no charset value is parsed.
        String encoding = "utf-8";
        // For "text/html; charset=GBK" the split gives "text/html" and " charset=GBK", so the
        // result is {"text/html", "GBK"}. With three or more parts, only the mime type is kept and
        // the encoding stays utf-8.
        if (contentType.contains(";")) {
            // support ContentType charset=utf-8
            String[] array = contentType.split(";");
            mimeType = array[0].trim();
            if (array.length == 2) {
                array = array[1].trim().split("=");
                // A parameter without exactly one '=' keeps utf-8.
                if (array.length != 2) {
                    // do nothing
                } else {
                    if (array[0].trim().equalsIgnoreCase("charset")) {
                        encoding = array[1].trim();
                    }
                }
            }
        } else {
            // Without a ';', the whole value, untrimmed, is the mime type.
            mimeType = contentType;
        }
        return new String[]{mimeType, encoding};
    }

    public static String hashUrl(String url) {
        // A null or empty URL gives null.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String result = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII URLs hash according to
            // it.
            digest.update(url.getBytes());
            byte[] hash = digest.digest();

            // md2hex
            StringBuilder hashString = new StringBuilder();
            for (byte i : hash) {
                // Masking to 0..255 and padding single digits gives two hex characters per byte,
                // so -1 gives "ff" and 10 gives "0a". The 16-byte MD5 digest becomes 32
                // characters.
                String hex = Integer.toHexString(0xFF & i);
                if (hex.length() == 1) {
                    hashString.append('0');
                }
                hashString.append(hex);
            }
            result = hashString.toString();
        } catch (NoSuchAlgorithmException e) {
            // Without MD5 the result falls back to the decimal String.hashCode, which is shorter
            // and may be negative.
            result = String.valueOf(url.hashCode());
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Object怼成byte[]
     * @return object为空,返回null,object转成byte[]的过程中出现异常,也返回null
     */
    public static byte[] object2Byte(Object object) {
        if (object == null) {
            return null;
        }
        byte[] rst = null;
        ObjectOutputStream objectOutputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            // A graph holding a non-Serializable value throws NotSerializableException, an
            // IOException, and the method then returns null.
            objectOutputStream.writeObject(object);
            rst = byteArrayOutputStream.toByteArray();
            FileUtil.closeQuietly(byteArrayOutputStream);
            FileUtil.closeQuietly(objectOutputStream);
        } catch (IOException ex) {
            Log.e("FileUtil", "object2Byte error, error = " + ex);
        }
        return rst;
    }

    /**
     * read bytes from InputStream
     * @param inputStream inputSteam
     * @param close is close inputSteam
     */
    public static byte[] readBytes(InputStream inputStream, boolean close) {
        if (inputStream == null) {
            return null;
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Reads in 1024-byte chunks until read returns -1.
        byte buf[] = new byte[1024];
        int len;
        try {
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
        } catch (Throwable e) {
            Log.e("FileUtil","readBytes exception:" + e.getMessage());
        }
        byte resByte[] = outputStream.toByteArray();
        // Closed only when asked; otherwise the caller still owns the stream.
        if (close) {
            FileUtil.closeQuietly(inputStream);
        }
        return resByte;
    }

    /**
     * Returns the deserialized object, or null on a null stream or any failure. On success
     * objectInputStream.close() also closes inputStream whatever close says; on failure inputStream
     * is closed only when close is true.
     */
    public static Object stream2Object(InputStream inputStream, boolean close) {
        if (inputStream == null) {
            return null;
        }
        Object rst = null;
        try {
            // Input that is not serialization data makes this constructor throw, and the catch
            // turns that into null.
            ObjectInputStream objectInputStream = new ObjectInputStream(inputStream);
            rst = objectInputStream.readObject();
            objectInputStream.close();
            if (close) {
                FileUtil.closeQuietly(inputStream);
            }
        } catch(Exception e) {
            e.printStackTrace();
            if (close) {
                FileUtil.closeQuietly(inputStream);
            }
        }
        return rst;
    }

}
