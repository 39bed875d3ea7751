/*
 * Chains two loads into one holder. The label moves through thumbnail states, and success or
 * failure of the scaled request both lead to a load of the origin URI, labelled "Origin" when that
 * load succeeds. The adapter supplies the image loader and log tag.
 */
package com.beldalix.fleamarket.common.preview

import android.net.Uri
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import coil.load
import com.beldalix.core.util.AppLogger

/**
 * Listens to the scaled thumbnail request and then loads [originUri] into the holder.
 */
class ThumbnailLoadListener(
    private val holder: PreviewViewHolder,
    private val adapter: PreviewAdapter,
    private val originUri: Uri
) : ImageRequest.Listener {
      /**
       * Called as the scaled request begins, before either outcome.
       */
      override fun onStart(request: ImageRequest) {
          holder.showText("Loading Thumbnail")
      }

      /**
       * On failure the origin loads with no placeholder, so the view shows no thumbnail while it
       * waits.
       */
      override fun onError(request: ImageRequest, result: ErrorResult) {
          holder.showText("Load Thumbnail Error")
          AppLogger.log(adapter.logTag, false) { "Load thumbnail error → $originUri" }
          holder.photoView.load(originUri, adapter.imageLoader) {
              listener(onSuccess = { _, _ -> holder.showText("Origin") })
          }
      }

      override fun onSuccess(request: ImageRequest, result: SuccessResult) {
          AppLogger.log(adapter.logTag, false) { "Load thumbnail success for downscale → $originUri" }
          holder.showText("Thumbnail")
          // This load replaces the thumbnail request on the same view. A null memoryCacheKey means
          // no placeholder is shown.
          holder.photoView.load(originUri, adapter.imageLoader) {
              // Keep the thumbnail visible until the origin image is ready
              placeholderMemoryCacheKey(result.memoryCacheKey)
              listener(onSuccess = { _, _ ->
                  AppLogger.log(adapter.logTag, false) { "Load origin success after thumbnail applied → $originUri" }
                  holder.showText("Origin")
              })
          }
      }
  }
