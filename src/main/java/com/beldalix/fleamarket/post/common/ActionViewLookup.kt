/*
 * Finds the content child inside the pool selector's status view on each call.
 */
package com.beldalix.fleamarket.post.common

import android.view.View

internal class ActionViewLookup(private val view: PoolSelectView) : () -> View {
  override fun invoke(): View = view.statusView.findViewById(R.id.statusContent)
}
