/*
 * Looks up the progress view in the pool selector's status view each time.
 */
package com.beldalix.fleamarket.post.common

import android.view.View

internal class PoolSelectViewProgressLookup(private val view: PoolSelectView) : () -> View {
  override fun invoke(): View = view.statusView.findViewById(R.id.statusProgressImage)
}
