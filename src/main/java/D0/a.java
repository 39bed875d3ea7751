/*
 * Sets the MIME types an editor accepts for committed content.
 */
package D0;

import android.view.inputmethod.EditorInfo;

public abstract class a {
    public static void a(EditorInfo editorInfo, String[] mimeTypes) {
        editorInfo.contentMimeTypes = mimeTypes;
    }
}
