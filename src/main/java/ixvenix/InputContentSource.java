/*
 * Abstracts committed content: its description, content and link URIs, permission request and raw
 * info object.
 */
package ixvenix;

import android.content.ClipDescription;
import android.net.Uri;

public interface InputContentSource {
    ClipDescription getDescription();

    Uri getContentUri();

    Uri getLinkUri();

    void requestPermission();

    Object getInputContentInfo();
}
