/*
 * Log levels whose toString returns the lowercase text held in value, such as debug.
 */
package com.alipay.ams.component.logging;

public enum  LogLevel2 {
    DEBUG("debug"),
    INFO("info"),
    ERROR("error");

    public final String value;

    LogLevel2(String s) {
        value = s;
    }

    @Override
    public String toString() {
        return this.value;
    }

}
