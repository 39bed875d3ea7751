/*
 * Wraps a drawable as a Glide resource whose mode picks between a plain drawable and a frame
 * drawable. The Glide-facing methods all branch on mode: getResourceClass and getSize describe the
 * resource, initialize prepares its bitmap for drawing, and recycle stops a frame drawable and
 * hands its bitmaps and arrays back to the pools reached through its frame state and decoder.
 */
package app.drawable;

import image.decode.FrameDecoder;
import image.frame.FrameDrawable;
import image.frame.FrameState;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public final class TypedDrawableWrapper extends DrawableWrapper {

   /**
    * 0 for a plain drawable, otherwise a frame drawable.
    */
   public final int mode;

   /**
    * Any nonzero mode requires a FrameDrawable. Otherwise the casts in recycle(), getResourceClass() and getSize()
    * throw ClassCastException.
    */
   public TypedDrawableWrapper(Drawable drawable, int mode) {
      super(drawable);
      this.mode = mode;
   }

   /**
    * Releases the frame drawable's frames and buffers; plain drawables need nothing.
    */
   @Override
   public void recycle() {
      // Mode 0 holds no pooled buffers, so there is nothing to release.
      switch (mode) {
         case 0:
            return;
      }

      FrameDrawable drawable = (FrameDrawable) this.drawable;
      // Playback stops and the drawable is marked recycled before its shared frame state is torn
      // down.
      drawable.stop();
      drawable.recycled = true;
      FrameState frameState = drawable.holder.frameState;
      frameState.callbacks.clear();
      // Nulling after the put keeps a second recycle from returning the same bitmap to the pool
      // twice.
      if (frameState.bitmap != null) {
         frameState.bitmapPool.put(frameState.bitmap);
         frameState.bitmap = null;
      }
      frameState.active = false;
      RequestManager manager = frameState.requestManager;
      // Each target is cleared through the request manager and then dropped, so no request is left
      // loading into released state.
      if (frameState.currentTarget != null) {
         manager.clear(frameState.currentTarget);
         frameState.currentTarget = null;
      }
      if (frameState.nextTarget != null) {
         manager.clear(frameState.nextTarget);
         frameState.nextTarget = null;
      }
      if (frameState.pendingTarget != null) {
         manager.clear(frameState.pendingTarget);
         frameState.pendingTarget = null;
      }
      FrameDecoder decoder = (FrameDecoder) frameState.decoder;
      decoder.frameInfo = null;
      if (decoder.pixels != null) {
         // pools.second is the array pool and may be null, in which case the arrays are not
         // returned to any pool.
         ArrayPool arrayPool = (ArrayPool) decoder.pools.second;
         if (arrayPool != null) arrayPool.put(decoder.pixels);
      }
      if (decoder.intPixels != null) {
         ArrayPool arrayPool = (ArrayPool) decoder.pools.second;
         if (arrayPool != null) arrayPool.put(decoder.intPixels);
      }
      // pools.first is the bitmap pool.
      if (decoder.bitmap != null) ((BitmapPool) decoder.pools.first).put(decoder.bitmap);
      decoder.bitmap = null;
      decoder.data = null;
      decoder.state = null;
      if (decoder.block != null) {
         ArrayPool arrayPool = (ArrayPool) decoder.pools.second;
         if (arrayPool != null) arrayPool.put(decoder.block);
      }
      frameState.released = true;
   }

   @Override
   public Class getResourceClass() {
      // Plain drawables report their runtime class; every nonzero mode reports FrameDrawable.
      switch (mode) {
         case 0:
            return this.drawable.getClass();
         default:
            return FrameDrawable.class;
      }
   }

   @Override
   public int getSize() {
      int width;
      int height;
      switch (mode) {
         case 0:
            width = this.drawable.getIntrinsicWidth();
            height = this.drawable.getIntrinsicHeight();
            break;
         default:
            FrameState frameState = ((FrameDrawable) this.drawable).holder.frameState;
            FrameDecoder decoder = (FrameDecoder) frameState.decoder;
            // Byte count: pixels counts one byte per element and intPixels four. This must not run
            // after recycle(), which nulls data.
            return decoder.data.limit() + decoder.pixels.length + decoder.intPixels.length * 4 + frameState.frameSize;
      }
      // Four bytes per pixel, at least 1: a 100x50 drawable gives 20000, one with no intrinsic
      // size (-1 by -1) gives 4, and one with zero width gives 1.
      return Math.max(1, width * height * 4);
   }

   @Override
   public void initialize() {
      switch (mode) {
         // Only mode 1 takes this path; other nonzero modes fall to default and are handled by the
         // type checks.
         case 1:
            ((FrameDrawable) this.drawable).holder.frameState.bitmap.prepareToDraw();
            return;
         default:
            // prepareToDraw builds the bitmap's drawing caches ahead of its first draw.
            if (this.drawable instanceof BitmapDrawable) {
               ((BitmapDrawable) this.drawable).getBitmap().prepareToDraw();
               return;
            }
            if (this.drawable instanceof FrameDrawable) {
               ((FrameDrawable) this.drawable).holder.frameState.bitmap.prepareToDraw();
               return;
            }
            // Other drawable types need no preparation.
            return;
      }
   }

}
