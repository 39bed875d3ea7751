/*
 * CallbackBase subclass that only passes its context and theme resource id to the parent
 * constructor.
 */
package app.ui.widget;

import app.callback.CallbackBase;

import android.content.Context;

public class ContextWidget extends CallbackBase {
    public ContextWidget(Context context, int themeResId) {
        super(context, themeResId);
    }
}
