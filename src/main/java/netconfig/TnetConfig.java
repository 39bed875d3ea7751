/*
 * Static runtime settings for a network layer: cached identifiers, a control mode with its host
 * list, a failure counter with an expiry time, and access to SharedPreferences, a remote config
 * namespace and an optional A/B feature switch. It also carries a standalone Base64 codec driven
 * by Base64Tables. The preference helpers fall back to defaults, or do nothing, until prefs is
 * assigned elsewhere, so callers may use them before setup.
 */
package netconfig;

import codec.Base64Tables;
import logging.Logger2;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.aranger.utils.e_2;
import com.taobao.orange.OrangeConfig;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.android.spdy.spduLog;

public abstract class TnetConfig {
    /**
     * Volatile, so a write from one thread is seen by readers on other threads.
     */
    public static volatile String cachedAppKey = null;
    public static volatile String cachedToken = null;
    public static volatile String cachedUnitId = null;
    public static volatile int controlMode = 0;
    public static volatile ArrayList controlHosts = null;
    public static SharedPreferences prefs = null;
    public static volatile boolean enabled = false;
    /**
     * Paired with failureTime, which getFailureCount treats as the time the count expires.
     */
    public static volatile int failureCount = 0;
    public static volatile long failureTime = 0;
    public static e_2 remoteService = null;

    /**
     * Decodes Base64 using decodeTable, where a non-negative entry is a 6-bit digit, -1 marks a
     * character that is skipped and -2 marks padding; any other entry throws
     * IllegalArgumentException. The buffer is sized to length*3/4, an upper bound, and is trimmed
     * at the end when fewer bytes come out.
     */
    public static byte[] base64Decode(byte[] input) {
        int length = input.length;
        int capacity = length * 3 / 4;
        byte[] output = new byte[capacity];
        int[] decodeTable = Base64Tables.decodeTable;
        int inputPos = 0;
        int state = 0;
        int value = 0;
        int outputPos = 0;
        // state counts the characters read of the current quad; 4 and 5 mean padding was seen
        while (inputPos < length) {
            if (state == 0) {
                // fast path over whole quads of valid characters
                while (inputPos + 4 <= length) {
                    // OR-ing the four shifted entries gives a negative value if any entry is
                    // negative, so one test sends skipped, padding or bad characters to the slow
                    // path. Example: digits 19, 22, 5 and 46 give 0x4D616E, written as the bytes
                    // 0x4D, 0x61 and 0x6E.
                    value = decodeTable[input[inputPos] & 0xff] << 18 | decodeTable[input[inputPos + 1] & 0xff] << 12
                            | decodeTable[input[inputPos + 2] & 0xff] << 6 | decodeTable[input[inputPos + 3] & 0xff];
                    if (value < 0) {
                        break;
                    }
                    output[outputPos + 2] = (byte) value;
                    output[outputPos + 1] = (byte) (value >> 8);
                    output[outputPos] = (byte) (value >> 16);
                    outputPos += 3;
                    inputPos += 4;
                }
                if (inputPos >= length) {
                    break;
                }
            }
            int digit = decodeTable[input[inputPos] & 0xff];
            inputPos++;
            switch (state) {
                case 0:
                    if (digit >= 0) {
                        state++;
                        value = digit;
                    } else if (digit != -1) {
                        throw new IllegalArgumentException("bad base-64");
                    }
                    break;
                case 1:
                    if (digit >= 0) {
                        value = value << 6 | digit;
                        state++;
                    } else if (digit != -1) {
                        throw new IllegalArgumentException("bad base-64");
                    }
                    break;
                case 2:
                    if (digit >= 0) {
                        value = value << 6 | digit;
                        state++;
                    } else if (digit == -2) {
                        // Padding after two digits: their 12 bits hold one byte in the top 8, so
                        // shifting right by 4 drops the spare bits, and state 4 then requires a
                        // second padding mark.
                        output[outputPos] = (byte) (value >> 4);
                        state = 4;
                        outputPos++;
                    } else if (digit != -1) {
                        throw new IllegalArgumentException("bad base-64");
                    }
                    break;
                case 3:
                    if (digit >= 0) {
                        value = value << 6 | digit;
                        output[outputPos + 2] = (byte) value;
                        output[outputPos + 1] = (byte) (value >> 8);
                        output[outputPos] = (byte) (value >> 16);
                        outputPos += 3;
                        state = 0;
                    } else if (digit == -2) {
                        // Padding after three digits: the 18 bits hold two bytes, shifted right by
                        // 2 to drop the spare bits.
                        output[outputPos + 1] = (byte) (value >> 2);
                        output[outputPos] = (byte) (value >> 10);
                        outputPos += 2;
                        state = 5;
                    } else if (digit != -1) {
                        throw new IllegalArgumentException("bad base-64");
                    }
                    break;
                case 4:
                    if (digit == -2) {
                        state++;
                    } else if (digit != -1) {
                        throw new IllegalArgumentException("bad base-64");
                    }
                    break;
                case 5:
                    // After the final padding mark, only skipped characters may follow.
                    if (digit != -1) {
                        throw new IllegalArgumentException("bad base-64");
                    }
                    break;
                default:
                    break;
            }
        }
        // Unpadded input is accepted: two or three leftover digits still yield one or two bytes.
        // One leftover digit, or a single padding mark where two were needed, is rejected.
        switch (state) {
            case 1:
            case 4:
                throw new IllegalArgumentException("bad base-64");
            case 2:
                output[outputPos] = (byte) (value >> 4);
                outputPos++;
                break;
            case 3:
                output[outputPos] = (byte) (value >> 10);
                output[outputPos + 1] = (byte) (value >> 2);
                outputPos += 2;
                break;
            default:
                break;
        }
        // Example: 8 input characters ending in two padding marks give capacity 6 but outputPos 4,
        // so a 4-byte copy is returned.
        if (outputPos != capacity) {
            byte[] trimmed = new byte[outputPos];
            System.arraycopy(output, 0, trimmed, 0, outputPos);
            output = trimmed;
        }
        return output;
    }

