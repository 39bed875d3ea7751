/*
 * Saves and reads string values encrypted with CipherUtils, either in Android shared preferences
 * or in a JSON file where each key maps to one encrypted string. Reads decrypt with the key from
 * CipherUtils.getKey(), and writes encrypt with that same key before storing. The two file methods
 * hold the class lock, and saveToFile reads the existing JSON, adds or replaces one key, then
 * rewrites the whole file. Every method swallows any Throwable, so a failure shows up only as a
 * null result or a skipped write.
 */
package com.alipay.apmobilesecuritysdk.storage;

import android.content.Context;

import app.util.CommonUtils;

import crypto.CipherUtils;

import app.util.AttrResolver;

import app.util.FileUtils;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SecureStorage {
    /**
     * Returns null when the context is null, the filename or key is empty, the stored value is
     * missing or empty, or decryption throws; otherwise it returns the decrypted string. Mode 0 is
     * Context.MODE_PRIVATE.
     */
    public static String getFromPreferences(Context context, String filename, String key) {
        String value = null;
        if (context != null) {
            if (!AttrResolver.isEmpty(filename)) {
                if (!AttrResolver.isEmpty(key)) {
                    try {
                        String v = context.getSharedPreferences(filename, 0).getString(key, "");
                        if (!AttrResolver.isEmpty(v)) {
                            value = CipherUtils.decrypt(CipherUtils.getKey(), v);
                        }
                    } catch (Throwable th) {
                    }
                }
            }
        }
        return value;
    }
    public static String getFromFile(String file, String key) {
        String value = null;
        // Shares the class lock with saveToFile, so within this process a read never runs during
        // that method's read-modify-write of the file.
        synchronized (SecureStorage.class) {
            if (!AttrResolver.isEmpty(file)) {
                if (!AttrResolver.isEmpty(key)) {
                    try {
                        String content = FileUtils.readFile(file);
                        if (!AttrResolver.isEmpty(content)) {
                            // JSONObject.getString throws when the key is absent; the catch below
                            // turns that into a null result.
                            String temp = new JSONObject(content).getString(key);
                            if (!AttrResolver.isEmpty(temp)) {
                                value = CipherUtils.decrypt(CipherUtils.getKey(), temp);
                            }
                        }
                    } catch (Throwable th) {
                    }
                }
            }
        }
        return value;
    }
    /**
     * Nothing is written when the filename or key is empty, the context is null, or encryption or
     * saving throws.
     */
    public static void saveToPreferences(Context context, String filename, String key, String value) {
        if (!AttrResolver.isEmpty(filename)) {
            if (!AttrResolver.isEmpty(key)) {
                if (context != null) {
                    try {
                        Map<String, String> data = new HashMap<>();
                        data.put(key, CipherUtils.encrypt(CipherUtils.getKey(), value));
                        CommonUtils.saveToPreferences(context, filename, data);
                    } catch (Throwable th) {
                    }
                }
            }
        }
    }
    public static void saveToFile(String filePath, String key, String value) {
        synchronized (SecureStorage.class) {
            if (!AttrResolver.isEmpty(filePath)) {
                if (!AttrResolver.isEmpty(key)) {
                    try {
                        // Keeps the other keys already in the file; if its content is not valid
                        // JSON, the old content is dropped and only the new key is written.
                        String config = FileUtils.readFile(filePath);
                        JSONObject jsonObject = new JSONObject();
                        if (AttrResolver.isNotEmpty(config)) {
                            try {
                                jsonObject = new JSONObject(config);
                            } catch (Exception e) {
                                jsonObject = new JSONObject();
                            }
                        }
                        jsonObject.put(key, CipherUtils.encrypt(CipherUtils.getKey(), value));
                        // FileOutputStream truncates the file before the full JSON is written, and
                        // the finally block closes the writer even if the write fails.
                        Writer writer = new OutputStreamWriter(new FileOutputStream(filePath), "UTF-8");
                        try {
                            writer.write(jsonObject.toString());
                        } finally {
                            writer.close();
                        }
                        FileUtils.update(filePath);
                    } catch (Throwable th) {
                    }
                }
            }
        }
    }
}
