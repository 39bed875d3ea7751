/*
 * Contract that takes a Coil image request and returns an ImageLoader.
 */
package com.beldalix.boost.multimedia.image;

public interface ImageRequestExecutor {
    public coil.ImageLoader execute(coil.request.ImageRequest request);
}
