/*
 * Moves the single selection in a ListItemAdapter. It clears the old row, marks the new one,
 * stores it in adapter.selected, refreshes both rows and then passes the selection to the
 * promise's resolve. A null selection is ignored.
 */
package com.beldalix.boost.ui

import com.beldalix.core.util.AppLogger

class ItemSelectionHandler(private val adapter: ListItemAdapter) :
  (IndexedValue2?) -> Unit {
  override fun invoke(selection: IndexedValue2?) {
    if (selection == null) {
      return
    }
    // Clearing the old row first keeps at most one row flagged. Choosing the same position again
    // clears it and then sets it back.
    adapter.selected?.let {
      val position = it.position
      adapter.items[position].selected = false
      AppLogger.log(adapter.tag, false) {
        "Turn $position selected to false"
      }
      adapter.notifyItemRangeChanged(position, 1)
    }
    val position = selection.position
    adapter.items[position].selected = true
    AppLogger.log(adapter.tag, false) {
      "Turn ${selection.position} selected to true"
    }
    adapter.selected = selection
    adapter.notifyItemRangeChanged(position, 1)
    adapter.promise?.resolve?.invoke(selection)
  }
}
