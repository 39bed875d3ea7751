/*
 * PayCallback that hands a payment result string to its owner and wakes one thread waiting on the
 * lock object given at construction.
 */
package app.payment;

import pay.PayCallback;

import app.util.AppInstallChecker;

/**
 * 支付结果通知实现。
 */
public final class ResultNotifier implements PayCallback {
    public final Object lock;
    public final AppSettings owner;

    public ResultNotifier(AppSettings appSettings, Object obj) {
        this.owner = appSettings;
        this.lock = obj;
    }

    public final void setResult(String str) {
        this.owner.result = str;
        // The result is stored before the lock is taken, so a woken waiter can read it; any
        // Throwable from notify is recorded rather than rethrown.
        synchronized (this.lock) {
            try {
                this.lock.notify();
            } catch (Throwable e) {
                AppInstallChecker.recordException(this.owner.bizContext, "biz", "BSAResultEx", e);
            }
        }
    }
}
