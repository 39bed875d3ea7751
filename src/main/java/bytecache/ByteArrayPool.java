/*
 * Serves four unrelated roles, chosen by kind, and each role reuses the same five fields with
 * different types. Kind 0 is a pool of byte arrays ordered by size. obtain takes arrays out of it,
 * PooledByteArray.release puts them back into the shared instance, and both lock that instance
 * because they share the TreeSet, the byte total and the probe. Kind 1 holds a named event with
 * origin, parameters and a long, and converts to and from zzbf. Kind 2 merges extra-parameter
 * events with their main event, and kind 3 caches bind status per package, backed by shared
 * preferences.
 */
package bytecache;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import app.rules.StringBuilderHelper;
import app.runtime.ErrorLogger;

import com.google.android.gms.internal.measurement.R0_2;
import com.google.android.gms.internal.measurement.S0_2;
import com.google.android.gms.internal.measurement.W0_2;
import com.google.android.gms.internal.measurement.n2_2;
import com.google.android.gms.measurement.internal.I1_2;
import com.google.android.gms.measurement.internal.i_2;
import com.google.android.gms.measurement.internal.p3_2;
import com.google.android.gms.measurement.internal.t3_2;
import com.google.android.gms.measurement.internal.zzba;
import com.google.android.gms.measurement.internal.zzbf;
import com.taobao.accs.asp.APreferencesManager;
import com.taobao.accs.client.ClientManager;
import com.taobao.accs.utl.ALog;
import com.taobao.accs.utl.UtilityImpl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Random;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ByteArrayPool {
    /**
     * Per kind, this holds the Random that picks eviction ends (0), the parameter Bundle (1), the
     * t3_2 instance (2), or the application Context (3).
     */
    public final Object context;
    /**
     * Per kind, this holds the TreeSet of pooled arrays (0), the event name (1), the cached main
     * event (2), or the map from package to status (3).
     */
    public Object entries;
    /**
     * Per kind, this holds the bytes currently pooled (0), the long carried with the event (1),
     * the extra events still expected for the cached main event (2), or the timestamp read from
     * the stored bind cache (3).
     */
    public long totalSize;
    /**
     * Per kind, this holds the reused search key for ceiling (0), the origin (1), or the id of the
     * cached main event (2).
     */
    public Comparable probe;
    public int kind;

    @Override
    public String toString() {
        // Only kind 1 prints its fields; origin comes from probe and name from entries, which are
        // the constructor's fourth and third arguments.
        switch (this.kind) {
            case 1:
                String str = (String) this.probe;
                String str2 = (String) this.entries;
                String valueOf = String.valueOf((Bundle) this.context);
                return StringBuilderHelper.concat("origin=", str, ",name=", str2, ",params=").append(valueOf).toString();
            default:
                return super.toString();
        }
    }

    public ByteArrayPool(t3_2 measurement, int variant) {
        this(measurement);
    }

    public ByteArrayPool(t3_2 measurement) {
        this.kind = 2;
        this.context = measurement;
    }

    public ByteArrayPool(long j, Bundle bundle, String str, String str2) {
        this.kind = 1;
        this.entries = str;
        this.probe = str2;
        // A null bundle is replaced by an empty one, so the later casts of context to Bundle get a
        // non-null value.
        this.context = bundle == null ? new Bundle() : bundle;
        this.totalSize = j;
    }

    public ByteArrayPool(Context context) {
        this.kind = 3;
        this.entries = new ConcurrentHashMap();
        if (context == null) {
            throw new RuntimeException("Context is null!!");
        }
        // Keeps the application context rather than the one passed in; a null context throws
        // RuntimeException instead.
        this.context = context.getApplicationContext();
    }

    public ByteArrayPool() {
        this.kind = 0;
        this.entries = new TreeSet();
        // The probe starts at size 0 and is resized by each obtain before it is used as a search
        // key.
        this.probe = new PooledByteArray(0, null);
        this.context = new Random();
        this.totalSize = 0;
    }

    /**
     * The event's zza becomes the name and zzc the origin; toMeasurementEvent puts them back in
     * the same positions, so the two conversions match.
     */
    public static ByteArrayPool fromMeasurementEvent(zzbf event) {
        String str = event.zza;
        String str2 = event.zzc;
        return new ByteArrayPool(event.zzd, event.zzb.zzb(), str, str2);
    }

    public final boolean isRegistered(String packageName) {
        // The map is reloaded from preferences only while it is empty, so once any status is known
        // the stored copy is not read again; if nothing was stored, or the stored copy has
        // expired, every call reads preferences again.
        if (((ConcurrentMap) this.entries).isEmpty()) {
            try {
                Context appContext = (Context) this.context;
                SharedPreferences sharedPreferences = APreferencesManager.getSharedPreferences(appContext, "AGOO_BIND", 0);
                String string = sharedPreferences.getString("bind_status", null);
                if (!TextUtils.isEmpty(string)) {
                    // Element 0 is the save time in milliseconds, and each later element is an
                    // object with package "p" and status "s". Example: [T, {"p":"a","s":2}]
                    // restores a→2 only if now < T + 86400000.
                    JSONArray jSONArray = new JSONArray(string);
                    this.totalSize = jSONArray.getLong(0);

                    // cached bind states are valid for one day
                    if (System.currentTimeMillis() < this.totalSize + 86400000) {
                        for (int i = 1; i < jSONArray.length(); i++) {
                            JSONObject jSONObject = jSONArray.getJSONObject(i);
                            ((ConcurrentMap) this.entries).put(jSONObject.getString("p"), jSONObject.getInt("s"));
                        }
                        ALog.i("AgooBindCache", "restoreAgooClients", "mAgooBindStatus", (ConcurrentMap) this.entries);
                    } else {
                        ALog.i("AgooBindCache", "restoreAgooClients expired", "agooLastFlushTime", this.totalSize);
                        // Expired data restores nothing and resets the timestamp, so a later
                        // markBound saves with 0.
                        this.totalSize = 0L;
                    }
                } else {
                    ALog.w("AgooBindCache", "restoreAgooClients packs null return");
                }
            } catch (Exception e) {
                // Any read or parse failure is printed and keeps whatever entries were put before
                // it.
                e.printStackTrace();
            }
        }
        Integer num = (Integer) ((ConcurrentMap) this.entries).get(packageName);
        ALog.i("AgooBindCache", "isAgooRegistered", "packageName", packageName, "appStatus", num, "agooBindStatus", (ConcurrentMap) this.entries);
        // A changed device id takes priority over the cache and reports the package as not
        // registered.
        if (UtilityImpl.utdidChanged("Agoo_AppStore", (Context) this.context)) {
            return false;
        }
        // Only status 2 counts as registered; a missing status or any other value gives false.
        return num == null || num.intValue() != 2 ? false : true;

    }

    /**
     * Writes and saves only when the package is not already at 2, so repeated calls cause no extra
     * save; the save passes the restored timestamp held in totalSize.
     */
    public final void markBound(String str) {
        Integer num = (Integer) ((ConcurrentMap) this.entries).get(str);
        if (num == null || num.intValue() != 2) {
            ((ConcurrentMap) this.entries).put(str, 2);
            ClientManager.saveClients((Context) this.context, "AGOO_BIND", this.totalSize, (ConcurrentMap) this.entries);
        }
    }

    public final synchronized PooledByteArray obtain(int size) {
        // Requests of 524288 bytes or more skip the pool and get a fresh array, and release never
        // keeps arrays of that size.
        if (size >= 524288) {

            return new PooledByteArray(size, null);
        }
        // The shared probe is resized to the request to act as the search key; this shared
        // mutation is why the method is synchronized.
        PooledByteArray byteArray = (PooledByteArray) this.probe;
        byteArray.size = size;

        // Every entry ordered at or after the probe is at least as long as the request, so the
        // result can be larger: asking for 1000 bytes may return a 4096-byte array.
        PooledByteArray ceiling = (PooledByteArray) ((TreeSet) this.entries).ceiling((PooledByteArray) byteArray);
        if (ceiling == null) {

            ceiling = new PooledByteArray(size, null);

        } else {

            // A reused array is zeroed and its capacity reset to 0, then it is removed and its
            // length taken off the pool total; a newly made array has capacity equal to size
            // instead.
            Arrays.fill(ceiling.data, (byte) 0);
            ceiling.capacity = 0;
            ((TreeSet) this.entries).remove(ceiling);
            this.totalSize -= (long) ceiling.size;
        }
        return ceiling;
    }

    /**
     * Events carrying _eid are tracked. A main event is cached in entries, probe and totalSize
     * between calls, and kept in main_event_params across sessions. An _ep event gains the main
     * event's parameters that it lacks. Returns null when an _ep event has no _en name or its main
     * event cannot be found; otherwise returns a rebuilt copy of the event.
     */
    public final S0_2 mergeExtraParams(S0_2 event, String appId) {
        String eventName = event.F();
        Collection params = event.G();
        ((t3_2) this.context).w();
        Long eventId = (Long) p3_2.e0(event, "_eid");
        boolean hasEventId = eventId != null;
        if (hasEventId && eventName.equals("_ep")) {
            ErrorLogger.log(eventId);
            ((t3_2) this.context).w();
            eventName = (String) p3_2.e0(event, "_en");
            if (TextUtils.isEmpty(eventName)) {
                ((t3_2) this.context).t().t.b(eventId, "Extra parameter without an event name. eventId");
                return null;
            }
            // The database is read only when no main event is cached or the cached id differs, so
            // consecutive extra events for the same main event reuse the cached copy.
            if (this.entries == null || this.probe == null || eventId.longValue() != ((Long) this.probe).longValue()) {
                i_2 store = ((t3_2) this.context).x();
                store.v();
                store.z();
                Pair mainEvent = null;
                Cursor cursor = null;
                try {
                    cursor = store.C().rawQuery("select main_event, children_to_process from main_event_params where app_id=? and event_id=?", new String[]{appId, String.valueOf(eventId)});
                    if (!cursor.moveToFirst()) {
                        store.t().A.d("Main event not found");
                    } else {
                        // Column 0 is the serialized main event, and column 1 is the count of
                        // extra events still expected.
                        byte[] blob = cursor.getBlob(0);
                        Long childrenToProcess = cursor.getLong(1);
                        try {
                            S0_2 parsed = (S0_2) ((R0_2) p3_2.I(S0_2.E(), blob)).b();
                            mainEvent = Pair.create(parsed, childrenToProcess);
                        } catch (IOException e) {
                            store.t().s.e("Failed to merge main event. appId, eventId", I1_2.z(appId), eventId, e);
                        }
                    }
                } catch (SQLiteException e) {
                    store.t().s.b(e, "Error selecting main event");
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                // A missing row and a parse failure both leave mainEvent null and end here with
                // null.
                if (mainEvent == null) {
                    ((t3_2) this.context).t().t.c(eventName, "Extra parameter without existing main event. eventName, eventId", eventId);
                    return null;
                }
                Object first = mainEvent.first;
                if (first == null) {
                    ((t3_2) this.context).t().t.c(eventName, "Extra parameter without existing main event. eventName, eventId", eventId);
                    return null;
                }
                this.entries = (S0_2) first;

                this.totalSize = (Long) mainEvent.second;

                ((t3_2) this.context).w();
                this.probe = (Long) p3_2.e0((S0_2) this.entries, "_eid");
            }

            // Each extra event uses up one expected child. Example: a main event with _epc 3
            // stores 3; the first two _ep events save 2 and then 1 through U, and the third
            // reaches 0 and deletes the rows.
            this.totalSize -= 1L;
            if (this.totalSize <= 0L) {
                i_2 store = ((t3_2) this.context).x();
                store.v();
                store.t().A.b(appId, "Clearing complex main event info. appId");
                try {
                    // This clears every main_event_params row of the app, not only the rows for
                    // this event id.
                    store.C().execSQL("delete from main_event_params where app_id=?", new String[]{appId});
                } catch (SQLiteException e) {
                    store.t().s.b(e, "Error clearing complex main event");
                }

            } else {
                ((t3_2) this.context).x().U(appId, eventId, this.totalSize, (S0_2) this.entries);

            }
            // parameters of the main event that the extra event does not carry itself
            ArrayList list = new ArrayList();
            for (W0_2 param : (Iterable<W0_2>) ((S0_2) this.entries).G()) {
                ((t3_2) this.context).w();
                if (p3_2.H(event, param.G()) == null) {
                    list.add(param);
                }
            }
            // With nothing missing, the event keeps its own parameters and only a note is logged.
            if (list.isEmpty()) {
                ((t3_2) this.context).t().t.b(eventName, "No unique parameters in main event. eventName");

            } else {
                // The main event's missing parameters are placed before the event's own
                // parameters.
                list.addAll(params);
                params = list;

            }
        } else if (hasEventId) {
            // A non-_ep event with an id becomes the cached main event, replacing any earlier one.
            this.probe = eventId;
            this.entries = event;
            ((t3_2) this.context).w();
            Long extraParamCount = (Long) p3_2.e0(event, "_epc");
            if (extraParamCount == null) {
                // A missing _epc counts as 0, which only logs and stores nothing.
                extraParamCount = 0L;
            }
            this.totalSize = extraParamCount;
            if (this.totalSize <= 0) {
                ((t3_2) this.context).t().t.b(eventName, "Complex event with zero extra param count. eventName");
            } else {
                i_2 store = ((t3_2) this.context).x();
                ErrorLogger.log(eventId);
                store.U(appId, eventId, this.totalSize, event);
            }
        }

        // Every event is rebuilt, including events without _eid: the builder sets the name (the
        // _en value for _ep events), applies S0_2.v, then sets the merged or original parameters.
        n2_2 builder = (R0_2) event.n();
        builder.d();
        S0_2.z((S0_2) builder.o, eventName);
        builder.d();
        S0_2.v((S0_2) builder.o);
        builder.d();
        S0_2.y((S0_2) builder.o, params);

        return (S0_2) builder.b();
    }

    public final zzbf toMeasurementEvent() {
        // Copies the bundle into a new Bundle, so the zzbf does not hold this object's own Bundle.
        return new zzbf((String) this.entries, new zzba(new Bundle((Bundle) this.context)), (String) this.probe, this.totalSize);
    }
}
