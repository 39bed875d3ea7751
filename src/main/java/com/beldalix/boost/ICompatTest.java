/*
 * Defines a one-call binder interface, runCase, which takes a string and returns a boolean, with a
 * no-op Default and a server-side Stub. The Stub decodes what CompatTestProxy writes: the
 * interface token and a string. It then replies with no exception and an int, 1 for true and 0 for
 * false.
 */
package com.beldalix.boost;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICompatTest extends IInterface {
    boolean runCase(String data) throws RemoteException;

    /**
     * No-op implementation: it has no binder and runCase is always false.
     */
    public class Default implements ICompatTest {
        @Override
        public final IBinder asBinder() {
            return null;
        }

        @Override
        public final boolean runCase(String cls) {
            return false;
        }
    }

    public abstract class Stub extends Binder implements ICompatTest {
        public static final int RESERVED_CODE = 0;

        public Stub() {
            // Attaching under the descriptor string lets a caller in the same process get this
            // object back directly instead of going through transactions.
            this.attachInterface(this, "com.beldalix.boost.ICompatTest");
        }

        @Override
        public final IBinder asBinder() {
            return this;
        }

        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes in the call range must carry the matching interface token, or enforceInterface
            // throws. INTERFACE_TRANSACTION lies outside that range and is answered with the
            // descriptor unchecked.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface("com.beldalix.boost.ICompatTest");
            }
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.beldalix.boost.ICompatTest");
                    return true;
                // runCase is FIRST_CALL_TRANSACTION, code 1, which matches the proxy's transact(1).
                case FIRST_CALL_TRANSACTION:
                    String _arg0 = data.readString();
                    boolean _result = runCase(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
