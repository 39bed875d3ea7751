/*
 * Handles touches on the player's InputView, reading and changing the view's state through
 * InputView's static accessors. In full screen every event is consumed. When the screen is locked,
 * only ACTION_UP acts. When it is unlocked, every other action goes to a GestureDetector that is
 * created on first use and backed by a GestureController, and ACTION_UP ends the gesture. Outside
 * full screen only ACTION_DOWN acts, and the method returns false so the event keeps propagating.
 * Each action toggles the controls: visible controls are hidden when the load state is at least 2,
 * and hidden controls are shown with an auto-hide scheduled.
 */
package com.uc.media.impl;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 该类用于处理InputView上的触摸事件监听器的实现。
 * 
 * 
 */
final class PlayerTouchListener implements View.OnTouchListener {

    /**
     * The view whose state this listener reads and changes.
     */
    final InputView owner;

    /** 构造函数 */
    private PlayerTouchListener(InputView owner) {
        this.owner = owner;
    }

    /** 当触摸事件到来时的通知 */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 视频全屏显示时的处理
        if (InputView.isFullScreen(this.owner)) {

            // 如果屏幕已经被锁定，则只在抬起时切换控制栏状态
            if (InputView.isLocked(this.owner)) {
                // While the screen is locked, DOWN and MOVE events are consumed without any
                // effect.
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return true;
                }
                if (InputView.isControlsVisible(this.owner)) {
                    // While the load state is below 2, a tap on visible controls leaves them
                    // shown.
                    if (InputView.getLoadState(this.owner) < 2) {
                        return true;
                    }
                    InputView.hideControlsNow(this.owner);
                    return true;
                }
            }

            // 如果屏幕没有锁定，则滑动手势等控制
            else {
                // The controller and detector are built on the first unlocked full-screen touch
                // and stored on the owner, so later touches reuse them.
                if (InputView.getGestureDetector(this.owner) == null) {
                    InputView.setStateListener(this.owner, new GestureController(this.owner));

                    InputView.setGestureDetector(this.owner, new GestureDetector(InputView.getContext(this.owner),
                            InputView.getStateListener(this.owner)));
                }

                if (event.getAction() != MotionEvent.ACTION_UP) {
                    InputView.getGestureDetector(this.owner).onTouchEvent(event);

                    return true;
                }

                // 存在可见性标志时结束手势后不执行其他处理
                boolean visFlags = (InputView.getVisibilityFlags(this.owner) > 0);
                if (InputView.getStateListener(this.owner) != null) {
                    GestureController.endGesture(InputView.getStateListener(this.owner));
                }
                if (visFlags) {
                    return true;
                }

                if (InputView.isControlsVisible(this.owner)) {
                    if (InputView.getLoadState(this.owner) < 2) {
                        return true;
                    }
                    InputView.hideControlsNow(this.owner);
                    return true;
                }
            }

            // 全屏时启动控制条显示并设置为自动隐藏
            InputView.showControls(this.owner);
            // Reached when the controls were hidden, both in the locked and the unlocked case.
            InputView.scheduleAutoHide(this.owner);
            return true;
        }
        else {
            // Outside full screen only ACTION_DOWN toggles the controls, and the same load-state
            // rule applies to hiding them.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (InputView.isControlsVisible(this.owner)) {
                    if (InputView.getLoadState(this.owner) >= 2) {
                        InputView.hideControlsNow(this.owner);
                    }
                }
                else {
                    InputView.showControls(this.owner);
                    InputView.scheduleAutoHide(this.owner);
                }
            }

            /** 此处返回false表示不消费该事件 */
            return false;
        }
    }

    /**
     * The int argument is ignored. This is the only public way to create the listener, and it
     * delegates to the private constructor.
     */
    public PlayerTouchListener(InputView owner, int unused) {
        this(owner);
    }
}
