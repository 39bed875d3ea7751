/*
 * Checks a pool post in a fixed order and either returns the first ErrorResult found or submits
 * the post off the main thread. Each error carries the item id, session id, a code and a localized
 * message.
 */
package com.beldalix.fleamarket.post.pool

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.fleamarket.post.ErrorResult
import com.beldalix.fleamarket.post.PostKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Validates the post and submits it if valid.
 */
internal class PostValidator(
    private val model: PoolPostModel,
    private val ctx: Context
) : suspend () -> PostKey {
    override suspend fun invoke(): PostKey {
        // The context must be an AppCompatActivity; any other context throws here.
        val activityContext = ctx as AppCompatActivity
        val mediaUrls = model.mediaSamples
        val itemId = model.itemIdData
        val sessionId = model.uniqueId
        // Any media sample that has no uploaded URL yet blocks the post
        if (!mediaUrls.isNullOrEmpty() && mediaUrls.any { it.format.isNullOrEmpty() }) {
            return ErrorResult(
                itemId.value,
                sessionId,
                "UPLOAD_WARN",
                activityContext.getString(R.string.publish_err_image_not_uploaded)
            )
        }
        // This runs only after the upload check, so a list with one pending upload yields
        // UPLOAD_WARN, not MISS_IMAGE; a null or empty list lands here.
        if (model.mediaSamples
                .takeIf { it?.isNotEmpty() == true } == null
        ) {
            return ErrorResult(
                itemId.value,
                sessionId,
                "MISS_IMAGE",
                activityContext.getString(R.string.error_missing_image)
            )
        }
        val description = model.contentModel?.state?.value
        if (description.isNullOrEmpty()) {
            return ErrorResult(
                itemId.value,
                sessionId,
                "MISS_DESC",
                activityContext.getString(R.string.error_missing_desc)
            )
        }
        // Shipping is required only when the price model reports a price; a missing or invalid
        // shipping state then blocks the post.
        if (model.priceModel?.hasPrice?.value == true) {
            val shipping = model.shippingModel?.priceState?.value
            if (shipping == null || !shipping.isValid()) {
                return ErrorResult(
                    itemId.value,
                    sessionId,
                    "MISS_SHIPPING_METHOD",
                    activityContext.getString(R.string.error_missing_shipping)
                )
            }
        }
        // Submission runs on the IO dispatcher and its result is returned as is.
        return withContext(Dispatchers.IO) { model.submitPost(activityContext) }
    }
}
