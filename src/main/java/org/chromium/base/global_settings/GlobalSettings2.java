/*
 * Static facade over GlobalSettingsImpl made of fixed-key getters for specific numeric setting
 * ids, two fixed-key setters, by-name lookups that turn a name into an index through SettingKeys2,
 * and observer registration. The fixed-key getters read from whichever backend GlobalSettingsImpl
 * holds at the moment of the call, so results change once it switches backends. The type in a
 * getter's name only chooses how GlobalSettingsImpl converts the stored string; nothing checks
 * that the key really holds that type.
 */
package org.chromium.base.global_settings;

import org.chromium.base.o0_2;

public final class GlobalSettings2 {

    private static final GlobalSettings2 INSTANCE = new GlobalSettings2();
    
    /**
     * An int getter throws NumberFormatException when its key's text is not a decimal integer, a
     * boolean getter yields true only for "true" in any letter case, and a string getter returns
     * the stored text unchanged.
     */
    public static String getStringSetting200() {
        return GlobalSettingsImpl.getStringSetting(200);
    }

    public static boolean getBooleanSetting10() {
        return GlobalSettingsImpl.getBooleanSetting(10);
    }

    public static boolean getBooleanSetting13() {
        return GlobalSettingsImpl.getBooleanSetting(13);
    }

    public static int getIntSetting128() {
        return GlobalSettingsImpl.getIntSetting(128);
    }

    public static int getIntSetting147() {
        return GlobalSettingsImpl.getIntSetting(147);
    }

    public static int getIntSetting129() {
        return GlobalSettingsImpl.getIntSetting(129);
    }

    public static String getStringSetting214() {
        return GlobalSettingsImpl.getStringSetting(214);
    }

    public static int getIntSetting132() {
        return GlobalSettingsImpl.getIntSetting(132);
    }

    public static int getIntSetting133() {
        return GlobalSettingsImpl.getIntSetting(133);
    }

    public static boolean getBooleanSetting80() {
        return GlobalSettingsImpl.getBooleanSetting(80);
    }

    public static boolean getBooleanSetting81() {
        return GlobalSettingsImpl.getBooleanSetting(81);
    }

    public static boolean getBooleanSetting99() {
        return GlobalSettingsImpl.getBooleanSetting(99);
    }

    public static boolean getBooleanSetting88() {
        return GlobalSettingsImpl.getBooleanSetting(88);
    }

    public static boolean getBooleanSetting89() {
        return GlobalSettingsImpl.getBooleanSetting(89);
    }

    public static boolean getBooleanSetting93() {
        return GlobalSettingsImpl.getBooleanSetting(93);
    }

    public static int getIntSetting149() {
        return GlobalSettingsImpl.getIntSetting(149);
    }

    public static String getStringSetting189() {
        return GlobalSettingsImpl.getStringSetting(189);
    }

    public static String getStringSetting190() {
        return GlobalSettingsImpl.getStringSetting(190);
    }

    public static String getStringSetting191() {
        return GlobalSettingsImpl.getStringSetting(191);
    }

    public static String getStringSetting192() {
        return GlobalSettingsImpl.getStringSetting(192);
    }

    public static String getStringSetting229() {
        return GlobalSettingsImpl.getStringSetting(229);
    }

    public static boolean getBooleanSetting11() {
        return GlobalSettingsImpl.getBooleanSetting(11);
    }

    public static boolean getBooleanSetting106() {
        return GlobalSettingsImpl.getBooleanSetting(106);
    }

    public static int getIntSetting171() {
        return GlobalSettingsImpl.getIntSetting(171);
    }

    /**
     * Writes the string "false" to key 10, the key getBooleanSetting10 reads, so after this call
     * that getter returns false; with the Java backend the result is false when the value was
     * already "false".
     */
    public static boolean setSettingFalse() {
        return GlobalSettingsImpl.setSettingFalse();
    }

    public static int getIntSetting113() {
        return GlobalSettingsImpl.getIntSetting(113);
    }

    public static int getIntSetting114() {
        return GlobalSettingsImpl.getIntSetting(114);
    }

    public static boolean getBooleanSetting0() {
        return GlobalSettingsImpl.getBooleanSetting(0);
    }

    public static int getIntSetting115() {
        return GlobalSettingsImpl.getIntSetting(115);
    }

    public static int getIntSetting116() {
        return GlobalSettingsImpl.getIntSetting(116);
    }

    public static int getIntSetting117() {
        return GlobalSettingsImpl.getIntSetting(117);
    }

    public static String getStringSetting176() {
        return GlobalSettingsImpl.getStringSetting(176);
    }

    public static String getStringSetting177() {
        return GlobalSettingsImpl.getStringSetting(177);
    }

