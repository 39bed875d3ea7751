/*
 * Capture outcome with no media: getMedia returns null and isCaptured returns false, so check
 * isCaptured before using the media.
 */
package com.beldalix.boost.multimedia.camera;

import com.beldalix.boost.multimedia.MediaInfo;

public final class EmptyCaptureResult implements CaptureResult {
    @Override
    public final MediaInfo getMedia() {
        return null;
    }

    @Override
    public final boolean isCaptured() {
        return false;
    }
}
