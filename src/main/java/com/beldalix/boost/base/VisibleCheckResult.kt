/*
 * Lists the four possible outcomes of an app page visibility check.
 */
package com.beldalix.boost.base

/**
 * App页面可见性检查结果
 */
enum class VisibleCheckResult {
    NoNeed,
    AllVisible,
    SomeVisible,
    NoneVisible
}
