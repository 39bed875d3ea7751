/*
 * Categories a log entry can belong to: behavior, performance or crucial logs.
 */
package com.alipay.ams.component.logtype;

public enum  LogType {
    /**
     * 行为类日志
     */
    BEHAVIOR_LOG,
    /**
     * 性能类日志
     */
    PERFORMANCE_LOG,
    CRUCIAL_LOG
}
