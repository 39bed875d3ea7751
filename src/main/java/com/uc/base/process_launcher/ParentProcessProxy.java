/*
 * Client-side proxy for the IParentProcess Binder interface that turns each call into a
 * transaction on the remote binder.
 */
package com.uc.base.process_launcher;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class ParentProcessProxy implements ParentProcess {
    private IBinder remote;

    public ParentProcessProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void notifyCode(int code) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.uc.base.process_launcher.IParentProcess");
            data.writeInt(code);
            // Sent one-way with no reply parcel, so the call returns without waiting and any
            // remote exception is not passed back.
            if (!this.remote.transact(1, data, null, IBinder.FLAG_ONEWAY)) {
                int i2 = ProcessCodes.DEFAULT_CODE;
            }
        } finally {
            data.recycle();
        }
    }

    @Override
    public final void notifyReady() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.uc.base.process_launcher.IParentProcess");
            // Synchronous transaction; readException rethrows any exception the parent wrote into
            // the reply.
            if (!this.remote.transact(2, data, reply, 0)) {
                int i = ProcessCodes.DEFAULT_CODE;
            }
            reply.readException();
        } finally {
            // Both parcels come from the pool and are recycled in finally even when transact
            // throws.
            reply.recycle();
            data.recycle();
        }
    }
}
