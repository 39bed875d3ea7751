/*
 * Receives measurement events through the q2_2 callback and routes them by the type fixed at
 * construction. Type 0 casts the target to EventNameFilter and, when the name is in that filter's
 * current set, emits the translated name to the owner's EventEmitter. Any other type drops events
 * whose origin is null or whose name is excluded, then builds a bundle of name, timestamp and
 * params.
 */
package app.analytics;

import android.os.Bundle;

import app.rx.EventEmitter;
import app.text.NameMapper;

import com.google.android.gms.measurement.internal.o2_2;
import com.google.android.gms.measurement.internal.q2_2;
import com.google.common.collect.ImmutableSet;

public final class EventForwarder implements q2_2 {
    public final EventSetListener target;
    public final int type;

    public EventForwarder(EventSetListener eventSetListener, int i10) {
        this.type = i10;
        this.target = eventSetListener;
    }

    @Override
    public final void a(long time, Bundle bundle, String origin, String name) {
        switch (this.type) {
            case 0:
                EventNameFilter filter = (EventNameFilter) this.target;
                if (filter.seenNames.contains(name)) {
                    Bundle bundle2 = new Bundle();
                    ImmutableSet immutableSet = AnalyticsConstants.excludedEvents;
                    String mapped = NameMapper.translate(name, o2_2.g, o2_2.e);
                    // An unmapped name, where translate returns null, is emitted unchanged.
                    bundle2.putString("events", mapped != null ? mapped : name);
                    ((EventEmitter) filter.owner.payload).onNext(bundle2.getString("events"));
                }
                return;
            default:
                if (origin == null || AnalyticsConstants.excludedEvents.contains(name)) {
                    return;
                }
                Bundle bundle3 = new Bundle();
                bundle3.putString("name", name);
                bundle3.putLong("timestampInMillis", time);
                bundle3.putBundle("params", bundle);
                ((NoOpEventListener) this.target).owner.getClass();
                return;
        }
    }
}
