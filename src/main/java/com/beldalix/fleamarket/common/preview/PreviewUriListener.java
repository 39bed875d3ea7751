package com.beldalix.fleamarket.common.preview;

import android.net.Uri;

import coil.request.e_2;
import coil.request.i_2;
import coil.request.j_2;
import coil.request.r_2;

import com.beldalix.core.util.AppLogger;

/**
 * Labels a holder per load outcome and logs the matching URI under the adapter's logTag.
 */
public final class PreviewUriListener implements i_2 {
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
   public void a(j_2 request) {
   }

   @Override
   public void d(j_2 request, e_2 error) {
      // The error-typed callback shows the thumbnail label and logs the thumbnail URI, not the
      // origin one.
      this.thumbnailTracer.showText("Thumbnail");
      AppLogger logger = AppLogger.instance;
      String tag = this.loader.logTag;
      AppLogger.log(tag, false, new PreviewAdapter$loadUriWithScaleOptions$2$1$onSuccess$2$2$1(this.thumbnailUri));
   }

   @Override
   public void c(j_2 request) {
      this.loadingTracer.showText("Loading Origin");
   }

   @Override
   public void b(j_2 request, r_2 result) {
      // Logs the origin URI. logTag is read at call time, so later changes on the adapter apply.
      this.originTracer.showText("Origin");
      AppLogger logger = AppLogger.instance;
      String tag = this.loader.logTag;
      AppLogger.log(tag, false, new PreviewAdapter$loadUriWithScaleOptions$2$1$onSuccess$2$3$1(this.originUri));
   }
}
