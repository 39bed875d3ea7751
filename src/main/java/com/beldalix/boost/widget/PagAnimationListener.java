/*
 * Forwards PAGView start, end, cancel and repeat events to the lambdas currently stored on the
 * owning IGFPagView, and skips any lambda that is null; update events are ignored.
 */
package com.beldalix.boost.widget;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.libpag.PAGView;

/**
 * @des PAG 动画监听器，将事件转发给外部设置的 Lambda。
 */
public final class PagAnimationListener implements PAGView.PAGViewListener {
    /**
     * The view whose callback getters are queried on every event.
     */
    public final IGFPagView owner;

    public PagAnimationListener(IGFPagView owner) {
        this.owner = owner;
    }

    @Override public final void onAnimationStart(PAGView view) {
        // The lambda is read when the event fires, not in the constructor, so a lambda set after
        // registration still fires.
        Function0<Unit> action = owner.getOnAnimationStart();
        if (action != null) action.invoke();
    }

    @Override public final void onAnimationEnd(PAGView view) {
        Function0<Unit> action = owner.getOnAnimationEnd();
        if (action != null) action.invoke();
    }

    @Override public final void onAnimationCancel(PAGView view) {
        Function0<Unit> action = owner.getOnAnimationCancel();
        if (action != null) action.invoke();
    }

    @Override public final void onAnimationRepeat(PAGView view) {
        Function0<Unit> action = owner.getOnAnimationRepeat();
        if (action != null) action.invoke();
    }

    @Override public final void onAnimationUpdate(PAGView view) {
        // 不处理进度更新，保留空实现
    }
}
