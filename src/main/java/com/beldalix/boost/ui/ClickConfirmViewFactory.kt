/*
 * Builds the bottom-sheet content for the confirm-on-click mode: a vertical layout that holds only
 * the list from buildListView. The sheet's setResult and dismiss are wrapped in a Promise, and the
 * adapter gets its own Promise whose second callback resolves the sheet with the item's value.
 */
package com.beldalix.boost.ui

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.widget.dialog.BottomSheetCallbacks

class ClickConfirmViewFactory(
  private val ctx: AppCompatActivity, private val builder: SelectionDialogBuilder,
  private val handler: SelectableItem,
  private val current: Any?,
) : ((BottomSheetCallbacks<Any?>) -> View) {
  override fun invoke(buildCtx: BottomSheetCallbacks<Any?>): View {
    val promise = Promise(
      resolve = buildCtx.setResult,
      dismiss = buildCtx.dismiss
    )
    val linearLayout = LinearLayout(ctx).apply {
      this.orientation = LinearLayout.VERTICAL
    }
    // A height of 0 with weight 1 lets the list take all free vertical space in the layout.
    val params = LinearLayout.LayoutParams(
      LinearLayout.LayoutParams.MATCH_PARENT,
      0,
      1f
    )
    val (listView, adapter) = builder.buildListView(ctx, handler, current)
    linearLayout.addView(listView, params)
    // Confirm as soon as an item is clicked
    adapter.promise = Promise({}, { promise.resolve((it as IndexedValue2?)?.value) })
    return linearLayout
  }
}
