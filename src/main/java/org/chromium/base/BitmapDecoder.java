/*
 * Decodes a bitmap for a content Uri by building an ImageDecoder source from the resolver and
 * decoding it, with decoder errors surfacing as IOException.
 */
package org.chromium.base;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.net.Uri;

import java.io.IOException;

abstract class BitmapDecoder {
    public static Bitmap decodeBitmap(ContentResolver cr, Uri uri) throws IOException {
        ImageDecoder.Source mImageSrc = ImageDecoder.createSource(cr, uri);
        return ImageDecoder.decodeBitmap(mImageSrc);
    }
}
