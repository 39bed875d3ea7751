/*
 * Adapts the E2_2 interface onto one T_2 service. Calls that only send data wrap their arguments
 * in a task object and hand it to service.d. Calls that read a value build a fresh zzde receiver,
 * pass it in an a0_2 or V_2 task, then read the reply with receiver.k and turn it into the wanted
 * type with zzde.Y0. The limit given to k varies: 500 for most single values, 50 for u and 5000
 * for the map in g.
 */
package analytics.bridge;

import android.os.BaseBundle;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.T_2;
import com.google.android.gms.internal.measurement.U_2;
import com.google.android.gms.internal.measurement.V_2;
import com.google.android.gms.internal.measurement.W_2;
import com.google.android.gms.internal.measurement.Z_2;
import com.google.android.gms.internal.measurement.a0_2;
import com.google.android.gms.internal.measurement.d0_2;
import com.google.android.gms.internal.measurement.zzde;
import com.google.android.gms.measurement.internal.E2_2;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class MeasurementBridge implements E2_2 {
    /**
     * Every method goes through this one service; it is set once in the constructor and never
     * replaced.
     */
    public final T_2 service;

    public MeasurementBridge(T_2 service) {
        this.service = service;
    }

    @Override
    public final int a(String str) {
        return this.service.a(str);
    }

    @Override
    public final void b(Bundle bundle) {
        T_2 service = this.service;
        // getClass is called only for its side effect: it throws NullPointerException at once if
        // service is null.
        service.getClass();
        service.d(new U_2(service, bundle, 0));
    }

    @Override
    public final void c(String str, String str2, Bundle bundle) {
        T_2 service = this.service;
        service.getClass();
        service.d(new W_2(service, str, str2, bundle, 1));
    }

    @Override
    public final void d(String str) {
        T_2 service = this.service;
        service.getClass();
        // Uses the same task type as e; the two differ only in the 0 or 1 passed to Z_2.
        service.d(new Z_2(service, str, 0));
    }

    @Override
    public final void e(String str) {
        T_2 service = this.service;
        service.getClass();
        service.d(new Z_2(service, str, 1));
    }

    @Override
    public final String f() {
        T_2 service = this.service;
        service.getClass();
        // A new receiver per call keeps each reply tied to the request that asked for it.
        zzde receiver = new zzde();
        service.d(new a0_2(service, receiver, 2));
        return (String) zzde.Y0(receiver.k(500), String.class);
    }

    @Override
    public final Map g(String str, String str2, boolean z) {
        T_2 service = this.service;
        service.getClass();
        zzde receiver = new zzde();
        service.d(new V_2(service, str, str2, z, receiver));
        // Allows 5000, ten times the limit used by the single-value getters.
        BaseBundle bundle = receiver.k(5000);
        // A missing or empty reply gives the shared immutable empty map, not a new HashMap.
        if (bundle == null || bundle.size() == 0) {
            return Collections.emptyMap();
        }
        HashMap hashMap = new HashMap(bundle.size());
        for (String key : bundle.keySet()) {
            Object obj = bundle.get(key);
            // Only Double, Long and String values are copied, so a reply of {a=1.5, b=Integer 2}
            // yields {a=1.5}.
            if ((obj instanceof Double) || (obj instanceof Long) || (obj instanceof String)) {
                hashMap.put(key, obj);
            }
        }
        return hashMap;
    }

    @Override
    public final void h(String str, String str2, Bundle bundle) {
        T_2 service = this.service;
        service.getClass();
        service.d(new d0_2(service, str, str2, bundle, true));
    }

    @Override
    public final List i(String str, String str2) {
        // Unlike the other reads, this one calls the service directly, with no task or receiver.
        return this.service.c(str, str2);
    }

    @Override
    public final String r() {
        T_2 service = this.service;
        service.getClass();
        zzde receiver = new zzde();
        // Each getter differs only in the int given to a0_2: 2 for f, 4 for r, 3 for s, 1 for t, 0
        // for u.
        service.d(new a0_2(service, receiver, 4));
        return (String) zzde.Y0(receiver.k(500), String.class);
    }

    @Override
    public final long s() {
        T_2 service = this.service;
        service.getClass();
        zzde receiver = new zzde();
        service.d(new a0_2(service, receiver, 3));
        Long l = (Long) zzde.Y0(receiver.k(500), Long.class);
        // Uses the returned Long when one arrives; only a missing value falls through to the local
        // fallback.
        if (l != null) {
            return l.longValue();
        }
        // No value came back in time: derive one locally from the clocks and a counter.
        long nanoTime = System.nanoTime();
        service.b.getClass();
        long seed = nanoTime ^ System.currentTimeMillis();
        // The counter is pre-incremented, so if nextLong gives X and f was 4, the result is X+5
        // and f becomes 5; the sum wraps on overflow.
        return new Random(seed).nextLong() + ++service.f;
    }

    @Override
    public final String t() {
        T_2 service = this.service;
        service.getClass();
        zzde receiver = new zzde();
        service.d(new a0_2(service, receiver, 1));
        return (String) zzde.Y0(receiver.k(500), String.class);
    }

    @Override
    public final String u() {
        T_2 service = this.service;
        service.getClass();
        zzde receiver = new zzde();
        service.d(new a0_2(service, receiver, 0));
        // Allows only 50, a tenth of the limit used by the other string getters.
        return (String) zzde.Y0(receiver.k(50), String.class);
    }
}
