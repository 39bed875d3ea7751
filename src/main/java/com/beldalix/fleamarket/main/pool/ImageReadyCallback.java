/*
 * Callback type with one method that takes an IGFImage, usable as a lambda target.
 */
package com.beldalix.fleamarket.main.pool;

import com.beldalix.boost.widget.IGFImage;

public interface ImageReadyCallback {
    void onImageReady(IGFImage image);
}
