package com.beldalix.boost.widget.dialog

import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.beldalix.boost.R

/**
 * Option taps go straight to onClick and leave the sheet open. The cancel row calls onClick with
 * cancelOption and then dismisses the sheet.
 */
class MultiOptionButtonSheetDialog(
    val context: AppCompatActivity,
    val options: List<MultiOptionItem>,
    val onClick: (MultiOptionItem) -> Unit
) {

    /**
     * The "CANCEL" key is how onClick can tell the cancel row from real options, so option keys
     * should not reuse it.
     */
    val cancelOption = MultiOptionItem("CANCEL", context.getString(R.string.action_cancel), null)

    /**
     * Returns when the sheet is dismissed or the coroutine is cancelled, and at once if the
     * activity is finishing or destroyed.
     */
    suspend fun show() {
        EasyDialog.showBottomSheet(context, closable = false,
            builder = { buildContext ->
                val tvTitle = buildContext.addText(context, context.getString(R.string.boost_select_an_action))

                val recyclerView = buildContext.addRecyclerView(context)
                val adapter = OptionAdapter(options, onClick)
                recyclerView.adapter = adapter
                recyclerView.layoutManager = LinearLayoutManager(context)

                val llCancelContainer = buildContext.addLayout(context)
                val llCancel = buildContext.addLayout(context)
                val flCancel = buildContext.addLayout(context)
                val tvCancel = buildContext.addText(context)
                var lp: ViewGroup.LayoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER
                )
                flCancel.addView(tvCancel, lp)
                lp = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                )
                lp.setMargins(4, 4, 4, 4)
                llCancel.addView(flCancel, lp)
                lp = (llCancel.layoutParams as LinearLayout.LayoutParams).apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                llCancelContainer.addView(llCancel, lp)

                tvTitle.setTextColor(context.getColor(R.color.boost_gray_alpha_8a))
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                tvTitle.gravity = Gravity.CENTER
                tvTitle.setPadding(0, 10.dp(), 0, 10.dp())
                lp = (tvTitle.layoutParams as FrameLayout.LayoutParams).apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = 40f.dp().toInt()
                    gravity = Gravity.BOTTOM
                }
                tvTitle.layoutParams = lp

                flCancel.background = Drawables.shape()
                    .transparent().roundRadius(12f.dp())
                    .rippleColor(context.getColor(R.color.boost_ripple))
                    .build()
                tvCancel.setTextColor(context.getColor(R.color.boost_blue))
                tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                tvCancel.gravity = Gravity.CENTER
                tvCancel.setPadding(10.dp(), 12.dpf().toInt() , 10.dp(), 12.dpf().toInt())
                tvCancel.text = cancelOption.actionName

                flCancel.setOnClickListener(DialogClickListener(0, this@MultiOptionButtonSheetDialog, buildContext))
                llCancel.setPadding(0, 0, 0, 10.dp())

                llCancelContainer.background = Drawables.shape()
                    .solidColor(context.getColor(R.color.boost_background))
                    .build()

                val llBottom = buildContext.addLayout(context)
                lp = (llBottom.layoutParams as FrameLayout.LayoutParams).apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = 40f.dp().toInt()
                    gravity = Gravity.BOTTOM
                }
                llCancelContainer.addView(llBottom, lp)
                null
            })
    }
}
