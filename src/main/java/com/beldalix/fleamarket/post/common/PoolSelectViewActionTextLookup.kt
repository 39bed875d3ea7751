/*
 * Looks up the action text inside the pool selector's status view on every call.
 */
package com.beldalix.fleamarket.post.common

import com.beldalix.boost.widget.IGFText

internal class PoolSelectViewActionTextLookup(private val view: PoolSelectView) : () -> IGFText {
  override fun invoke(): IGFText = view.statusView.findViewById(R.id.statusActionText)
}
