/*
 * Finds the status view under the pool selector's root view on each call.
 */
package com.beldalix.fleamarket.post.common

import android.view.View

internal class PoolSelectViewStatusViewLookup(private val view: PoolSelectView) : () -> View {
  override fun invoke(): View = view.root.findViewById(R.id.statusView)
}
