/*
 * Holds a mutable enabled flag, initially true, and a label; the int constructor argument is
 * ignored.
 */
package org.chromium.base;

final class SettingsHolder {
    public boolean enabled = true;
    public String label = "";

    private SettingsHolder() {}

    public SettingsHolder(int ignored) {
        this();
    }
}
