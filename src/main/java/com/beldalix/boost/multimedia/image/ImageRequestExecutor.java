package com.beldalix.boost.multimedia.image;

public interface ImageRequestExecutor {
    /**
     * Runs one image request and returns its result.
     */
    public coil.g_2 execute(coil.request.j_2 request);
}
