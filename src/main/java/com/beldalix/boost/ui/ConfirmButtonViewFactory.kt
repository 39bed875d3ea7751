/*
 * Builds the bottom-sheet content for the confirm-with-button mode: the list from buildListView
 * fills the space above a button inflated from confirm_button. Picking items changes only the
 * adapter's selection. The sheet's result is set when the button is pressed, using
 * adapter.selected at that moment, which is null if nothing was chosen.
 */
package com.beldalix.boost.ui

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.R
import com.beldalix.boost.widget.dialog.BottomSheetCallbacks
import com.beldalix.core.util.EasyLayout

class ConfirmButtonViewFactory(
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
    val params = LinearLayout.LayoutParams(
      LinearLayout.LayoutParams.MATCH_PARENT,
      0,
      1f
    )
    val (listView, adapter) = builder.buildListView(ctx, handler, current)
    linearLayout.addView(listView, params)
    val button = LayoutInflater.from(ctx).inflate(
      R.layout.confirm_button,
      linearLayout,
      false
    )
    // Inflating with a parent and attachToRoot false gives the button layout params, which are
    // copied into LinearLayout params so margins and gravity can be set.
    val buttonParams = button.layoutParams.let {
      LinearLayout.LayoutParams(it)
    }
    // Margins are given in dp and converted to pixels: 64 on each side, 8 above and 28 below.
    buttonParams.setMargins(
      EasyLayout.dpToPx(ctx, 64f).toInt(),
      EasyLayout.dpToPx(ctx, 8f).toInt(),
      EasyLayout.dpToPx(ctx, 64f).toInt(),
      EasyLayout.dpToPx(ctx, 28f).toInt()
    )
    buttonParams.gravity = Gravity.CENTER_HORIZONTAL
    button.layoutParams = buttonParams
    button.setOnClickListener { onConfirmClick(promise, adapter, it) }
    linearLayout.addView(button)
    return linearLayout
  }

  companion object {
    fun onConfirmClick(promise: Promise, adapter: ListItemAdapter, view: View) {
      promise.resolve(adapter.selected?.value)
    }
  }
}
