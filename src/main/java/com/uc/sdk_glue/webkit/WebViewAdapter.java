/*
 * Engine view subclass whose input, scroll, layout, visibility, configuration and destroy
 * callbacks go to an override object that WebViewAdapter2 looks up from core. When no override
 * object is set, the superclass handles them. The superX methods let that object reach the
 * superclass behaviour, because calling the public overrides would route straight back to it.
 * Touch interception, touch handling and over-scroll first ask ExtensionBridge and use the
 * superclass as a fallback.
 */
package com.uc.sdk_glue.webkit;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.uc.aosp.android.webkit.AospWebView;
import com.uc.sdk_glue.extension.ExtensionBridge;

import org.chromium.base.m0_2;

import java.util.Map;

public final class WebViewAdapter extends AospWebView {
    /**
     * Lookup key for WebViewAdapter2; the override object and the top-controls listener are read
     * through it on each callback and are never cached here.
     */
    final WebViewAdapter2 core;

    public WebViewAdapter(WebViewAdapter2 webViewAdapter2, Context originContext, AttributeSet attributes, Map ingoreFields) {
        // set before the superclass constructor, which may call back into the overridden methods
        core = webViewAdapter2;
        super(originContext, attributes, ingoreFields);
    }

    /**
     * Runs the superclass over-scroll handling directly and skips the ExtensionBridge query that
     * onOverScrolled makes.
     */
    public final void superOnOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }


    /**
     * Pass-through like draw, setMode, performLongClick and setView: it only calls super, and
     * final keeps that behaviour fixed for this class.
     */
    @Override
    public final boolean awakenScrollBars(int i, boolean b) {
        return super.awakenScrollBars(i, b);
    }

    /**
     * Like the other super methods, this one reaches the superclass directly and bypasses the
     * ExtensionBridge call in the override.
     */
    public final boolean superOnInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    public final boolean superOnTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Reentrancy guard. It is true while computeScroll runs, so a nested computeScroll from the
     * override object or the superclass returns at once instead of recursing.
     */
    private boolean computing;
    @Override
    public final void computeScroll() {
        if (computing) {
            return;
        }
        computing = true;
        if (WebViewAdapter2.getOverrideObjectOf(core) != null) {
            WebViewAdapter2.getOverrideObjectOf(core).coreComputeScroll();
        } else {
            super.computeScroll();
        }
        computing = false;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        if (WebViewAdapter2.getOverrideObjectOf(core) != null) {
            return WebViewAdapter2.getOverrideObjectOf(core).coreDispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    public final void setMode(int mode) {
        super.setMode(mode);
    }

    /**
     * These getters and the vertical ones that follow expose the view's compute scroll extent,
     * offset and range values under public names.
     */
    public final int getHorizontalScrollExtent() {
        return computeHorizontalScrollExtent();
    }

    public final void superSetVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    public final int getHorizontalScrollOffset() {
        return computeHorizontalScrollOffset();
    }

    public final int getHorizontalScrollRange() {
        return computeHorizontalScrollRange();
    }

    /**
     * Skips both the override object and the computing guard.
     */
    public final void superComputeScroll() {
        super.computeScroll();
    }

    public final int getVerticalScrollExtent() {
        return computeVerticalScrollExtent();
    }

    public final int getVerticalScrollOffset() {
        return computeVerticalScrollOffset();
    }

    public final int getVerticalScrollRange() {
        return computeVerticalScrollRange();
    }

    /**
     * superDestroy and superRequestLayout let the override object finish through the superclass
     * without re-entering destroy or requestLayout.
     */
    public final void superDestroy() {
        super.destroy();
    }

    public final void superRequestLayout() {
        super.requestLayout();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        if (WebViewAdapter2.getOverrideObjectOf(core) != null) {
            WebViewAdapter2.getOverrideObjectOf(core).coreOnConfigurationChanged(newConfig);
        } else {
            super.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Save and restore around super.onDraw keep any clip or matrix change made by the
        // superclass from affecting drawing that follows.
        canvas.save();
        super.onDraw(canvas);
        canvas.restore();
    }


    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // The (boolean) cast unboxes the result, so a null or non-Boolean return throws and
            // the catch falls back to the superclass. The event is not passed to the bridge; only
            // the fallback receives it.
            return (boolean) ExtensionBridge.invoke(-206059113, new Object[] {});
        } catch (Throwable e) {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public final void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        try {
            // Only a returned TRUE suppresses the superclass. A null, a false or any exception
            // falls through to super.onOverScrolled.
            final Boolean handled = (Boolean) ExtensionBridge.invoke(645920145, new Object[] {});
            if (handled != null && handled) return;
        } catch (Throwable e) {
            // do nothing
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (WebViewAdapter2.getOverrideObjectOf(core) != null) {
            WebViewAdapter2.getOverrideObjectOf(core).coreOnScrollChanged(l, t, oldl, oldt);
        } else {
            super.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        try {
            // Same pattern as onInterceptTouchEvent: the bridge result is returned, and only a
            // throw, including unboxing a null, reaches super.onTouchEvent.
            return (boolean) ExtensionBridge.invoke(1066264116, new Object[] {});
        } catch (Throwable e) {
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        final Handler h = WebViewAdapter2.getMainHandler();
        // Message 1 is queued on the main handler at most once at a time: while one is still
        // pending, further visibility changes add nothing.
        if (!h.hasMessages(1)) {
            h.sendMessage(h.obtainMessage(1));
        }
        if (WebViewAdapter2.getOverrideObjectOf(core) != null) {
            WebViewAdapter2.getOverrideObjectOf(core).coreOnVisibilityChanged(changedView, visibility);
        } else {
            super.onVisibilityChanged(changedView, visibility);
        }
        // Built after either branch, so the message is produced for the routed path and the
        // default path alike.
        m0_2.a("WebViewAdapter.onVisibilityChanged, visibility:"+ visibility + ", this:" + this +", changedView:"+changedView);
    }

    @Override
    public final boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (WebViewAdapter2.getOverrideObjectOf(core) != null) {
            return WebViewAdapter2.getOverrideObjectOf(core).coreOverScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    public final boolean performLongClick() {
        return super.performLongClick();
    }

    @Override
    public final void destroy() {
        if (WebViewAdapter2.getOverrideObjectOf(core) != null) {
            WebViewAdapter2.getOverrideObjectOf(core).coreDestroy();
        } else {
            super.destroy();
        }
    }

    @Override
    public final void requestLayout() {
        if (WebViewAdapter2.getOverrideObjectOf(core) != null) {
            WebViewAdapter2.getOverrideObjectOf(core).coreRequestLayout();
        } else {
            super.requestLayout();
        }
    }

    @Override
    public final void setHorizontalScrollBarEnabled(boolean enabled) {
        super.setHorizontalScrollBarEnabled(enabled);
    }

    @Override
    public final void setVisibility(int visibility) {
        if (WebViewAdapter2.getOverrideObjectOf(core) != null) {
            WebViewAdapter2.getOverrideObjectOf(core).coreSetVisibility(visibility);
        } else {
            super.setVisibility(visibility);
        }
        m0_2.a("WebViewAdapter.setVisibility, this:"+ this + ", visibility:" + visibility);
    }

    public final void superOnConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onContentViewCoreDestroyed(int id) {
        // Top-controls events use a listener separate from the override object and have no
        // superclass fallback, so with no listener the event is dropped.
        if (WebViewAdapter2.getTopControlsListenerOf(core) != null) {
            WebViewAdapter2.getTopControlsListenerOf(core).coreOnContentViewCoreDestroyed(id);
        }
    }

    public final void superOnVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    public final void superOnScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public final boolean superDispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public final void superDraw(Canvas canvas) {
        super.draw(canvas);
    }

    public final boolean superOverScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    public final void setView(View view) {
        super.setView(view);
    }

    @Override
    public final void onTopControlsOffsetChanged(float topOffsetPix, int contentOffsetPix) {
        if (WebViewAdapter2.getTopControlsListenerOf(core) != null) {
            WebViewAdapter2.getTopControlsListenerOf(core).coreOnTopControlsOffsetChanged(topOffsetPix, contentOffsetPix);
        }
    }
}
