/*
 * On show, adds its tag to EasyDialog.activeTags; DismissTagListener removes it on dismiss, so a
 * tag is marked active between show and dismiss.
 */
package com.beldalix.boost.widget.dialog;

import android.content.DialogInterface;

public final class ShowTagListener implements DialogInterface.OnShowListener {

    public final String tag;

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        EasyDialog.activeTags.add(this.tag);
    }

    public ShowTagListener(String tag) {
        this.tag = tag;
    }
}
