/*
 * Pairs a view with the callback that deactivates it.
 */
package com.beldalix.boost.base

import android.view.View

class ActiveViewHolder(
    name: String,
    val view: View,
    val deActive: () -> Unit,
)
