/*
 * Starts a log StringBuilder from a prefix and message so callers can append further parts.
 */
package com.uc.media;

import app.rules.StringBuilderHelper;

/**
 * 日志消息构造工具类
 */
public abstract class LogMessages {

    public static StringBuilder buildMessage(String arg1, String arg2) {
        return StringBuilderHelper.concat(arg1, arg2);
    }
}
