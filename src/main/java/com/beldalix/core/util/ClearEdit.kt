/*
 * Empties every entry in a store's pending preferences edit and logs it.
 */
package com.beldalix.core.util

import androidx.datastore.preferences.core.MutablePreferences

internal fun EasyStore.clearEdit(edit: MutablePreferences) {
    edit.clear()
    DebugLogger.log("EasyStore.$storeName", false) { "cleared" }
}
