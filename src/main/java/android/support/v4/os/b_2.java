/*
 * Binder stub that forwards each E1 result to the wrapped ResultReceiver, either directly on the
 * binder thread or through that receiver's handler.
 */
package android.support.v4.os;

import android.os.Bundle;
import android.os.Handler;

public final class b_2 extends IResultReceiver.Stub {
    public final ResultReceiver o;

    public b_2(ResultReceiver res) {
        super();
        this.o = res;
    }

    @Override // android.support.v4.os.IResultReceiver
    public final void E1(int resultCode, Bundle resultData) {
        ResultReceiver res = this.o;
        Handler handler = res.mHandler;
        // With a handler, delivery is deferred to the handler's thread as a kind-0 c_2.
        if (handler != null) {
            handler.post(new c_2(res, resultCode, resultData, 0));
        } else {
            res.onReceiveResult(resultCode, resultData);
        }
    }
}
