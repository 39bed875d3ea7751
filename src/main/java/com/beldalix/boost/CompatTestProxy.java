/*
 * Sends runCase over a binder. It writes the interface token and the string, calls transaction
 * code 1, and turns the reply int into a boolean, with nonzero meaning true.
 */
package com.beldalix.boost;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of ICompatTest. remote must be set before runCase is called.
 */
public final class CompatTestProxy implements ICompatTest {
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final boolean runCase(String cls) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.beldalix.boost.ICompatTest");

            _data.writeString(cls);

            this.remote.transact(1, _data, _reply, 0);

            // A remote exception is rethrown here before the result int is read. The finally block
            // recycles both parcels either way.
            _reply.readException();

            return _reply.readInt() != 0;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
