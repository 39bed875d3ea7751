/*
 * Adapts the platform InputContentInfo to InputContentSource by forwarding each call to the
 * wrapped object; getInputContentInfo returns that object itself so it can travel as a Parcelable
 * in the extras.
 */
package ixvenix;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class InputContentInfoWrapper implements InputContentSource {
    public final InputContentInfo info;

    /**
     * Accepts Object and casts, so a value that is not an InputContentInfo fails here with
     * ClassCastException.
     */
    public InputContentInfoWrapper(Object inputContentInfo) {
        this.info = (InputContentInfo) inputContentInfo;
    }

    @Override
    public final ClipDescription getDescription() {
        return this.info.getDescription();
    }

    @Override
    public final Uri getContentUri() {
        return this.info.getContentUri();
    }

    @Override
    public final Uri getLinkUri() {
        return this.info.getLinkUri();
    }

    @Override
    public final void requestPermission() {
        this.info.requestPermission();
    }

    @Override
    public final Object getInputContentInfo() {
        return this.info;
    }

    /**
     * Builds a new InputContentInfo from its parts instead of wrapping an existing one.
     */
    public InputContentInfoWrapper(Uri contentUri, ClipDescription description, Uri linkUri) {
        this.info = new InputContentInfo(contentUri, description, linkUri);
    }
}
