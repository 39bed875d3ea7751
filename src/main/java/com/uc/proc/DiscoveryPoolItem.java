/*
 * Handler on the given looper that forwards what-1 messages to ProcWatchdog.dispatchEvent with
 * arg1 and arg2, holding its owner only weakly.
 */
package com.uc.proc;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

final class DiscoveryPoolItem extends Handler {
    WeakReference ownerRef;

    public DiscoveryPoolItem(ProcWatchdog owner, Looper looper) {
        super(looper);
        this.ownerRef = new WeakReference(owner);
    }

    @Override
    public final void handleMessage(Message msg) {
        ProcWatchdog owner = (ProcWatchdog) ownerRef.get();
        // Messages that arrive after the owner was collected are dropped.
        if (owner == null) return;
        switch (msg.what) {
            case 1:
                ProcWatchdog.dispatchEvent(owner, msg.arg1, msg.arg2);
                break;
            default:
                break;
        }
    }
}
