/*
 * Deferred log text for a PAG preload, formatted only when invoked.
 */
package com.beldalix.boost.widget

internal class PreloadLogMessage(private val path: String, private val cost: Long) : () -> String {
  override fun invoke(): String = "Preload PAG animation file: $path, cost: $cost"
}
