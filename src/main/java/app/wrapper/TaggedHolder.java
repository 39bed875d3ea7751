/*
 * Pairs one untyped payload with an int kind so a single class can implement several unrelated
 * interfaces. Each method casts the payload to the one type it needs, so a holder only works with
 * methods that match what it was built with; a mismatch throws ClassCastException. The
 * constructors set kind, and toString alone reads it to choose fragment text, a header listing or
 * the default. The header constructor and the int constructor build the payload themselves; the
 * others take it as given.
 */
package app.wrapper;

import app.load.Rewinder;

import app.common.BitMatrix;

import app.analytics.EventForwarder;

import app.bridge.Http3ProbeSender;

import app.logging.CoroutineLauncher;

import app.manager.TreeNode;

import app.messagedisplay.DisplayBinding;
import app.messagedisplay.InAppDisplay;

import android.app.Activity;
import android.database.Cursor;
import android.os.BadParcelableException;
import android.os.NetworkOnMainThreadException;
import android.os.RemoteException;
import android.util.Log;
import android.util.Pair;

import androidx.collection.ArrayMap;

import com.google.android.gms.internal.measurement.A1_2;
import com.google.android.gms.internal.measurement.S_2;
import com.google.android.gms.internal.measurement.T_2;
import com.google.android.gms.internal.measurement.Y_2;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks$InAppMessagingDismissType;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.j_2;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.commonmark.internal.q_2;

public final class TaggedHolder implements Rewinder, TreeNode, com.google.android.material.button.a, Http3ProbeSender, j_2 {
    /**
     * Only 1 and 12 change toString output; every other value falls through to the default.
     */
    public int kind;
    public final Object payload;

    public TaggedHolder(MaterialButtonToggleGroup container) {
        // Uses kind 4 for the toggle group payload.
        this(container, 4);
    }

    /**
     * The int argument is ignored: kind always ends up 12 through the header constructor.
     */
    public TaggedHolder(http.HeadersBuilder headersBuilder, int i10) {
        this(headersBuilder);
    }

    @Override
    public final void onAnimationEnd() {
    }

    /**
     * Returns the node's builder only when the node is a q_2 whose text is not empty; any other
     * node, or empty text, gives null.
     */
    public StringBuilder getBuilderText() {
        app.markdown.ParserNode node = (app.markdown.ParserNode) this.payload;
        if (!(node instanceof q_2)) {
            return null;
        }
        StringBuilder sb = ((q_2) node).b.b;
        if (sb.length() != 0) {
            return sb;
        }
        return null;
    }

    public void applyZoomAndPan(float scaleX, float scaleY, float scaleCenterX, float scaleCenterY, float scaleCenterZ) {
        // Zoom is applied only while the current scale is below maxScale, or when the factor is
        // below 1, so zooming out is always allowed. The first argument scales both axes about the
        // pivot given by the second and third, and the last two translate.
        if (((app.photo.ClickTarget) this.payload).getScale() < ((app.photo.ClickTarget) this.payload).maxScale || scaleX < 1.0f) {
            ((app.photo.ClickTarget) this.payload).getClass();
            ((app.photo.ClickTarget) this.payload).matrix.postScale(scaleX, scaleX, scaleY, scaleCenterX);
            ((app.photo.ClickTarget) this.payload).matrix.postTranslate(scaleCenterY, scaleCenterZ);
            ((app.photo.ClickTarget) this.payload).applyMatrix();
        }
    }

    public void addEventListener(EventForwarder eventListener) {
        T_2 measurement = (T_2) this.payload;
        measurement.getClass();
        S_2 wrapper;
        // The duplicate check and the add happen under the same lock, so two threads cannot both
        // register one listener; a repeat only logs and returns.
        synchronized (measurement.e) {
            for (int i = 0; i < measurement.e.size(); i++) {
                if (eventListener.equals(((Pair) measurement.e.get(i)).first)) {
                    Log.w(measurement.a, "OnEventListener already registered.");
                    return;
                }
            }
            wrapper = new S_2(eventListener);
            // Keeping the listener with its wrapper lets later lookups by listener find the
            // registered wrapper.
            measurement.e.add(new Pair(eventListener, wrapper));
        }
        // A direct registration is tried when h exists. Any listed exception logs and falls
        // through to queueing a Y_2 task, which is also the only path when h is null.
        if (measurement.h != null) {
            try {
                measurement.h.registerOnMeasurementEventListener(wrapper);
                return;
            } catch (RemoteException | BadParcelableException | IllegalArgumentException | IllegalStateException | NetworkOnMainThreadException | NullPointerException | SecurityException | UnsupportedOperationException e) {
                Log.w(measurement.a, "Failed to register event listener on calling thread. Trying again on the dynamite thread.");
            }
        }
        measurement.d(new Y_2(measurement, wrapper, 1));
    }

