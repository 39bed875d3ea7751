/*
 * Server side of the IChildProcessService Binder interface: it reads each incoming transaction
 * code, checks the interface token, unpacks arguments in the order the caller wrote them and
 * dispatches to ChildProcessServiceBinder. Because onTransact casts this to that subclass, any
 * other subclass fails with ClassCastException on handled codes. asInterface gives callers the
 * local object when the binder lives in the same process, otherwise a ChildProcessServiceProxy
 * wrapping the remote binder.
 */
package com.uc.base.process_launcher;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;

public abstract class ChildProcessServiceStub extends Binder implements ChildProcessService {
  public static final int DEFAULT_CODE;

  static {
    DEFAULT_CODE = 0;
  }

  public ChildProcessServiceStub() {
    // Registering the descriptor lets queryLocalInterface on this binder return this object, which
    // asInterface relies on.
    attachInterface(this, "com.uc.base.process_launcher.IChildProcessService");
  }

  public static ChildProcessService asInterface(IBinder iBinder) {
    if (null == iBinder) {
      return null;
    }

    IInterface iInterface = iBinder.queryLocalInterface("com.uc.base.process_launcher.IChildProcessService");
    // A null or foreign local interface means the binder belongs to another process, so calls must
    // go through a proxy.
    if (null == iInterface || !(iInterface instanceof ChildProcessService)) {
      return new ChildProcessServiceProxy(iBinder);
    } else {
      return (ChildProcessService) iInterface;
    }
  }

  @Override
  public final IBinder asBinder() {
    return this;
  }

  @Override
  public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    switch (code) {
      // Returns the descriptor string without reading anything from data.
      case IBinder.INTERFACE_TRANSACTION: {
        reply.writeString("com.uc.base.process_launcher.IChildProcessService");
        return true;
      }

      case 1: {
        data.enforceInterface("com.uc.base.process_launcher.IChildProcessService");
        boolean ready = ((ChildProcessServiceBinder) this).isReady();
        reply.writeNoException();
        // The boolean travels as an int, 1 for true and 0 for false.
        reply.writeInt(ready ? 1 : 0);
        return true;
      }

      case 2: {
        data.enforceInterface("com.uc.base.process_launcher.IChildProcessService");
        // A leading int says whether a Bundle follows: 0 yields null, any other value means the
        // parcelled Bundle comes next.
        Bundle config = data.readInt() != 0 ? (Bundle) Bundle.CREATOR.createFromParcel(data) : null;
        IBinder proxy = data.readStrongBinder();
        ParentProcess parent = null;
        if (null != proxy) {
          // Same local-or-proxy choice as asInterface, applied to the parent's callback binder; a
          // null binder leaves parent null.
          IInterface iInterface = proxy.queryLocalInterface("com.uc.base.process_launcher.IParentProcess");
          if (null == iInterface || !(iInterface instanceof ParentProcess)) {
            parent = new ParentProcessProxy(proxy);
          } else {
            parent = (ParentProcess) iInterface;
          }
        }
        ArrayList<IBinder> extras = data.createBinderArrayList();
        ((ChildProcessServiceBinder) this).start(config, parent, extras);
        // No reply is written for start, unlike isReady.
        return true;
      }

      case 3: {
        data.enforceInterface("com.uc.base.process_launcher.IChildProcessService");
        ChildProcessServiceBinder binder = (ChildProcessServiceBinder) this;
        // The bound check is skipped when ChildProcessServiceBinder.assertionsOff is true; either
        // way the process then kills itself.
        if (!ChildProcessServiceBinder.assertionsOff && !ChildProcessServiceImpl.isBound(binder.service)) {
          throw new AssertionError();
        }
        // Kills this child process.
        android.os.Process.killProcess(android.os.Process.myPid());
        return true;
      }

      case 4: {
        data.enforceInterface("com.uc.base.process_launcher.IChildProcessService");
        int level = data.readInt();
        ((ChildProcessServiceBinder) this).setPriority(level);
        return true;
      }

      case 5: {
        data.enforceInterface("com.uc.base.process_launcher.IChildProcessService");
        // Code 5 only validates the token and reports the call handled; it reads no arguments and
        // writes no reply.
        return true;
      }

      case 6: {
        data.enforceInterface("com.uc.base.process_launcher.IChildProcessService");
        Bundle arguments = data.readInt() != 0 ? (Bundle) Bundle.CREATOR.createFromParcel(data) : null;
        ((ChildProcessServiceBinder) this).setArguments(arguments);
        return true;
      }

      case 7: {
        data.enforceInterface("com.uc.base.process_launcher.IChildProcessService");
        // Same presence-flag scheme as the Bundle cases, decoded with SurfaceWrapper.CREATOR.
        SurfaceWrapper holder = data.readInt() != 0 ? (SurfaceWrapper) SurfaceWrapper.CREATOR.createFromParcel(data) : null;
        int pid = ((ChildProcessServiceBinder) this).setSurface(holder);
        reply.writeNoException();
        // The int result follows the no-exception header, so a caller reads the exception header
        // before the int.
        reply.writeInt(pid);
        return true;
      }

      case 8: {
        data.enforceInterface("com.uc.base.process_launcher.IChildProcessService");
        int score = data.readInt();
        ((ChildProcessServiceBinder) this).setOomScore(score);
        // Unlike code 4, code 8 writes an empty-exception reply even though it returns no value.
        reply.writeNoException();
        return true;
      }

      default: {
        // Unrecognised codes go to Binder's own handling.
        return super.onTransact(code, data, reply, flags);
      }
    }
  }
}
