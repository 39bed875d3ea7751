/*
 * Listener interface with one method that receives an IGFImage, usable as a lambda.
 */
package com.beldalix.fleamarket.main.pool.modal;

import com.beldalix.boost.widget.IGFImage;

public interface ImageReadyListener {
    void onImageReady(IGFImage image);
}
