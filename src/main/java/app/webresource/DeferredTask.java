/*
 * Runnable that dispatches on an integer kind to one of four deferred actions, reusing the three
 * Object fields by casting them differently for each kind. Kind 0 writes the long time as an
 * 8-byte buffer to a file whose name is built from the payload and target strings. Kinds 1 and 2
 * call into the r2_2, I2_2 and M2_2 types. Any other kind sleeps until time, read as epoch
 * milliseconds, and then runs the payload Runnable. Callers must pair each kind with matching
 * field types, or run() throws ClassCastException.
 */
package app.webresource;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.measurement.internal.I2_2;
import com.google.android.gms.measurement.internal.J2_2;
import com.google.android.gms.measurement.internal.M2_2;
import com.google.android.gms.measurement.internal.r2_2;

import app.rules.StringBuilderHelper;
import app.util.MiscUtils;
import app.util.CommonUtils;
import checkout.RunnableTask;
import io.reactivex.internal.schedulers.s_2;

import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

public final class DeferredTask implements Runnable {

    public final int kind;
    public final Object target;
    public final long time;
    public final Object payload;

    /**
     * Fixes kind to 2, so run() casts target to I2_2 and payload to J2_2.
     */
    public DeferredTask(I2_2 target, J2_2 payload, long time) {
        this.kind = 2;
        this.payload = payload;
        this.time = time;
        this.target = target;
    }

    public DeferredTask(long time, Object payload, int kind, Object target) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
        this.time = time;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // The same combined string is encoded for the file name and shown raw in the
                // failure log.
                String str = BridgeResponse.combine((String) this.payload, (String) this.target);
                String encoded = BridgeResponse.encode(str);
                try {
                    // Eight bytes hold exactly one long.
                    ByteBuffer allocate = ByteBuffer.allocate(8);
                    allocate.putLong(this.time);
                    MiscUtils.writeBufferToFile(allocate, encoded);
                    return;
                } catch (Exception e) {
                    SelectorComponent.log("ConfigStorage",
                            StringBuilderHelper.begin("can not sava file : ", str, " value : ").append(this.time).toString());
                    return;
                }
            case 1:
                r2_2 measurement = (r2_2) this.payload;
                Bundle bundle = (Bundle) this.target;
                long timestamp = this.time;
                // H is called only when w().G() is empty; otherwise only the log message is
                // written.
                if (TextUtils.isEmpty(measurement.w().G())) {
                    measurement.H(bundle, 0, timestamp);
                    return;
                } else {
                    measurement.t().x.d("Using developer consent only; google app id found");
                    return;
                }
            case 2:
                ((I2_2) this.target).K((J2_2) this.payload, false, this.time);
                I2_2 owner = (I2_2) this.target;
                // Clears owner.r after the K call has used the payload.
                owner.r = null;
                M2_2 client = owner.A();
                client.v();
                client.C();
                client.H(new RunnableTask(22, client, null));
                return;
            default:
                ((s_2) this.target).getClass();
                s_2 scheduler = (s_2) this.target;
                TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                scheduler.getClass();
                // Converting milliseconds to milliseconds leaves the value unchanged, so convert
                // is just the current time.
                long convert = timeUnit.convert(System.currentTimeMillis(), timeUnit);
                long due = this.time;
                // Example: a due time of 5000 with a current time of 4200 sleeps 800 ms; a due
                // time at or before now runs the payload at once.
                if (due > convert) {
                    try {
                        Thread.sleep(due - convert);
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag and reports the error; the payload is then
                        // not run.
                        Thread.currentThread().interrupt();
                        CommonUtils.reportUndeliverableError(e);
                        return;
                    }
                }
                ((s_2) this.target).getClass();
                ((Runnable) this.payload).run();
                return;
        }
    }
}
