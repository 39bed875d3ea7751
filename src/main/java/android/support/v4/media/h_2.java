/*
 * Implements ServiceConnection with empty connect and disconnect callbacks, keeping only a final
 * owner reference. checkCaller throws on both of its paths, so callers such as g_2 kind 0 never
 * continue past it.
 */
package android.support.v4.media;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class h_2 implements ServiceConnection {
    public final Object owner;

    public h_2(Object owner) {
        this.owner = owner;
    }

    @Override // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
    }

    @Override // android.content.ServiceConnection
    public final void onServiceDisconnected(ComponentName componentName) {
    }

    public final boolean checkCaller(String caller) {
        // a non-null owner cannot be cast to the expected type
        if (owner != null) {
            throw new ClassCastException();
        }
        throw null;
    }
}
