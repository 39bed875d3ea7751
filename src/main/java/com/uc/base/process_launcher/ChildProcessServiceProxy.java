/*
 * Client side of a Binder interface for a child process service. Each method writes the interface
 * token and its arguments into a Parcel and sends it over the wrapped IBinder under its own
 * transaction code: 1 isReady, 2 start, 4 setPriority, 6 setArguments, 7 setSurface and 8
 * setOomScore. isReady, setOomScore and setSurface are synchronous (flag 0): they read a reply
 * Parcel, rethrow any remote exception through readException and read an int result where there is
 * one. start, setPriority and setArguments are one-way (flag 1) and pass no reply Parcel. Every
 * Parcel obtained is recycled in a finally block.
 */
package com.uc.base.process_launcher;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

final class ChildProcessServiceProxy implements IChildProcessService {
    public ChildProcessServiceProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    @Override
    public final boolean isReady() throws RemoteException {
        boolean result = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The token must match the one the receiving stub enforces, or the remote side rejects
            // the transaction.
            data.writeInterfaceToken("com.uc.base.process_launcher.IChildProcessService");
            if (!this.binder.transact(1, data, reply, 0)) {
                int code = ChildProcessServiceStub.fallbackCode;
            }
            // readException must come before readInt, because the reply opens with an exception
            // header; a remote exception is rethrown here and skips the result read.
            reply.readException();
            int v = reply.readInt();
            // Any nonzero int counts as true, so a reply of 2 also gives true.
            result = v != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    @Override
    public final void start(Bundle args, ParentProcess pcb, List binders) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.uc.base.process_launcher.IChildProcessService");
            // A 1 or 0 marker tells the receiver whether a Bundle follows; null args write only
            // the 0.
            if (args != null) {
                data.writeInt(1);
                args.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // The cast means a pcb that is not a ProcessCodes throws ClassCastException before
            // anything is sent.
            data.writeStrongBinder((ProcessCodes) pcb);
            data.writeBinderList(binders);
            IBinder iBinder = this.binder;
            // Flag 1 is FLAG_ONEWAY: the call returns without waiting, and remote exceptions never
            // reach the caller.
            boolean result = iBinder.transact(2, data, null, 1);
            if(!result) {
                int code = ChildProcessServiceStub.fallbackCode;
            }
        } finally {
            data.recycle();
        }
    }

    @Override
    public final void setPriority(int priority) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.uc.base.process_launcher.IChildProcessService");
            data.writeInt(priority);
            IBinder iBinder = this.binder;
            boolean result = iBinder.transact(4, data, null, 1);
            if(!result) {
                int code = ChildProcessServiceStub.fallbackCode;
            }
        } finally {
            data.recycle();
        }
    }

    @Override
    public final void setOomScore(int score) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.uc.base.process_launcher.IChildProcessService");
            data.writeInt(score);
            IBinder iBinder = this.binder;
            boolean result = iBinder.transact(8, data, reply, 0);
            if(!result) {
                int code = ChildProcessServiceStub.fallbackCode;
            }
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void setArguments(Bundle args) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.uc.base.process_launcher.IChildProcessService");
            // The marker is always 1 here, unlike start, so args must be non-null or writeToParcel
            // throws NullPointerException.
            data.writeInt(1);
            args.writeToParcel(data, 0);
            IBinder iBinder = this.binder;
            boolean result = iBinder.transact(6, data, null, 1);
            if(!result) {
                int code = ChildProcessServiceStub.fallbackCode;
            }
        } finally {
            data.recycle();
        }
    }

    @Override
    public final int setSurface(SurfaceWrapper surface) throws RemoteException {
        int result = 0;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.uc.base.process_launcher.IChildProcessService");
            // As in setArguments, the surface is always marked present and must be non-null.
            data.writeInt(1);
            surface.writeToParcel(data, 0);
            IBinder iBinder = this.binder;
            boolean transact = iBinder.transact(7, data, reply, 0);
            if(!transact){
                int code = ChildProcessServiceStub.fallbackCode;
            }
            reply.readException();
            result = reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    /**
     * The remote binder; asBinder returns it and every transaction goes through it.
     */
    private final IBinder binder;
}
