/*
 * Shows a short toast with the text of the route condition string resource.
 */
package com.beldalix.fleamarket.route

import android.content.Context
import android.widget.Toast
import com.beldalix.fleamarket.R

private fun showConditionToast(ctx: Context) {
    Toast.makeText(ctx, ctx.getString(R.string.route_condition_toast), Toast.LENGTH_SHORT).show()
}
