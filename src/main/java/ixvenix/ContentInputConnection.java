/*
 * Wraps an input connection so content committed by the input method is first offered to a
 * ContentCommitHandler, and is passed on to the wrapped connection only when the handler returns
 * false.
 */
package ixvenix;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import dialog.MenuDialogCallback;

public final class ContentInputConnection extends InputConnectionWrapper {
    public final ContentCommitHandler handler;

    public ContentInputConnection(InputConnection inputConnection, ContentCommitHandler contentCommitHandler) {
        // The wrapper is created non-mutable, so its target connection cannot be replaced later.
        super(inputConnection, false);
        this.handler = contentCommitHandler;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int i, Bundle bundle) {
        MenuDialogCallback menuDialogCallback;
        // Below API 25, or with no content info, no wrapper is built and the handler receives
        // null.
        if (inputContentInfo == null || Build.VERSION.SDK_INT < 25) {
            menuDialogCallback = null;
        } else {
            // The handler reads the InputContentSource back from the callback's target field.
            menuDialogCallback = new MenuDialogCallback(new InputContentInfoWrapper(inputContentInfo), 11);
        }
        if (this.handler.commitContent(menuDialogCallback, i, bundle)) {
            return true;
        }
        return super.commitContent(inputContentInfo, i, bundle);
    }
}