    public static String getStringSetting178() {
        return GlobalSettingsImpl.getStringSetting(178);
    }

    public static boolean getBooleanSetting2() {
        return GlobalSettingsImpl.getBooleanSetting(2);
    }

    public static boolean getBooleanSetting31() {
        return GlobalSettingsImpl.getBooleanSetting(31);
    }

    public static boolean getBooleanSetting26() {
        return GlobalSettingsImpl.getBooleanSetting(26);
    }

    public static String getStringSetting203() {
        return GlobalSettingsImpl.getStringSetting(203);
    }

    public static boolean getBooleanSetting107() {
        return GlobalSettingsImpl.getBooleanSetting(107);
    }

    public static boolean getBooleanSetting42() {
        return GlobalSettingsImpl.getBooleanSetting(42);
    }

    public static boolean getBooleanSetting47() {
        return GlobalSettingsImpl.getBooleanSetting(47);
    }

    public static boolean getBooleanSetting7() {
        return GlobalSettingsImpl.getBooleanSetting(7);
    }

    public static boolean getBooleanSetting52() {
        return GlobalSettingsImpl.getBooleanSetting(52);
    }

    public static boolean getBooleanSetting8() {
        return GlobalSettingsImpl.getBooleanSetting(8);
    }

    public static boolean getBooleanSetting67() {
        return GlobalSettingsImpl.getBooleanSetting(67);
    }

    public static boolean getBooleanSetting69() {
        return GlobalSettingsImpl.getBooleanSetting(69);
    }

    public static int getIntSetting139() {
        return GlobalSettingsImpl.getIntSetting(139);
    }

    public static String getStringSetting179() {
        return GlobalSettingsImpl.getStringSetting(179);
    }

    public static int getIntSetting123() {
        return GlobalSettingsImpl.getIntSetting(123);
    }

    public static boolean getBooleanSetting70() {
        return GlobalSettingsImpl.getBooleanSetting(70);
    }

    public static String getStringSetting199() {
        return GlobalSettingsImpl.getStringSetting(199);
    }

    /**
     * Stores id as decimal text under key 135, so 42 becomes "42"; here the parameter is a value
     * to store, not a key to read.
     */
    public static boolean setIntSetting(int id) {
        return GlobalSettingsImpl.setIntSetting(id);
    }

    /**
     * 通用按 sdk name 字段获取对应配置值，数值型
     */
    public static float getFloatSettingByName(String key) {
        // SettingKeys2.indexOf gives the numeric key the fixed getters use, with -1 meaning the
        // name is unknown.
        int i = SettingKeys2.indexOf(key);
        if (i == -1) {
            o0_2.d("GlobalSettings", "get failure, invalid key %s", key);
            // An unknown name yields DEFAULT_VALUE, 0, widened to 0.0f, without touching the
            // backend; a known key whose text is not a float still throws.
            return GlobalSettingsImpl.DEFAULT_VALUE;
        }
        return GlobalSettingsImpl.getFloatSetting(i);
    }

    /**
     * 通用按 sdk name 字段获取对应配置值，数值型
     */
    public static int getIntSettingByName(String key) {
        int i = SettingKeys2.indexOf(key);
        if (i == -1) {
            o0_2.d("GlobalSettings", "get failure, invalid key %s", key);
            // An unknown name returns 0, which cannot be told apart from a stored value of 0.
            return GlobalSettingsImpl.DEFAULT_VALUE;
        }
        return GlobalSettingsImpl.getIntSetting(i);
    }

    /**
     * 通用按 sdk name 字段获取对应配置值，字符串型
     */
    public static String getStringSettingByName(String key) {
        int i = SettingKeys2.indexOf(key);
        if (i == -1) {
            o0_2.d("GlobalSettings", "get failure, invalid key %s", key);
            // An unknown name returns an empty string rather than null.
            return "";
        }
        return GlobalSettingsImpl.getStringSetting(i);
    }

    /**
     * 通用按 sdk name 字段获取对应配置值，布尔型
     */
    public static boolean getBooleanSettingByName(String key) {
        int i = SettingKeys2.indexOf(key);
        if (i == -1) {
            o0_2.d("GlobalSettings", "get failure, invalid key %s", key);
            // An unknown name returns false, the same as a stored "false" or any text other than
            // "true".
            return false;
        }
        return GlobalSettingsImpl.getBooleanSetting(i);
    }

    /**
     * 注册监听
     */
    public static void addObserver(SettingsObserver observer) {
        // The registry keeps observers only weakly, so the caller must hold its own reference for
        // callbacks to keep arriving.
        SettingsObserverRegistry.addObserver(observer);
    }
}
