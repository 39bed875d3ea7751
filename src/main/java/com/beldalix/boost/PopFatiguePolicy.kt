/*
 * Popup repeat policies; the guide logs the chosen policy's name on click.
 */
package com.beldalix.boost

enum class PopFatiguePolicy {
    ONCE,
    DAILY_ONCE,
    SEVEN_DAYS_ONCE,
    ALWAYS
}
