package image.frame;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.C_2;

import java.security.MessageDigest;

import transformation.ImageTransformation;

/**
 * Applies the delegate to the first frame and stores it on the frame loader. The original resource
 * is returned unchanged.
 */
public final class RecycledBitmapTransformation implements ImageTransformation {
    public final ImageTransformation delegate;

    public RecycledBitmapTransformation(ImageTransformation imageTransformation) {
        androidx.camera.core.d_2.p(imageTransformation, "Argument must not be null");
        this.delegate = imageTransformation;
    }

    @Override
    public final C_2 transform(com.bumptech.glide.d_2 context, C_2 resource, int outWidth, int outHeight) {
        AccsBridge accsBridge = (AccsBridge) resource.get();
        com.bumptech.glide.load.engine.bitmap_recycle.d_2 bitmapPool = com.bumptech.glide.b_2.b(context).n;
        com.bumptech.glide.load.resource.bitmap.c_2 frameResource = new com.bumptech.glide.load.resource.bitmap.c_2(accsBridge.state.frameLoader.firstFrame, bitmapPool);
        C_2 transformed = this.delegate.transform(context, frameResource, outWidth, outHeight);
        // The temporary first-frame wrapper goes to a() only when the delegate returned a
        // different resource. An unchanged result is still used below.
        if (!frameResource.equals(transformed)) {
            frameResource.a();
        }
        accsBridge.state.frameLoader.setFrameTransformation(this.delegate, (Bitmap) transformed.get());
        return resource;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        this.delegate.updateDiskCacheKey(messageDigest);
    }

    /**
     * Equality and hash follow the delegate, consistent with the disk cache key written above.
     */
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
