/*
 * Callable that shows a short, fixed toast reporting that a dump failed.
 */
package com.beldalix.fleamarket.route

import android.content.Context
import android.widget.Toast

private class DumpFailedToast(
    private val ctx: Context,
) : () -> Unit {
    override fun invoke() {
        Toast.makeText(ctx, "dump failed", Toast.LENGTH_SHORT).show()
    }
}
