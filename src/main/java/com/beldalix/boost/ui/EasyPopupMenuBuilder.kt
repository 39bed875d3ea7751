/*
 * Collects ClickableItem entries for a popup menu, with a white background and a padding of 4 dp.
 */
package com.beldalix.boost.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable

class EasyPopupMenuBuilder(context: Context) {
  val items: ArrayList<ClickableItem> = ArrayList()
  val onDismiss: () -> Unit = {}
  private val background: ColorDrawable = ColorDrawable(Color.WHITE)
  /**
   * densityDpi / 160 is the dp-to-px scale; at 480 dpi, 3 × 4 gives 12 px.
   */
  private val itemPaddingPx = context.resources.displayMetrics.densityDpi / 160f * 4f
  fun addItem(block: (ClickableItem) -> Unit) {
    // The no-op onClick is set before block runs, so block can replace it.
    items.add(ClickableItem().apply {
      this.onClick = {}
    }.apply(block))
  }
}
