/*
 * Coil ImageRequest listener for loading a preview's original image, which shows state labels on
 * three PreviewViewHolders and writes results to DebugLogger under the adapter's log tag. On start
 * it shows the loading label. On success it shows the Origin label and logs the origin URI. On
 * error it shows the Thumbnail label and logs the thumbnail URI. Cancellation changes nothing.
 */
package com.beldalix.fleamarket.common.preview;

import android.net.Uri;

import coil.request.ErrorResult;
import coil.request.ImageRequest;
import coil.request.SuccessResult;

import com.beldalix.core.util.DebugLogger;

public final class PreviewUriListener implements ImageRequest.Listener {
   public final PreviewViewHolder loadingTracer;
   public final PreviewViewHolder thumbnailTracer;
   public final PreviewAdapter loader;
   public final Uri thumbnailUri;
   public final PreviewViewHolder originTracer;
   public final Uri originUri;

   public PreviewUriListener(PreviewViewHolder loadingTracer, PreviewViewHolder thumbnailTracer, PreviewAdapter loader, Uri thumbnailUri, PreviewViewHolder originTracer, Uri originUri) {
      this.loadingTracer = loadingTracer;
      this.thumbnailTracer = thumbnailTracer;
      this.loader = loader;
      this.thumbnailUri = thumbnailUri;
      this.originTracer = originTracer;
      this.originUri = originUri;
   }

   @Override
   public void onCancel(ImageRequest request) {
   }

   @Override
   public void onError(ImageRequest request, ErrorResult error) {
      // On failure the label reads Thumbnail, and the log entry carries thumbnailUri, not
      // originUri.
      this.thumbnailTracer.showText("Thumbnail");
      DebugLogger logger = DebugLogger.getInstance();
      // The tag is read from the adapter at each callback instead of being stored here.
      String tag = this.loader.getLogTag();
      DebugLogger.log(tag, false, new OriginErrorLog(this.thumbnailUri));
   }

   @Override
   public void onStart(ImageRequest request) {
      this.loadingTracer.showText("Loading Origin");
   }

   @Override
   public void onSuccess(ImageRequest request, SuccessResult result) {
      this.originTracer.showText("Origin");
      DebugLogger logger = DebugLogger.getInstance();
      String tag = this.loader.getLogTag();
      DebugLogger.log(tag, false, new OriginSuccessLog(this.originUri));
   }
}