    public Object queryAsMap() {
        // Columns 0 and 1 of the projection are read below as key and value.
        Cursor cursor = ((A1_2) this.payload).n.query(((A1_2) this.payload).o, A1_2.v, null, null, null);
        if (cursor == null) {
            return Collections.emptyMap();
        }
        try {
            int count = cursor.getCount();
            if (count == 0) {
                return Collections.emptyMap();
            }
            // Small results go into a compact map
            Map map = count <= 256 ? new ArrayMap(count) : new HashMap(count, 1.0f);
            while (cursor.moveToNext()) {
                // A repeated key keeps the value of its last row.
                map.put(cursor.getString(0), cursor.getString(1));
            }
            return map;
        } finally {
            // The cursor is closed on every path after the null check, including the empty-result
            // return.
            cursor.close();
        }
    }

    @Override
    public final BitMatrix m(String contents, BarcodeFormat format, int width, int height, Map hints) {
        if (format == BarcodeFormat.UPC_A) {
            // The result of a.m on "0" and the contents is encoded as EAN-13 with the same size
            // and hints.
            return ((com.google.zxing.oned.j_2) this.payload).m(com.google.android.material.appbar.a.m("0", contents), BarcodeFormat.EAN_13, width, height, hints);
        }
        throw new IllegalArgumentException("Can only encode UPC-A, but got " + format);
    }

    @Override
    public final void onFinish() {
        InAppDisplay shownDisplay = ((DisplayBinding) this.payload).display;
        // The AUTO dismiss callback fires only when both a message and callbacks are set. Clearing
        // both fields below means a second onFinish hides the view again but skips the callback.
        if (shownDisplay.currentMessage != null && shownDisplay.callbacks != null) {
            ((androidx.profileinstaller.a) shownDisplay.callbacks).f(FirebaseInAppMessagingDisplayCallbacks$InAppMessagingDismissType.AUTO);
        }
        DisplayBinding binding = (DisplayBinding) this.payload;
        InAppDisplay display = binding.display;
        Activity activity = binding.activity;
        display.getClass();
        CoroutineLauncher.logDebug("Dismissing fiam");
        display.hideView(activity);
        display.currentMessage = null;
        display.callbacks = null;
    }

    @Override
    public Object getByteBuffer() {
        ((Buffer) ((ByteBuffer) this.payload)).position(0);
        return (ByteBuffer) this.payload;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 1:
                return super.toString() + "{fragment=" + ((app.manager.ManagerFragment) this.payload) + "}";
            case 12:
                // Payload holds alternating names and values
                StringBuilder sb = new StringBuilder();
                // Integer halving drops a trailing name that has no value: ["a","1","b","2"]
                // prints "a: 1\nb: 2\n", and a fifth entry would be skipped.
                int length = ((String[]) this.payload).length / 2;
                for (int pair = 0; pair < length; pair++) {
                    String value = null;
                    int keyIndex = pair * 2;
                    sb.append((keyIndex < 0 || keyIndex >= ((String[]) this.payload).length) ? null : ((String[]) this.payload)[keyIndex]);
                    sb.append(": ");
                    int valueIndex = keyIndex + 1;
                    if (valueIndex >= 0 && valueIndex < ((String[]) this.payload).length) {
                        value = ((String[]) this.payload)[valueIndex];
                    }
                    sb.append(value);
                    sb.append("\n");
                }
                return sb.toString();
            default:
                return super.toString();
        }
    }

    public TaggedHolder(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    public TaggedHolder(http.HeadersBuilder headersBuilder) {
        this.kind = 12;
        // Copies the builder's values into an array, so later changes to the builder do not reach
        // this holder.
        this.payload = (String[]) headersBuilder.values.toArray(new String[headersBuilder.values.size()]);
    }

    public TaggedHolder(int size) {
        // The argument becomes the kind; only 9 creates a writer payload, and every other value
        // leaves the payload null.
        this.kind = size;
        if (size == 9) {
            this.payload = new com.google.zxing.oned.j_2(0);
        } else {
            this.payload = null;
        }
    }
}
