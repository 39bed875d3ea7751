/*
 * Contract for a camera capture outcome: the media, and whether a capture happened.
 */
package com.beldalix.boost.multimedia.camera;

import com.beldalix.boost.multimedia.MediaInfo;

public interface CaptureResult {
    public MediaInfo getMedia();

    public boolean isCaptured();
}
