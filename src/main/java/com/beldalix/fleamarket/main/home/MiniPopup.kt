/*
 * Shows a one-time promotional image popup with a close button, fetched from an mtop ad-material
 * request. When the app environment's country code changes, the view runs checkIfNeedShow. The
 * fetch runs in the model's runInScope block and the view work in runOnUI. The companion's
 * shownImageUrls is shared by every instance, so after one popup is shown no instance shows
 * another while the process lives. The context must be an AppCompatActivity.
 */
package com.beldalix.fleamarket.main.home

import com.beldalix.core.util.EasyLayout
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.fastjson.JSON
import com.beldalix.boost.appEnv
import com.beldalix.boost.base.findPageTracker
import com.beldalix.boost.base.trackExposure
import com.beldalix.boost.base.utClick
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.multimedia.image.loadUrl
import com.beldalix.boost.openPage
import com.beldalix.boost.widget.IGFImage
import com.beldalix.core.base.AppEnvironment
import com.beldalix.core.base.observeState
import com.beldalix.core.ibasics.MtopResult
import com.beldalix.core.util.setThrottledClickListener

class MiniPopup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs, 0, 0) {

    val image: IGFImage by lazy { IGFImage(context) }

    val close: IGFImage by lazy { IGFImage(context) }

    var model: HomeModel? = null

    init {
        // The selector picks countryCode, so the block runs again whenever that value changes.
        appEnv(context).observeState(
            context as AppCompatActivity,
            { env: AppEnvironment, _: String -> env.countryCode },
        ) {
            checkIfNeedShow()
        }
    }

    fun checkIfNeedShow() {
        // Without a model there is no scope to fetch in, so nothing happens until model is set and
        // the country code changes again.
        val model = this.model ?: return
        model.runInScope {
            // 已被添加 或者 本次运行已展示过浮层
            if (image.parent != null || shownImageUrls.isNotEmpty()) return@runInScope

            val data = fetchPopup(context) ?: return@runInScope

            // The model is read again here, so if it was cleared during the fetch the popup is
            // dropped.
            this@MiniPopup.model?.runOnUI {
                val imgUrl = data.image
                // The set is checked again because another call may have recorded this URL while
                // this fetch was in progress.
                if (imgUrl.isNullOrEmpty() || data.width <= 0 || data.height <= 0 || imgUrl in shownImageUrls) return@runOnUI
                // The URL is recorded before the views are added, so a later call stops at the
                // earlier check.
                shownImageUrls.add(imgUrl)

                (image.parent as? ViewGroup)?.removeView(image)
                (close.parent as? ViewGroup)?.removeView(close)

                // 图片
                addView(
                    image,
                    LayoutParams(
                        EasyLayout.dpToPx(context, data.width.toFloat()).toInt(),
                        EasyLayout.dpToPx(context, data.height.toFloat()).toInt(),
                    )
                )
                image.scaleType = ImageView.ScaleType.FIT_XY
                image.loadUrl(data.image)

                findPageTracker()?.let { tracker ->
                    tracker.trackExposure(context, "homeMiniPop") { params ->
                        data.trackParams?.also { params.putAll(it) }
                    }
                }

                // A click is tracked with the response's trackParams and then opens nextLink in
                // the model's scope, if a link is present.
                image.setThrottledClickListener {
                    findPageTracker()?.utClick(context, "mini_pop") { params ->
                        data.trackParams?.also { params.putAll(it) }
                    }
                    data.nextLink?.let {
                        model.runInScope { context.openPage(it) }
                    }
                }

                // 关闭按钮
                addView(
                    close,
                    LayoutParams(
                        EasyLayout.dpToPx(context, 20f).toInt(),
                        EasyLayout.dpToPx(context, 20f).toInt(),
                        Gravity.TOP or Gravity.END,
                    )
                )
                close.scaleType = ImageView.ScaleType.FIT_XY
                close.loadUrl("https://cdn-img.example/public/q100/V1_us-east_O1_f22c3ce2e17d03aeebb970a55c24a7b0d0e196ee73f265d9a393ea7813d48d1f4eW2ghR_intranet.png")

                // Closing detaches both views but leaves the URL in the set, so the popup does not
                // come back.
                close.setThrottledClickListener {
                    findPageTracker()?.utClick(context, "mini_pop_close") { params ->
                        data.trackParams?.also { params.putAll(it) }
                    }
                    (image.parent as? ViewGroup)?.removeView(image)
                    (close.parent as? ViewGroup)?.removeView(close)
                }
            }
        }
    }

    suspend fun fetchPopup(context: Context): MiniPopupDO? {
        // Without a cached user, 0 is sent as the user id.
        val id = context.moduleCenter().user.readCachedUserInfo()?.id ?: 0
        val mtop = context.moduleCenter().net.mtopRequest {
            apiName = "mtop.idle.global.growth.ads.material.get"
            apiVersion = "1.0"
            data = JSON.toJSONString(mapOf("positionId" to 12, "fatigueUserId" to id))
        }
        if (mtop.result != MtopResult.Success) return null
        val data = mtop.stringData
        // The result is null on failure, on a missing or empty body, or on any parse exception,
        // including a null jsonData at the !! call.
        return if (data.isNullOrEmpty()) null else kotlin.runCatching {
            val dto = mtop.jsonData!!.getJSONObject("data")
            val material = dto?.getJSONObject("material")
            JSON.parseObject(material?.toJSONString(), MiniPopupDO::class.java)
        }.getOrNull()
    }

    internal companion object {
        val shownImageUrls = linkedSetOf<String>()
    }
}
