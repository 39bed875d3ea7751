/*
 * Deferred short toast reporting a dump error, using the throwable's message or a fixed fallback
 * when that message is null.
 */
package com.beldalix.fleamarket.route

import android.content.Context
import android.widget.Toast

private class DumpExceptionToast(
    private val ctx: Context,
    private val ignore: Throwable,
) : () -> Unit {
    override fun invoke() {
        Toast.makeText(ctx, ignore.message ?: "dump exception", Toast.LENGTH_SHORT).show()
    }
}
