/*
 * Describes one row of the settings list; SettingsAdapter picks the row's view holder from
 * itemType, and SettingItemDiffCallback matches rows using the equality defined here.
 */
package com.beldalix.fleamarket

import android.view.View

data class AppSettingItem(
    val itemNameRes: Int,
    val value: Any,
    val itemType: Int,
    val checked: Boolean,
    val desc: String? = null,
    val listener: View.OnClickListener? = null,
    val hideDivider: Boolean = false
) {
    // checked takes no part in equality, hashing or the string form
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppSettingItem) return false
        if (itemNameRes != other.itemNameRes) return false
        if (value != other.value) return false
        if (itemType != other.itemType) return false
        if (desc != other.desc) return false
        // SettingClickListener does not override equals, so two separately created listeners make
        // their items unequal.
        if (listener != other.listener) return false
        return true
    }

    override fun hashCode(): Int {
        // This hashes the same fields that equals compares, so equal items get equal hashes; null
        // desc or listener adds 0.
        var result = itemNameRes * 31 + value.hashCode()
        result = (result * 31 + itemType) * 31 + (desc?.hashCode() ?: 0)
        return result * 31 + (listener?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "AppSettingItem(itemNameRes=$itemNameRes, value=$value, itemType=$itemType, desc=$desc)"
    }
}
