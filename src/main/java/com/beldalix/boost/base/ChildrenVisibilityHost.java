package com.beldalix.boost.base;

import android.view.View;

import kotlin.jvm.functions.Function0;

/* 子页面可见态宿主，持有容器视图与子页面可见态变化的通知回调 */
public interface ChildrenVisibilityHost {
    public Function0 getChildrenVisibilityChangedNotifier();

    public View getContainerView();

    /**
     * Replaces the no-argument callback run when child visibility changes.
     */
    public void setChildrenVisibilityChangedNotifier(Function0 notifier);
}
