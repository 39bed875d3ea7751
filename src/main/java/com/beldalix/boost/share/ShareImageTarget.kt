/*
 * Coil image target that takes the loaded image and hands its bitmap to the MetaShareService call
 * for the chosen platform. Facebook and Instagram are forwarded, Messenger and WhatsApp fail
 * through onFailure, and a load error reports the URL through onFailure.
 */
package com.beldalix.boost.share

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import coil.target.Target
import com.beldalix.core.util.DebugLogger

internal class ShareImageTarget(
  private val context: Context,
  private val platform: SocialMedia,
  private val imageUrl: String,
  private val onSuccess: (() -> Unit)?,
  private val onCancel: (() -> Unit)?,
  private val onFailure: ((Throwable) -> Unit)?,
) : Target {

  override fun onSuccess(result: Drawable) {
    // Assumes Coil delivered a BitmapDrawable; any other Drawable type makes this cast throw.
    val bitmap = (result as BitmapDrawable).bitmap
    when (platform) {
      SocialMedia.Facebook -> {
        MetaShareService.shareImageToFacebook(
          context = context,
          image = bitmap,
          onSuccess = { onSuccess?.invoke() },
          onFailure = { onFailure?.invoke(it) },
          onCancel = { onCancel?.invoke() },
        )
      }

      // The Instagram call takes no cancel callback, so onCancel is never invoked on this path.
      SocialMedia.Instagram -> {
        MetaShareService.shareImageToInstagramFeed(
          context = context,
          image = bitmap,
          onJumpSuccess = { onSuccess?.invoke() },
          onJumpFailure = { onFailure?.invoke(it) },
        )
      }

      // Fails with an IllegalArgumentException and, unlike the WhatsApp branch, logs nothing.
      SocialMedia.Messenger -> {
        onFailure?.invoke(IllegalArgumentException("Messenger\u4e0d\u652f\u6301\u5206\u4eab\u56fe\u7247"))
      }

      SocialMedia.Whatsapp -> {
        DebugLogger.log("Share", false) { "WhatsApp does not support sharing images" }
        onFailure?.invoke(IllegalArgumentException("WhatsApp\u4e0d\u652f\u6301\u5206\u4eab\u56fe\u7247"))
      }

      else -> {
        // Other platforms are only logged; none of the callbacks fire, so the caller gets no
        // result.
        DebugLogger.log("Share", false) { "Unsupported platform for image: $platform" }
      }
    }
  }

  override fun onError(place: Drawable?) {
    // The Drawable argument is ignored; the exception message carries only the URL.
    onFailure?.invoke(IllegalArgumentException("Failed to load image from $imageUrl"))
  }
}
