package com.beldalix.fleamarket.main.msg;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * FrameLayout subclass built from a Context alone, adding no behavior.
 */
public final class MsgFrameContainer extends FrameLayout {

    public MsgFrameContainer(Context context) {
        super(context);
    }
}
