/*
 * Shows the scanned string briefly as a short toast.
 */
package com.beldalix.fleamarket.common.scan

import android.content.Context
import android.widget.Toast

fun showScanResult(ctx: Context, result: String) {
    Toast.makeText(ctx, result, Toast.LENGTH_SHORT).show()
}
