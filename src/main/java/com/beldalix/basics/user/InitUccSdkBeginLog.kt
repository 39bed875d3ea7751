/*
 * Supplies the fixed log message for the start of UCC SDK init.
 */
package com.beldalix.basics.user

internal object InitUccSdkBeginLog: () -> String {
    override fun invoke(): String ="Begin init UCC SDK."
}
