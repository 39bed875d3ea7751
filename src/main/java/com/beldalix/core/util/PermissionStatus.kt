/*
 * Four outcomes of a permission request: one granted state and three kinds of denial.
 */
package com.beldalix.core.util

enum class PermissionStatus {
    Granted,
    DeniedJust,
    DeniedThisTime,
    DeniedNeverAsk,
}
