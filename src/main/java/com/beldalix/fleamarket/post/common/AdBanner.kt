/*
 * Shows an ad banner on the post page, hidden until its model's selectedTab supplies a banner
 * record. On first attach it observes that data: a non-null record goes to showAd on the UI
 * coroutine, and null hides the view. showAd sizes the image to keep the bitmap's aspect ratio at
 * full screen width, shows the view, reports an exposure, and wires click and close listeners that
 * report events with the record's tracking parameters.
 */
package com.beldalix.fleamarket.post.common

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import coil.request.SuccessResult
import com.beldalix.boost.base.findPageTracker
import com.beldalix.boost.base.trackClick
import com.beldalix.boost.base.trackExposure
import com.beldalix.boost.modular.UnitView
import com.beldalix.boost.multimedia.image.loadImage
import com.beldalix.boost.open
import com.beldalix.boost.widget.IGFImage

/**
 * 发布页广告标签
 */
class AdBanner @JvmOverloads constructor(
    override val ctx: Context,
    attrs: AttributeSet? = null,
): UnitView(ctx, attrs) {

    private val view: View by lazy {
        // Inflating attaches the layout to this view, and the lazy lookups below search inside it,
        // so this must resolve first.
        inflate(ctx, R.layout.cmp_ad_banner, this)
    }
    private val adBannerImg: IGFImage by lazy {
        view.findViewById(R.id.ad_banner_img)
    }
    private val close: View by lazy {
        view.findViewById(R.id.close)
    }

    override val unitModel: AdBannerModel by lazy {
        ViewModelProvider(this)[AdBannerModel::class]
    }

    init {
        // The view stays hidden until a banner with an image arrives.
        isVisible = false
    }

    override fun onFirstAttach() {
        unitModel.selectedTab.observe(this) { adbannerdo ->
            if (adbannerdo != null) {
                unitModel.runOnUI {
                    showAd(adbannerdo)
                }
            } else {
                isVisible = false
            }
        }
    }

    private suspend fun showAd(adbdo: AdBannerDO) {
        val image = adbdo.image
        if (image == null) {
            isVisible = false
            return
        }

        // This suspends until loading ends; a failed or non-bitmap result leaves both sizes at 0,
        // which skips the resizing and the bitmap set, but the view is still shown.
        val result = ctx.loadImage(image)
        val successResult = result as? SuccessResult
        val bitmapDrawable = (successResult?.drawable as? BitmapDrawable)
        val bitmapWidth = bitmapDrawable?.bitmap?.width ?: 0
        val bitmapHeight = bitmapDrawable?.bitmap?.height ?: 0
        if (bitmapWidth > 0 && bitmapHeight > 0) {
            // The height scales to the screen width: a 750x150 bitmap on a 1080-pixel-wide screen
            // gives 150/750*1080 = 216.
            val height = (bitmapHeight.toFloat()
                    / bitmapWidth * ctx.resources.displayMetrics.widthPixels).toInt()
            adBannerImg.let {
                it.layoutParams = it.layoutParams.apply {
                    this.height = height
                }
            }
            // The close button's height is only raised to match, never shrunk.
            if (height > close.height) {
                // 保持关闭按钮与banner等高
                close.let {
                    it.layoutParams = it.layoutParams.apply {
                        this.height = height
                    }
                }
            }
            // The bitmap is non-null here, since both sizes were positive.
            adBannerImg.setImageBitmap(bitmapDrawable!!.bitmap)
        }

        // 显示控件
        isVisible = true

        // 标签埋点
        findPageTracker()?.trackExposure(
            context,
            "postTopBanner",
            params = {
                // 埋点参数
                adbdo.trackParams?.also { putAll(it) }
            }
        )

        // 跳转链接
        adBannerImg.setOnClickListener {
            // Without a link, a click only reports the event.
            adbdo.nextLink?.let { link ->
                unitModel.runOnBackground {
                    ctx.open(link)
                }
            }
            // 标签埋点
            findPageTracker()?.trackClick(
                context,
                "postBannerClick",
                params = {
                    // 埋点参数
                    adbdo.trackParams?.also { putAll(it) }
                }
            )
        }
        // 关闭
        close.setOnClickListener {
            // The banner stays hidden until the observed data emits again.
            isVisible = false
            findPageTracker()?.trackClick(
                context,
                "postBannerClose",
                params = {
                    // 埋点参数
                    adbdo.trackParams?.also { putAll(it) }
                }
            )
        }
    }

}
