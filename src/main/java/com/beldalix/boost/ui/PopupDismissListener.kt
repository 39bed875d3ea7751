/*
 * Forwards a PopupWindow dismiss to the menu's onDismiss callback.
 */
package com.beldalix.boost.ui

import android.widget.PopupWindow

class PopupDismissListener(private val popupMenu: EasyPopupMenu) :
  PopupWindow.OnDismissListener {
  override fun onDismiss() {
    popupMenu.onDismiss()
  }
}
