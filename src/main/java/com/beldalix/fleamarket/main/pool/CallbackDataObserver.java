/*
 * Turns RecyclerView adapter notifications into one action that takes no arguments: every
 * overridden change, insert and remove event, and the direct runCallback call, run the same
 * target. Positions, counts and payloads are dropped, so the target cannot tell which event fired
 * or which range it covered. The kind field decides how target is cast before the call.
 */
package com.beldalix.fleamarket.main.pool;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function0;

import listener.ActionCallback;

// Kinds 0 and 1 wrap a Function0, any other kind an ActionCallback.
public final class CallbackDataObserver extends RecyclerView.AdapterDataObserver {
    /**
     * Cast only when an event arrives, so a target whose type does not match kind fails with
     * ClassCastException at the first notification, not at construction.
     */
    public final Object target;
    /**
     * Kind 2, and any value other than 0 or 1, such as 7, takes the default ActionCallback branch.
     */
    public final int kind;

    public CallbackDataObserver(Object fn, int kind) {
        this.kind = kind;
        this.target = fn;
    }

    @Override
    public final void onChanged() {
        switch (kind) {
            case 0:
                ((Function0) target).invoke();
                break;
            case 1:
                ((Function0) target).invoke();
                break;
            case 2:
            default:
                ((ActionCallback) target).onDataChanged();
                break;
        }
    }

    @Override
    public final void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        switch (kind) {
            case 0:
                ((Function0) target).invoke();
                break;
            case 1:
                ((Function0) target).invoke();
                break;
            case 2:
            default:
                ((ActionCallback) target).onDataChanged();
                break;
        }
    }

    @Override
    public final void onItemRangeChanged(int positionStart, int itemCount) {
        switch (kind) {
            case 0:
                ((Function0) target).invoke();
                break;
            case 1:
                ((Function0) target).invoke();
                break;
            case 2:
            default:
                ((ActionCallback) target).onDataChanged();
                break;
        }
    }

    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount) {
        switch (kind) {
            case 0:
                ((Function0) target).invoke();
                break;
            case 1:
                ((Function0) target).invoke();
                break;
            case 2:
            default:
                ((ActionCallback) target).onDataChanged();
                break;
        }
    }

    @Override
    public final void onItemRangeRemoved(int positionStart, int itemCount) {
        switch (kind) {
            case 0:
                ((Function0) target).invoke();
                break;
            case 1:
                ((Function0) target).invoke();
                break;
            case 2:
            default:
                ((ActionCallback) target).onDataChanged();
                break;
        }
    }

    /**
     * Runs the same dispatch without an adapter event, for callers that need the action outside
     * RecyclerView.
     */
    public final void runCallback() {
        switch (kind) {
            case 0:
                ((Function0) target).invoke();
                break;
            case 1:
                ((Function0) target).invoke();
                break;
            case 2:
            default:
                ((ActionCallback) target).onDataChanged();
                break;
        }
    }
}
