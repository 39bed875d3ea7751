/*
 * Android ServiceConnection that records connect and disconnect events against the owner's
 * bizContext and keeps the owner's alixPay field in step with the bound service binder.
 */
package app.payment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.util.AppInstallChecker;

import com.alipay.android.app.IAlixPay;

/**
 * 服务连接状态监听器
 */
public final class PayServiceConnection implements ServiceConnection {
    public final AppSettings owner;

    public PayServiceConnection(AppSettings appSettings) {
        this.owner = appSettings;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        AppInstallChecker.recordEvent(this.owner.bizContext, "srvCon");
        // The field is set and notify called under the IAlixPay class monitor, so a thread waiting
        // on that monitor wakes with alixPay assigned.
        synchronized (IAlixPay.class) {
            this.owner.alixPay = IAlixPay.Stub.asInterface(iBinder);
            IAlixPay.class.notify();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        AppInstallChecker.recordEvent(this.owner.bizContext, "srvDis");
        // Cleared without the lock or a notify.
        this.owner.alixPay = null;
    }
}
