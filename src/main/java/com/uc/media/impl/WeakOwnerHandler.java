/*
 * Forwards each message to an InputView held through a weak reference, so queued messages do not
 * keep the view alive. Once the view has been collected, messages are dropped.
 */
package com.uc.media.impl;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 将消息转交给弱引用持有的InputView处理的处理器。
 * 
 */
final class WeakOwnerHandler extends Handler {

    WeakReference owner;

    /** 构造函数 */
    public WeakOwnerHandler(InputView owner) {
        this.owner = new WeakReference(owner);
    }

    /** 处理消息 */
    @Override
    public void handleMessage(Message msg) {
        InputView control = (InputView) owner.get();
        // The view has already been collected, so the message is dropped.
        if (control == null) {
            return;
        }

        control.handleMessage(msg);
    }
}
