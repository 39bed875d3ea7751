/*
 * Routes a click by kind: kind 0 treats first and second as a Promise and a ListItemAdapter and
 * forwards them to ConfirmButtonViewFactory; any other kind runs a ClickableItem's action and then
 * closes its PopupWindow.
 */
package com.beldalix.boost.ui

import android.view.View
import android.widget.PopupWindow

/**
 * 弹窗中确认按钮与[ClickableItem]菜单项的点击事件
 */
class DialogClickListener(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val promise = first as Promise
                val adapter = second as ListItemAdapter
                ConfirmButtonViewFactory.onConfirmClick(promise, adapter, view!!)
            }

            else -> {
                val item = first as ClickableItem
                val popup = second as PopupWindow
                // The item's action runs before the popup is dismissed.
                item.onClick.invoke()
                popup.dismiss()
            }
        }
    }
}
