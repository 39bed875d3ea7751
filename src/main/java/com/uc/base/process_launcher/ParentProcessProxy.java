package com.uc.base.process_launcher;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Caller-side proxy for IParentProcess. Each call writes the interface token first so the
 * receiving stub's enforceInterface accepts it.
 */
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
    public final void notifyCode(int i) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.uc.base.process_launcher.IParentProcess");
            obtain.writeInt(i);
            // Flag 1 is FLAG_ONEWAY. The call returns without waiting, so there is no reply parcel
            // and no remote exception.
            if (!this.remote.transact(1, obtain, null, 1)) {
                int i2 = ProcessCodes.DEFAULT_CODE;
            }
        } finally {
            obtain.recycle();
        }
    }

    @Override
    public final void notifyReady() throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.uc.base.process_launcher.IParentProcess");
            if (!this.remote.transact(2, obtain, obtain2, 0)) {
                int i = ProcessCodes.DEFAULT_CODE;
            }
            // Rethrows any exception the remote side wrote into the reply.
            obtain2.readException();
        } finally {
            // Both parcels are recycled even if transact throws.
            obtain2.recycle();
            obtain.recycle();
        }
    }
}
