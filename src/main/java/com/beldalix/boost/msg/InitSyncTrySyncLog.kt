/*
 * A function object that always returns the fixed log text "try sync data".
 */
package com.beldalix.boost.msg

internal object InitSyncTrySyncLog : () -> String {
    override fun invoke(): String = "try sync data"
}
