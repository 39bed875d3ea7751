/*
 * Callable showing the same short open log dump success toast, only when invoked.
 */
package com.beldalix.fleamarket.route

import android.content.Context
import android.widget.Toast

private class OpenLogDumpSuccessToastAlt(
    private val ctx: Context,
) : () -> Unit {
    override fun invoke() {
        Toast.makeText(ctx, "open log dump success", Toast.LENGTH_SHORT).show()
    }
}
