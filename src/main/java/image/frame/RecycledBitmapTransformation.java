/*
 * Adapts a bitmap transformation to an animated-frame resource. It applies the wrapped
 * transformation to the frame loader's first frame, hands the result and the wrapped
 * transformation to the frame loader, and returns the original resource. Equality, hashing and the
 * disk cache key all come from the wrapped transformation, so wrappers around equal
 * transformations compare equal and share a cache key.
 */
package image.frame;

import android.graphics.Bitmap;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

import transformation.ImageTransformation;

public final class RecycledBitmapTransformation implements ImageTransformation {
    public final ImageTransformation delegate;

    public RecycledBitmapTransformation(ImageTransformation imageTransformation) {
        androidx.core.util.Preconditions.checkNotNull(imageTransformation, "Argument must not be null");
        this.delegate = imageTransformation;
    }

    @Override
    public final Resource transform(Context context, Resource resource, int outWidth, int outHeight) {
        // The resource must hold an AccsBridge; any other content fails this cast with a
        // ClassCastException.
        AccsBridge accsBridge = (AccsBridge) resource.get();
        BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
        // The first frame is wrapped with Glide's shared bitmap pool so the delegate can treat it
        // as an ordinary bitmap resource.
        BitmapResource frameResource = new BitmapResource(accsBridge.state.frameLoader.firstFrame, bitmapPool);
        Resource transformed = this.delegate.transform(context, frameResource, outWidth, outHeight);
        // The temporary first-frame wrapper is recycled only when the delegate returned a
        // different resource. An unchanged result is still used below.
        if (!frameResource.equals(transformed)) {
            frameResource.recycle();
        }
        // The frame loader receives both the delegate and its transformed first frame; the cast
        // requires the delegate's result to hold a Bitmap.
        accsBridge.state.frameLoader.setFrameTransformation(this.delegate, (Bitmap) transformed.get());
        // The caller gets the untouched input resource back; the transformation's effect lives
        // only in the frame loader's state.
        return resource;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        this.delegate.updateDiskCacheKey(messageDigest);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof RecycledBitmapTransformation) {
            return this.delegate.equals(((RecycledBitmapTransformation) obj).delegate);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.delegate.hashCode();
    }
}