    /**
     * Encodes to padded Base64: each full 3-byte group becomes 4 characters, and a 1- or 2-byte
     * tail becomes one padded quad. So 5 input bytes give 4 + 4 = 8 output bytes.
     */
    public static byte[] base64EncodeInner(byte[] input) {
        int length = input.length;
        byte[] encodeTable = Base64Tables.encodeTable;
        int fullLength = length / 3 * 4;
        byte[] output = new byte[length % 3 > 0 ? fullLength + 4 : fullLength];
        int inputPos = 0;
        int lineCounter = -1;
        int outputPos = 0;
        while (inputPos + 3 <= length) {
            int value = (input[inputPos] & 0xff) << 16 | (input[inputPos + 1] & 0xff) << 8 | input[inputPos + 2] & 0xff;
            output[outputPos] = encodeTable[value >> 18 & 0x3f];
            output[outputPos + 1] = encodeTable[value >> 12 & 0x3f];
            output[outputPos + 2] = encodeTable[value >> 6 & 0x3f];
            output[outputPos + 3] = encodeTable[value & 0x3f];
            if (--lineCounter == 0) {
                output[outputPos + 4] = 10;
                outputPos += 5;
                lineCounter = 19;
            } else {
                outputPos += 4;
            }
            inputPos += 3;
        }
        if (inputPos == length - 1) {
            // One leftover byte is shifted left by 4 to fill 12 bits, then emitted as two
            // characters followed by two '=' (61).
            int value = (input[inputPos] & 0xff) << 4;
            output[outputPos] = encodeTable[value >> 6 & 0x3f];
            output[outputPos + 1] = encodeTable[value & 0x3f];
            output[outputPos + 2] = 61;
            output[outputPos + 3] = 61;
        } else if (inputPos == length - 2) {
            // Two leftover bytes are shifted left by 2 to fill 18 bits, then emitted as three
            // characters and one '='.
            int value = (input[inputPos] & 0xff) << 10 | (input[inputPos + 1] & 0xff) << 2;
            output[outputPos] = encodeTable[value >> 12 & 0x3f];
            output[outputPos + 1] = encodeTable[value >> 6 & 0x3f];
            output[outputPos + 2] = encodeTable[value & 0x3f];
            output[outputPos + 3] = 61;
        }
        return output;
    }

