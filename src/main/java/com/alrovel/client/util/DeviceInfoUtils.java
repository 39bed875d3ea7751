/*
 * Collects device details for event reports and caches the device id and screen size in static
 * fields. getDeviceId finds or creates a persistent id. getSystemProperties returns an empty
 * object until AlroVelClient.initConfigure is set; after that it combines the network, version, IP
 * and screen helpers with fixed labels into one JSONObject. Each helper falls back to a fixed
 * default when its lookup fails, so the report always gets a value for that key.
 */
package com.alrovel.client.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.alrovel.client.AlroVelClient;
import com.ut.device.UTDevice;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 设备信息采集工具类
 */
public class DeviceInfoUtils {
    private static final String TAG = "DeviceInfoUtils";
    // 设备ID
    public static String deviceId = "";
    // 屏幕分辨率
    private static String screenResolution = "";

    // 获取设备ID
    public static String getDeviceId(Context context) {
        // The id is looked up in this order: the in-memory field, then SharedPreferences under
        // "deviceId", then the UTDevice utdid, then a new random UUID. Each value found or created
        // is stored in both the field and the preferences, so later calls return it from memory.
        try {
            // 如果已经生成过设备ID，直接返回
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId;
            }
            //先从spf里取，如果没有，判断utdid是否为空，如果不为空，保存并返回。如果为空，使用uuid生成，保存并返回
            String spfDeviceId = SharedPreferencesUtils.getString(context,
                    "deviceId", "");
            if (!TextUtils.isEmpty(spfDeviceId)) {
                deviceId = spfDeviceId;
            } else {
                if (TextUtils.isEmpty(spfDeviceId)) {
                    //使用UTDevice生成的设备id
                    Method method = UTDevice.class.getMethod("getUtdid", Context.class);
                    spfDeviceId = (String) method.invoke(null, context);
                }
                // An empty utdid falls through to a fresh UUID, so this path never stores an empty
                // id.
                if (!TextUtils.isEmpty(spfDeviceId)) {
                    SharedPreferencesUtils.putString(context, "deviceId", spfDeviceId);
                    deviceId = spfDeviceId;
                } else {
                    // UUID.toString gives 36 lower-case characters, for example 8-4-4-4-12 hex
                    // groups.
                    deviceId = UUID.randomUUID().toString();
                    SharedPreferencesUtils.putString(context, "deviceId", deviceId);
                }
            }
            return deviceId;
        } catch (Exception e) {
            // Any exception along the way ends here with an upper-case UUID. That UUID is saved
            // and replaces whatever was stored under "deviceId".
            deviceId = UUID.randomUUID().toString().toUpperCase(Locale.ROOT);
            SharedPreferencesUtils.putString(context, "deviceId", deviceId);
            return deviceId;
        }
    }

    // 获取应用版本号
    private static String getAppVersion(Context context) {
        try {
            // Flag 0 requests no extra package data; only versionName is read. A lookup failure
            // returns "1.0.0".
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            ClientLogUtils.e(TAG, "getAppVersion error: " + e.getMessage());
            return "1.0.0";
        }
    }

    // 获取IP地址
    private static String getIPAddress() {
        try {
            // Returns the first non-loopback address whose text has no colon, which skips IPv6
            // literals. Interfaces are checked in enumeration order. The value is not cached, so
            // it reflects the network at call time.
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && address.getHostAddress().indexOf(":") == -1) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            ClientLogUtils.e(TAG, "getIPAddress error: " + e.getMessage());
        }
        // If nothing matches, or on a SocketException, a fixed literal address is returned instead
        // of null.
        return "192.168.10.6";
    }

    // 获取网络类型
    private static String getNetworkType(Context context) {
        try {
            // Only Wi-Fi and mobile are recognised. Any other type, no active network, or a
            // network that is not connected all give "unknown".
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        return "WiFi";
                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        return "mobile";
                    }
                }
            }
        } catch (Exception e) {
            ClientLogUtils.e(TAG, "getNetworkType error: " + e.getMessage());
        }
        return "unknown";
    }

    // 获取网络子类型（移动网络制式）
    private static String getNetworkSubtype(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    // On Wi-Fi the subtype is also "WiFi", so the access and access_subtype fields
                    // match.
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        return "WiFi";
                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        //移动网络制式
                        switch (networkInfo.getSubtype()) {
                            case 1:
                                return "GPRS";
                            case 2:
                                return "EDGE";
                            case 3:
                                return "UMTS";
                            case 4:
                                return "CDMA";
                            case 5:
                                return "EVDO_0";
                            case 6:
                                return "EVDO_A";
                            case 7:
                                return "1xRTT";
                            case 8:
                                return "HSDPA";
                            case 9:
                                return "HSUPA";
                            case 10:
                                return "HSPA";
                            case 11:
                                return "iDEN";
                            case 12:
                                return "EVDO_B";
                            case 13:
                                return "LTE";
                            case 14:
                                return "eHRPD";
                            case 15:
                                return "HSPAP";
                            default:
                                return "unknown";
                        }
                    }
                }
            }
        } catch (Exception e) {
            ClientLogUtils.e(TAG, "getNetworkSubtype error: " + e.getMessage());
        }
        return "unknown";
    }

    // 获取屏幕分辨率
    private static String getScreenResolution(Context context) {
        try {
            // The first successful read is cached for the process. Later calls return the same
            // string even if the orientation has changed since.
            if (!TextUtils.isEmpty(screenResolution)) {
                return screenResolution;
            }
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                // widthPixels 1080 and heightPixels 2400, for example, produce "1080x2400".
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                int width = displayMetrics.widthPixels;
                int height = displayMetrics.heightPixels;
                screenResolution = width + "x" + height;
                return screenResolution;
            }
        } catch (Exception e) {
            ClientLogUtils.e(TAG, "getScreenResolution error: " + e.getMessage());
        }
        // A missing window manager or an exception returns a fixed default without caching it, so
        // the next call tries again.
        return "1080x1920";
    }

    // 获取系统信息
    public static JSONObject getSystemProperties(Context context) {
        JSONObject systemProperty = new JSONObject();
        // Until the client is configured, no device lookups run and callers get an empty object.
        if (!AlroVelClient.initConfigure) {
            return systemProperty;
        }
        // Keys are added one by one. If a put throws, the keys already added stay and the partial
        // object is returned.
        try {
            systemProperty.put("access", getNetworkType(context));
            systemProperty.put("access_subtype", getNetworkSubtype(context));
            systemProperty.put("app_version", getAppVersion(context));
            systemProperty.put("browser", "");
            // channel, device_type, scene, sdk_type and sdk_version are constants and are not read
            // from the device.
            systemProperty.put("channel", "AppStore");
            systemProperty.put("device_brand", Build.BRAND);
            systemProperty.put("device_model", Build.MODEL);
            systemProperty.put("device_type", "mobile");
            systemProperty.put("ip", getIPAddress());
            systemProperty.put("os", "Android");
            systemProperty.put("os_version", Build.VERSION.RELEASE);
            systemProperty.put("resolution", getScreenResolution(context));
            systemProperty.put("scene", "main_app");
            systemProperty.put("sdk_type", "Android");
            systemProperty.put("sdk_version", "1.0.0");
        } catch (Exception e) {
            ClientLogUtils.e(TAG, "getSystemProperties error: " + e.getMessage());
        }
        return systemProperty;
    }
}
