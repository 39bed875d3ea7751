/*
 * Looks up the image in the pool selector's status view on each call.
 */
package com.beldalix.fleamarket.post.common

import com.beldalix.boost.widget.IGFImage

internal class PoolSelectViewIconLookup(private val view: PoolSelectView) : () -> IGFImage {
  override fun invoke(): IGFImage = view.statusView.findViewById(R.id.statusTextImage)
}
