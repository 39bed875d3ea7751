/*
 * Callable that shows a short toast confirming log dumping was turned on, only when invoked.
 */
package com.beldalix.fleamarket.route

import android.content.Context
import android.widget.Toast

private class OpenLogDumpSuccessToast(
    private val ctx: Context,
) : () -> Unit {
    override fun invoke() {
        Toast.makeText(ctx, "open log dump success", Toast.LENGTH_SHORT).show()
    }
}
