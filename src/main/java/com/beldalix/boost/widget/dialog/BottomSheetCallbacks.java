/*
 * Wraps a CommonBottomSheetDialog as a BottomSheetAction and exposes a result setter and a dismiss
 * callback, both built in the constructor from that dialog.
 */
package com.beldalix.boost.widget.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * 为底部弹窗构建上下文的回调，封装结果和关闭逻辑。
 */
public final class BottomSheetCallbacks implements BottomSheetAction {
    public final CommonBottomSheetDialog dialog;
    public final Function1<Object, Unit> setResult;
    public final Function0<Unit> dismiss;
    /**
     * Holds the same dialog as the dialog field.
     */
    public final CommonBottomSheetDialog dialogRef;


    public BottomSheetCallbacks(CommonBottomSheetDialog dialog) {
        this.dialog = dialog;
        // The result setter receives both the dialog and this object; the dialog field is assigned
        // before this line.
        this.setResult = new CommonBottomSheetDialog$buildContext$2$1$setResult$1(dialog, this);
        this.dismiss = new CommonBottomSheetDialog$buildContext$2$1$dismiss$1(dialog);
        this.dialogRef = dialog;
    }
}
