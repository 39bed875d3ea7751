/*
 * Log text for the Firebase installation id fetched during setup.
 */
package com.beldalix.basics.net

class InitFcmIdLog(private val id: String) : () -> String {
    override fun invoke() = "id:$id"
}
