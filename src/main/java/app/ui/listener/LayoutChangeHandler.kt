package app.ui.listener

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import com.beldalix.basics.router.OneShotLayoutListener
import com.beldalix.basics.router.RiskDialogView
import com.beldalix.boost.moduleCenter
import com.beldalix.core.util.EasyLayout
import com.beldalix.fleamarket.main.home.BannerImage
import com.beldalix.fleamarket.main.home.HomeBannerHolder
import com.beldalix.fleamarket.main.pool.view.ImageItemView
import com.beldalix.fleamarket.main.pool.view.StackImageGalleryView
import com.beldalix.fleamarket.main.pool.view.sign

class LayoutChangeHandler(
    @JvmField val kind: Int,
    @JvmField val primary: Any?,
    @JvmField val secondary: Any?,
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // kind decides how primary and secondary are cast, so each kind must be built with
        // matching objects.
        when (kind) {
            1 -> {
                // Cases 1 to 4 remove this listener first, so each runs once and a layout it
                // triggers cannot re-enter it.
                view.removeOnLayoutChangeListener(this)
                val dialog = primary as RiskDialogView
                val onApplied = secondary as () -> Unit
                val layoutParams =
                    dialog.actionZone.layoutParams as ViewGroup.MarginLayoutParams
                // The margin is set only when it differs. onApplied then waits for the dialog's
                // next layout, otherwise it runs at once.
                if (layoutParams.bottomMargin != RiskDialogView.actionZoneBottomMargin(dialog)) {
                    dialog.actionZone.layoutParams =
                        (dialog.actionZone.layoutParams as ViewGroup.MarginLayoutParams).apply {
                            bottomMargin = RiskDialogView.actionZoneBottomMargin(dialog)
                        }
                    dialog.addOnLayoutChangeListener(OneShotLayoutListener(0, onApplied))
                } else {
                    onApplied.invoke()
                }
            }

            2 -> {
                view.removeOnLayoutChangeListener(this)
                val nameInput = primary as EditText
                val info = nameInput.context.moduleCenter().accountService().userInfo ?: return
                val nick = info.nick ?: return
                nameInput.setText(nick)
                runCatching {
                    // The selection is clamped because input filters may shorten the text set
                    // above, and any failure is ignored.
                    nameInput.setSelection(nick.length.coerceAtMost(nameInput.text?.length ?: 0))
                }
            }

            3 -> {
                view.removeOnLayoutChangeListener(this)
                val banner = primary as HomeBannerHolder
                val item = secondary as BannerImage
                val tag = HomeBannerHolder.TAG_ID
                banner.adjustCoverHeight(item)
            }

            else -> {
                view.removeOnLayoutChangeListener(this)
                val gallery = primary as StackImageGalleryView
                val expected = secondary as List<*>
                // The call is skipped if the gallery's current images no longer match the list
                // that scheduled it.
                if (gallery.images.current()?.sign() != expected.sign()) return
                val stackSize = gallery.maxStackCount.coerceAtMost(expected.size)
                // For example, contentWith 300, a 10 px margin, stackSize 3 and contentHeight 200
                // give (300 - 20) / 200 = 1.4.
                val widthRatio = (gallery.contentWith - (stackSize - 1) * EasyLayout.dpToPx(gallery.context, gallery.stackMargin.toFloat()).toInt()).toFloat() / gallery.contentHeight
                gallery.scrollFraction = widthRatio
                gallery.allItems.forEach { gallery.removeView(it as ImageItemView) }
                gallery.stacks.apply {
                    clear()
                    plusAssign((0 until stackSize).map { index ->
                        (gallery.allItems[index] as ImageItemView).also {
                            FrameLayout.LayoutParams(-1, -1, Gravity.END or Gravity.CENTER_VERTICAL).apply {
                                marginEnd = EasyLayout.dpToPx(gallery.context, gallery.stackMargin.toFloat()).toInt() * index
                                // Each layer further back is 2 margins shorter. With stackSize 3
                                // the heights are contentHeight - 4, -2 and -0 margins, and each
                                // width is widthRatio * height.
                                height =
                                    gallery.contentHeight - EasyLayout.dpToPx(gallery.context, gallery.stackMargin.toFloat()).toInt() * 2 * (stackSize - (index + 1))
                                width = (widthRatio * height).toInt()
                                gallery.addView(it, this)
                            }
                        }
                    })
                }
                gallery.currentIndex.update(0)
            }
        }
    }
}
