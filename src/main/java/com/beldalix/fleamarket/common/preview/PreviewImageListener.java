package com.beldalix.fleamarket.common.preview;

import coil.request.e_2;
import coil.request.i_2;
import coil.request.j_2;
import coil.request.r_2;

/**
 * Writes a status label to a separate holder per outcome. The caller may pass one holder for all
 * three.
 */
public final class PreviewImageListener implements i_2 {
   public final PreviewViewHolder loadingTracer;
   public final PreviewViewHolder errorTracer;
   public final PreviewViewHolder originTracer;

   public PreviewImageListener(PreviewViewHolder loadingTracer, PreviewViewHolder errorTracer, PreviewViewHolder originTracer) {
      this.loadingTracer = loadingTracer;
      this.errorTracer = errorTracer;
      this.originTracer = originTracer;
   }

   @Override
   public void a(j_2 request) {
   }

   @Override
   public void d(j_2 request, e_2 error) {
      this.errorTracer.showText("Error");
   }

   @Override
   public void c(j_2 request) {
      this.loadingTracer.showText("Loading Origin");
   }

   @Override
   public void b(j_2 request, r_2 result) {
      this.originTracer.showText("Origin");
   }
}
