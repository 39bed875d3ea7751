/*
 * Supplies the fixed log message for login attempted outside the main process.
 */
package com.beldalix.basics.user

internal object LoginOnlyMainProcessLog: () -> String {
    override fun invoke(): String ="only main process can login"
}
