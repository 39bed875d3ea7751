/*
 * Feeds the binder from an OpenID service into a shared ComponentState: a connection stores an
 * interface in holder.owner and wakes any thread waiting on holder.handler, and a disconnection
 * clears owner.
 */
package app.openid;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import app.runtime.ComponentState;

public final class OpenIdServiceConnection implements ServiceConnection {
    public final ComponentState holder;

    public OpenIdServiceConnection(ComponentState holder) {
        this.holder = holder;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        ComponentState componentState;
        IInterface queryLocalInterface;

        componentState = holder;
        int i = com.alipay.sdk.m.a.a.a_2.n;

        // Use the local interface when in-process, otherwise wrap the binder in a proxy
        Object iFace;
        // A null binder stores a null owner and still runs the notify below, so waiters wake up
        // and see no interface.
        if (service == null) {
            iFace = null;
        } else {
            queryLocalInterface = service.queryLocalInterface("com.heytap.openid.IOpenID");
            // An in-process object of the expected type is used directly; otherwise the raw binder
            // is stored in a new a_3 wrapper.
            if (queryLocalInterface != null && queryLocalInterface instanceof com.alipay.sdk.m.a.a) {
                iFace = queryLocalInterface;
            } else {
                com.alipay.sdk.m.a.a.a_2.a_3 a3 = new com.alipay.sdk.m.a.a.a_2.a_3();
                a3.n = service;
                iFace = a3;
            }
        }

        componentState.owner = (com.alipay.sdk.m.a.a) iFace;


        // notify must run while holding the monitor of holder.handler, or it throws
        // IllegalMonitorStateException.
        synchronized (holder.handler) {
            holder.handler.notify();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        // Only owner is cleared here; no waiting thread is woken.
        holder.owner = null;
    }
}
