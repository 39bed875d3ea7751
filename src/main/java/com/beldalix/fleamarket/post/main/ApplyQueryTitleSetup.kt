/*
 * Configures a TitleModel with a description provider, a page URL and a checker that validates the
 * post before submitting it. The checks run in a fixed order: image upload, image presence,
 * description, price flag, shipping method, then price value. Each failure returns an ErrorResult
 * with the item id, session id, a code and a localized message. Only when every check passes does
 * it run the post submission on the IO dispatcher and return its result.
 */
package com.beldalix.fleamarket.post.main

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.fleamarket.post.ErrorResult
import com.beldalix.fleamarket.post.common.ShippingMethodModel
import com.beldalix.fleamarket.post.common.TitleModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ApplyQueryTitleSetup(
    private val model: MainPostModel,
    private val ctx: Context
) : Function1<TitleModel, Function0<Unit>?> {
    override fun invoke(titleModel: TitleModel): Function0<Unit>? {
        titleModel.descContent = {
            model.getContentModel()?.state?.value
        }
        // Checks the post in order and returns the first missing part, else submits it
        titleModel.checker = {
            val activity = ctx as AppCompatActivity
            val itemId = model.itemId
            val sid = model.sessionId
            if (model.getImageList()?.any { it.format.isNullOrEmpty() } == true) {
                // An image with a null or empty format counts as not uploaded. This check comes
                // first, so a partly uploaded list reports UPLOAD_WARN rather than any later
                // error.
                ErrorResult(itemId.value, sid, "UPLOAD_WARN", activity.getString(R.string.publish_err_image_not_uploaded))
            } else if (model.getImageList().isNullOrEmpty()) {
                // A null image list is also treated as missing.
                ErrorResult(itemId.value, sid, "MISS_IMAGE", activity.getString(R.string.error_missing_image))
            } else if (model.getContentModel()?.state?.value.isNullOrEmpty()) {
                ErrorResult(itemId.value, sid, "MISS_DESC", activity.getString(R.string.error_missing_desc))
            } else if (model.getPriceModel()?.hasPrice?.value != true) {
                // hasPrice must be exactly true; null or a missing price model counts as missing.
                ErrorResult(itemId.value, sid, "MISS_PRICE", activity.getString(R.string.error_missing_price))
            } else if (model.hub?.find(ShippingMethodModel::class.java, MainPostModelRequireShippingMethod)
                    ?.let { it.priceState.value?.takeIf { m -> m.isValid() } } == null
            ) {
                // A missing ShippingMethodModel, a null priceState, or one whose isValid() is
                // false all lead here.
                ErrorResult(
                    itemId.value,
                    sid,
                    "MISS_SHIPPING_METHOD",
                    activity.getString(R.string.error_missing_shipping)
                )
            } else if (((model.getPriceModel()?.priceValue?.value ?: -1L) < 0L) && (model.getPriceModel()?.special?.value != true)
            ) {
                // A null price is read as -1, so it fails unless special is true. A price of 0
                // passes this check.
                ErrorResult(itemId.value, sid, "MISS_PRICE", activity.getString(R.string.error_missing_price))
            } else {
                // The post is sent off the main thread, and the result of doPost becomes the
                // checker's result.
                withContext(Dispatchers.IO) { model.doPost(activity) }
            }

        }
        titleModel.pageUrl.value = model.scheme
        return null
    }
}
