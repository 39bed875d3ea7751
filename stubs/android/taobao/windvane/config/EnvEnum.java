// Stand-in for the hybrid container's environment (android.taobao.windvane.config.EnvEnum).
package android.taobao.windvane.config;

/**
 * Three environments, each holding a fixed string value and integer key.
 */
public enum EnvEnum {
    ONLINE("m", 0), PRE("wapa", 1), DAILY("waptest", 2);

    private final String value;
    private final int key;

    EnvEnum(String value, int key) {
        this.value = value;
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public int getKey() {
        return key;
    }
}
