/*
 * Lazily builds a log text naming the changed setting's key and its new value.
 */
package com.beldalix.boost.web

import com.beldalix.core.ibasics.SettingKey

internal class AppSettingChangedMessage(
    private val key: SettingKey<*>,
    private val value: Any?
) : () -> String {
    /**
     * The string is built only when a caller invokes this supplier.
     */
    override fun invoke(): String = "Setting: ${key.key} changed. newValue: $value, firing event to WebView!"
}
