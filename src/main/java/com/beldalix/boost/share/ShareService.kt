/*
 * Entry point for sharing: checks that the caller is in the main process, makes sure one-time
 * setup has run, then routes an image URL or a page URL to platform-specific code. Images are
 * first loaded asynchronously with Coil into a ShareImageTarget, which does the routing once the
 * bitmap arrives. URLs are routed straight to MetaShareService. Calls from any other process are
 * logged and dropped with no callback.
 */
package com.beldalix.boost.share

import android.app.Application
import android.content.Context
import coil.ImageLoader
import coil.request.ImageRequest
import com.beldalix.core.util.DebugLogger
import app.ext.buildImageLoader
import java.util.concurrent.atomic.AtomicReference

object ShareService {
  /**
   * Becomes true at most once, and only in the main process; compareAndSet lets just one
   * concurrent caller run the setup.
   */
  private val initialized = AtomicReference(false)

  private lateinit var imageLoader: ImageLoader

  fun ensureInitialized(app: Application) {
    // Outside the main process initialized stays false, so a later call can still do the setup.
    if (Application.getProcessName() != app.packageName) return
    if (initialized.compareAndSet(false, true)) {
      // Touching the object creates its coroutine scope.
      MetaShareService
    }
  }

  fun shareImage(
    context: Context,
    platformType: SocialMedia,
    imageUrl: String,
    onSuccess: (() -> Unit)?,
    onCancel: (() -> Unit)?,
    onFailure: ((Throwable) -> Unit)?,
  ) {
    // The main process is named after the package, so any other name means a secondary process;
    // the request is dropped and no callback is invoked.
    if (Application.getProcessName() != context.packageName) {
      DebugLogger.error(
        "Share",
        "Share image:$imageUrl in non-main process:${Application.getProcessName()}",
      )
      return
    }
    // Assumes applicationContext is an Application instance; otherwise this cast throws.
    ensureInitialized(context.applicationContext as Application)
    // A new loader is built on every call and replaces the stored one.
    imageLoader = context.buildImageLoader("share_image_loader", null)
    val request = ImageRequest.Builder(context)
      .data(imageUrl)
      .target(
        ShareImageTarget(
          context,
          platformType,
          imageUrl,
          onSuccess,
          onCancel,
          onFailure,
        )
      )
      .build()
    // Returns at once; the target's callbacks fire when loading finishes or fails.
    imageLoader.enqueue(request)
  }

  fun shareUrl(
    context: Context,
    platformType: SocialMedia,
    url: String,
    onSuccess: (() -> Unit)?,
    onFailure: ((Throwable) -> Unit)?,
    onCancel: (() -> Unit)?,
    onJumpSuccess: (() -> Unit)?,
    onJumpFailure: ((Throwable) -> Unit)?,
  ) {
    if (Application.getProcessName() != context.packageName) {
      DebugLogger.error(
        "Share",
        "Share url:$url in non-main process:${Application.getProcessName()}",
      )
      return
    }
    ensureInitialized(context.applicationContext as Application)
    when (platformType) {
      // Only Facebook uses onSuccess, onFailure and onCancel; Messenger and WhatsApp report
      // through the jump callbacks instead.
      SocialMedia.Facebook -> {
        DebugLogger.log("Share", false) { "Share url to Facebook: $url" }
        MetaShareService.shareUrlToFacebook(
          context = context,
          url = url,
          onSuccess = { onSuccess?.invoke() },
          onFailure = { onFailure?.invoke(it) },
          onCancel = { onCancel?.invoke() },
        )
      }

      SocialMedia.Instagram -> {
        DebugLogger.log("Share", false) { "Instagram does not support sharing url: $url" }
        // Fails immediately through onFailure, not onJumpFailure.
        onFailure?.invoke(IllegalArgumentException("Instagram\u4e0d\u652f\u6301\u5206\u4eab\u7f51\u9875: $url"))
      }

      SocialMedia.Messenger -> {

        MetaShareService.shareToMessenger(
          context = context,
          url = url,
          jumpSuccess = { onJumpSuccess?.invoke() },
          jumpFailure = { onJumpFailure?.invoke(it) },
        )
      }

      SocialMedia.Whatsapp -> {

        MetaShareService.sendToWhatsApp(
          context = context,
          text = url,
          jumpSuccess = { onJumpSuccess?.invoke() },
          jumpFailure = { onJumpFailure?.invoke(it) },
        )
      }

      else -> {
        // No callback fires for unsupported platforms.
        DebugLogger.log("Share", false) { "Unsupported platform for url: $platformType" }
      }
    }
  }
}
