/*
 * On dismiss, removes its tag from EasyDialog.activeTags, which undoes what ShowTagListener adds
 * on show.
 */
package com.beldalix.boost.widget.dialog;

import android.content.DialogInterface;

public final class DismissTagListener implements DialogInterface.OnDismissListener {

    public final String tag;

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        EasyDialog.activeTags.remove(this.tag);
    }

    public DismissTagListener(String tag) {
        this.tag = tag;
    }

}
