/*
 * Shows the given text as a short toast on ctx.
 */
package com.beldalix.fleamarket.common.scan

import android.content.Context
import android.widget.Toast

internal fun ScanModel.toastAction(ctx: Context, info: String) {
    Toast.makeText(ctx, info, Toast.LENGTH_SHORT).show()
}
