package com.beldalix.boost.ui

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.widget.dialog.BottomSheetAction
import com.beldalix.boost.widget.dialog.BottomSheetCallbacks

class ClickConfirmViewFactory(
  private val ctx: AppCompatActivity, private val builder: SelectionDialogBuilder,
  private val handler: SelectableItem,
  private val current: Any?,
) : ((BottomSheetAction) -> View) {
  override fun invoke(buildCtx: BottomSheetAction): View {
    // Throws ClassCastException unless the action also implements BottomSheetCallbacks.
    buildCtx as BottomSheetCallbacks
    val promise = Promise(
      resolve = buildCtx.setResultAction,
      reject = buildCtx.dismissAction
    )
    val linearLayout = LinearLayout(ctx).apply {
      this.orientation = LinearLayout.VERTICAL
    }
    // Zero height with weight 1 makes the list fill the layout.
    val params = LinearLayout.LayoutParams(
      LinearLayout.LayoutParams.MATCH_PARENT,
      0,
      1f
    )
    val (listView, adapter) = builder.buildListView(ctx, handler, current)
    linearLayout.addView(listView, params)
    // Confirm as soon as an item is clicked
    adapter.promise = Promise({}, { promise.resolve(it?.value) })
    // No confirm button is added; the adapter's promise closes the dialog.
    return linearLayout
  }
}
