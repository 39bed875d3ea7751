/*
 * Callable that shows a short toast confirming log dumping was turned off, only when invoked.
 */
package com.beldalix.fleamarket.route

import android.content.Context
import android.widget.Toast

private class CloseLogDumpSuccessToast(
    private val ctx: Context,
) : () -> Unit {
    override fun invoke() {
        Toast.makeText(ctx, "close log dump success", Toast.LENGTH_SHORT).show()
    }
}
