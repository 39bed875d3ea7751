/*
 * Coil ImageRequest listener that reports an image load by showing a text label on one of three
 * PreviewViewHolders: one for start, one for error and one for success.
 */
package com.beldalix.fleamarket.common.preview;

import coil.request.ErrorResult;
import coil.request.ImageRequest;
import coil.request.SuccessResult;

public final class PreviewImageListener implements ImageRequest.Listener {
   public final PreviewViewHolder loadingTracer;
   public final PreviewViewHolder errorTracer;
   public final PreviewViewHolder originTracer;

   public PreviewImageListener(PreviewViewHolder loadingTracer, PreviewViewHolder errorTracer, PreviewViewHolder originTracer) {
      this.loadingTracer = loadingTracer;
      this.errorTracer = errorTracer;
      this.originTracer = originTracer;
   }

   /**
    * Left empty, so a cancelled request leaves whatever label onStart last showed.
    */
   @Override
   public void onCancel(ImageRequest request) {
   }

   @Override
   public void onError(ImageRequest request, ErrorResult error) {
      this.errorTracer.showText("Error");
   }

   @Override
   public void onStart(ImageRequest request) {
      this.loadingTracer.showText("Loading Origin");
   }

   @Override
   public void onSuccess(ImageRequest request, SuccessResult result) {
      this.originTracer.showText("Origin");
   }
}
