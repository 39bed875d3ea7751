/*
 * Media-scanner completion callback that does nothing: both the scanned path and the resulting uri
 * are ignored.
 */
package com.beldalix.boost.multimedia;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public final void onScanCompleted(String path, Uri uri) {
    }
}
