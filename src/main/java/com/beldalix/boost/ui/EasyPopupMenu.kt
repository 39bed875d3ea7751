/*
 * Wraps a PopupWindow whose content is a RecyclerView that lists the items through a ShareAdapter,
 * which is given this menu. The window uses the given background drawable, and dismissing it calls
 * onDismiss.
 */
package com.beldalix.boost.ui

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.boost.R
import com.beldalix.fleamarket.common.share.share.ShareAdapter

class EasyPopupMenu(
  context: Context,
  items: ArrayList<ClickableItem>,
  itemPaddingPx: Float,
  background: ColorDrawable?,
  val onDismiss: () -> Unit
) {
  val items: List<ClickableItem> = items

  val window: PopupWindow = PopupWindow(context)

  /**
   * Property initializers and init run in declaration order, so contentView already exists when
   * init assigns it to the window.
   */
  val contentView: View = View.inflate(context, R.layout.recyclerview, null).apply {
    findViewById<RecyclerView>(R.id.recyclerView).apply {
      layoutManager = LinearLayoutManager(context)
      adapter = ShareAdapter(this@EasyPopupMenu)
    }
  }

  init {
    window.contentView = contentView
    window.setBackgroundDrawable(background)
    window.setOnDismissListener { onDismiss() }
  }
}
