/*
 * Capture outcome for a taken picture: getMedia returns the media passed to the constructor, and
 * isCaptured always returns true.
 */
package com.beldalix.boost.multimedia.camera;

import com.beldalix.boost.multimedia.MediaInfo;

public final class CapturedResult implements CaptureResult {
    public final MediaInfo media;

    public CapturedResult(MediaInfo media) {
        this.media = media;
    }

    @Override
    public final MediaInfo getMedia() {
        return media;
    }

    @Override
    public final boolean isCaptured() {
        return true;
    }
}
