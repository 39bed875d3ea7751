/*
 * Click listener for an AlertDialog button: it dismisses the dialog, then resumes the waiting
 * coroutine with the value the optional action returns, or with null when no action is given.
 */
package com.beldalix.boost.widget.dialog;

import android.view.View;

import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;

/**
 * 对话框按钮的点击监听器，关闭对话框并以回调结果恢复协程。
 */
public final class ContinuationClickListener implements View.OnClickListener {

    /**
     * Both branches of onClick do the same work, so every value behaves alike.
     */
    public final int variant;
    public final androidx.appcompat.app.AlertDialog dialog;
    public final kotlinx.coroutines.CancellableContinuation continuation;
    public final Function0 onClickAction;
    public ContinuationClickListener(androidx.appcompat.app.AlertDialog dialog, kotlinx.coroutines.CancellableContinuation continuation, Function0 onClickAction, int variant) {
        this.variant = variant;
        this.dialog = dialog;
        this.continuation = continuation;
        this.onClickAction = onClickAction;
    }

    @Override
    public final void onClick(View v) {
        int variant = this.variant;
        Continuation it = this.continuation;
        kotlin.jvm.functions.Function0 onClickAction = this.onClickAction;
        androidx.appcompat.app.AlertDialog dialogHandle = this.dialog;
        switch (variant) {
            case 0:
                // Dismissing first means the dialog is already closed when resumption begins.
                dialogHandle.dismiss();
                // The action runs only on the click, after dismissal. Its return value, or null,
                // becomes the coroutine's result. A continuation can be resumed only once, and
                // resuming it again throws IllegalStateException.
                it.resumeWith(onClickAction != null ? onClickAction.invoke() : null);
                return;
            default:
                dialogHandle.dismiss();
                it.resumeWith(onClickAction != null ? onClickAction.invoke() : null);
                return;
        }
    }
}
