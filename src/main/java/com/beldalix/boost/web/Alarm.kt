/*
 * Defines three fixed alarm states: timed out, in time and cancelled.
 */
package com.beldalix.boost.web

/**
 * 闹钟状态枚举
 */
enum class Alarm {
    TimeOut,
    InTime,
    Cancel
}