    public static String base64EncodeToString(byte[] input) {
        try {
            // Every Java platform must support US-ASCII, so the AssertionError marks a case that
            // should not arise.
            return new String(base64EncodeInner(input), "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    public static int getFailureCount() {
        // Clears the counter once the current time passes failureTime; for example, with
        // failureTime 1000, a call at 1001 resets both fields and returns 0.
        if (failureCount > 0 && System.currentTimeMillis() - failureTime > 0) {
            failureTime = 0L;
            failureCount = 0;
        }
        return failureCount;
    }

    /**
     * Only modes 1 and 2 with a non-empty list take effect, and they store a copy of the list; any
     * other input sets mode 0 and leaves controlHosts unchanged. For modes 1 and 2 the list must
     * be non-null, since isEmpty is called on it; for other modes it is never touched.
     */
    public static void setControlMode(int tnetEarlierThanDisableFrom, ArrayList list) {
        if ((tnetEarlierThanDisableFrom == 1 || tnetEarlierThanDisableFrom == 2) && !list.isEmpty()) {
            controlMode = tnetEarlierThanDisableFrom;
            controlHosts = new ArrayList(list);
            Logger2.log("awcn.AmdcRuntimeInfo", "[setControlMode]", null, "mode", Integer.valueOf(controlMode), "list", controlHosts);
            return;
        }
        controlMode = 0;
        Logger2.log("awcn.AmdcRuntimeInfo", "[setControlMode]", null, "mode", Integer.valueOf(controlMode));
    }

    public static String getRemoteConfig(String key) {
        try {
            // Reads from the tnet4Android_sdk namespace; null comes back when the key is absent or
            // the config call throws.
            return OrangeConfig.getInstance().getConfig("tnet4Android_sdk", key, null);
        } catch (Exception unused) {
            spduLog.Logi("tnetsdk.RemoteConfigImp", "can not get config");
            return null;
        }
    }

    /**
     * Here the default comes first, unlike in getPrefBoolean; with prefs unset, the default is
     * returned.
     */
    public static long getPrefLong(long defaultValue, String key) {
        SharedPreferences sharedPreferences = prefs;
        return sharedPreferences != null ? sharedPreferences.getLong(key, defaultValue) : defaultValue;
    }

    public static boolean getPrefBoolean(String key, boolean defaultValue) {
        SharedPreferences sharedPreferences = prefs;
        return sharedPreferences != null ? sharedPreferences.getBoolean(key, defaultValue) : defaultValue;
    }

    public static Boolean isAbGlobalFeatureOpened(Context context, String featureName) {
        try {
            // Looked up by reflection so the code runs without the A/B library; if the class or
            // method is missing, the Throwable branch returns null.
            Class<?> cls = Class.forName("com.taobao.android.ab.api.ABGlobal");
            // isFeatureOpened is invoked as a static method, so the receiver argument is ignored.
            Boolean bool = (Boolean) cls.getDeclaredMethod("isFeatureOpened", Context.class, String.class).invoke(cls, context, featureName);
            // Throws NullPointerException on a null result, which the catch turns into a logged
            // null return.
            bool.getClass();
            spduLog.Tloge("tnetsdk.RemoteConfigImp", null, "[isABGlobalFeatureOpened]", "featureName", featureName, "status", bool);
            return bool;
        } catch (Throwable th) {
            spduLog.Tloge("tnetsdk.RemoteConfigImp", null, "[isABGlobalFeatureOpened]", th);
            return null;
        }
    }

    public static void setPrefBoolean(String key, boolean value) {
        SharedPreferences sharedPreferences = prefs;
        if (sharedPreferences != null) {
            // apply writes asynchronously; when prefs is unset, the value is dropped.
            sharedPreferences.edit().putBoolean(key, value).apply();
        }
    }
}
