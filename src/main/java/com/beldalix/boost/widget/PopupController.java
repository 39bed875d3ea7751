package com.beldalix.boost.widget;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 弹框控制器接口：提供外部控制弹框的能力
 */
public interface PopupController {
    /**
     * 设置结果回调
     */
    void setResultListener(Function1<Object, Unit> listener);
    
    /**
     * 关闭弹框
     */
    void dismiss();
}
