/*
 * Keeps two untyped slots, first and second, plus an int kind, and each constructor fills the
 * slots for one role while each method casts them to the types that role needs. The roles shown
 * are a bitmap store keyed by width, height and config, and an encoder wrapper. Others are an
 * interceptor runner over two TreeMaps, a sign-in request sender, a Handler-posted bridge callback
 * and an availability cache over a SparseIntArray. The rest are a camera session creator, a lazily
 * built transport backend registry, a trigger retry with doubling delay, an image-type reader, a
 * JS reply sender, a local zip unpack-and-verify step and a URL-keyed WebView pre-render cache. A
 * method only works on an instance whose slots hold the types it casts to, so the constructor
 * chosen decides which methods may be called.
 */
package app.webview;

import app.encoder.CardAdapter;
import app.encoder.EncoderOptions;
import app.encoder.ImageTypeReader;

import app.remote.ScanModel;

import app.session.HomeFeedItemHolder;
import app.session.OutputConfigHolder;
import app.session.SceneModel2;

import app.bitmap.BaseResponder;

import app.rules.StringBuilderHelper;

import app.runtime.ErrorLogger;

import app.payment.NetworkUtils;

import app.util.AppInstallChecker;
import app.util.FileUtils;

import app.ui.TitleBar;
import app.callback.MenuDialogCallback;
import app.measure.DevicePrefs;
import app.browser.PooledWebView;
import app.logging.Logger2;
import app.client.ListenerHolder;
import app.client.RenderChromeClient;
import app.jsapi.JsCallback;
import app.trace.DensityUtil;
import app.localpay.LocalConfigInfo;
import app.state.StateSnapshot;
import app.signin.IdentitySignInClient;
import app.signin.ParcelWriter;
import app.signin.SignInCallbackStub;

import android.content.ComponentName;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat;
import androidx.camera.camera2.internal.compat.q_2;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.ImageHeaderParser$ImageType;
import com.bumptech.glide.load.engine.bitmap_recycle.j_2;
import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;
import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.internal.auth_api.zba;
import com.google.android.gms.internal.auth_api.zbw;
import com.google.android.gms.internal.measurement.C_2;
import com.google.android.gms.internal.measurement.D1_2;
import com.google.android.gms.internal.measurement.f3_2;
import com.google.android.gms.internal.measurement.g_2;
import com.google.android.gms.internal.measurement.n_2;
import com.google.android.gms.internal.measurement.o_2;
import com.google.android.gms.internal.measurement.u1_2;
import com.google.android.gms.measurement.internal.I1_2;
import com.google.android.gms.measurement.internal.J1_2;
import com.google.android.gms.measurement.internal.e2_2;
import com.google.android.gms.measurement.internal.r2_2;
import com.google.android.gms.measurement.internal.y2_2;
import com.google.android.gms.measurement.internal.zzmy;
import com.google.common.reflect.x_2;
import com.google.common.util.concurrent.F_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import tasks.TaskCompletionSource;

import org.json.JSONException;
import org.json.JSONObject;

import app.bridge.BridgeResult;

/**
 * Implements several unrelated interfaces at once; the kind value set by the constructor tells
 * which of these methods the instance can actually serve.
 */
public class MultiTypeHolder implements TitleBar, j_2, CardAdapter, ScanModel, C_2, F_2 {
    /**
     * Shared instance created on the first getInstance call; volatile so a fully built object is
     * seen by threads that read it without the lock.
     */
    public static volatile MultiTypeHolder instance;
    /**
     * First slot; its type depends on kind, for example a SparseIntArray for kind 24, a HashMap
     * for kind 6 or a CameraDevice for kind 3.
     */
    public Object first;
    /**
     * Second slot; likewise typed by kind, for example a Handler, a Context or a JS reply token
     * string.
     */
    public Object second;
    /**
     * Role selector; it is read back only by toString, which prints the stored map for kind 15 and
     * falls back to the default text otherwise.
     */
    public int kind;

    /**
     * Builds the availability-cache role used by resolveAvailability: an empty SparseIntArray in
     * first as the cache and the b_2.d instance in second as the fallback source.
     */
    public MultiTypeHolder() {
        com.google.android.gms.common.b_2 apiAvailability = com.google.android.gms.common.b_2.d;
        this.kind = 24;
        this.first = new SparseIntArray();
        this.second = apiAvailability;
    }

    /**
     * Keeps output order and presizes the list to the input size; the result is the surface list
     * handed to createCaptureSession.
     */
    public static ArrayList extractSurfaces(List list) {
        ArrayList arrayList = new ArrayList(list.size());
        Iterator it = list.iterator();
        while (it.hasNext()) {
            arrayList.add(((OutputConfigHolder) it.next()).a.e());
        }
        return arrayList;
    }

    /**
     * Creates the shared instance on first call with kind 0, which falls to the default branch of
     * the int constructor; every later call returns that same object.
     */
    public static synchronized MultiTypeHolder getInstance() {
        MultiTypeHolder result;
        synchronized (MultiTypeHolder.class) {
            if (instance == null) {
                synchronized (MultiTypeHolder.class) {
                    if (instance == null) {
                        instance = new MultiTypeHolder(0);
                    }
                }
            }
            result = instance;
        }
        return result;
    }

    /**
     * The empty overrides here are no-op interface callbacks; calling them has no effect on either
     * slot.
     */
    @Override
    public final void a() {
    }

    @Override
    public final void h() {
    }

    @Override
    public final void a(int i) {
    }

    @Override
    public final void a(String key, boolean flag) {
    }

    @Override
    public final void b(boolean flag) {
    }

    @Override
    public final void a(int i, boolean flag) {
    }

    /**
     * Stores a bitmap keyed by its own width, height and config; only valid for kind 15, where
     * first is the key pool and second the grouped map.
     */
    @Override
    public final void d(Bitmap bitmap) {
        com.bumptech.glide.load.engine.bitmap_recycle.c_2 keyPool = (com.bumptech.glide.load.engine.bitmap_recycle.c_2) this.first;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap.Config config = bitmap.getConfig();
        // poll returns null on an empty queue, so the next line falls back to keyPool.w() instead
        // of reusing a polled entry.
        com.bumptech.glide.load.engine.bitmap_recycle.k_2 poolable = (com.bumptech.glide.load.engine.bitmap_recycle.k_2) ((Queue) keyPool.n).poll();
        com.bumptech.glide.load.engine.bitmap_recycle.b_2 key = (com.bumptech.glide.load.engine.bitmap_recycle.b_2) (poolable == null ? keyPool.w() : poolable);
        // A reused key is overwritten field by field, so no stale width, height or config from an
        // earlier use survives; for a 100x50 ARGB_8888 bitmap the key ends with b=100, c=50,
        // d=ARGB_8888.
        key.b = width;
        key.c = height;
        key.d = config;
        ((D1_2) this.second).x(key, bitmap);
    }

    /**
     * Returns whatever second.z() yields, cast to Bitmap; valid only for kind 15.
     */
    @Override
    public final Bitmap removeLast() {
        return (Bitmap) ((D1_2) this.second).z();
    }

    /**
     * Builds its key the same way d does, so a request for the same width, height and config fills
     * the key with the same three values before second.h is consulted.
     */
    @Override
    public final Bitmap e(int width, int height, Bitmap.Config config) {
        com.bumptech.glide.load.engine.bitmap_recycle.c_2 keyPool = (com.bumptech.glide.load.engine.bitmap_recycle.c_2) this.first;
        com.bumptech.glide.load.engine.bitmap_recycle.k_2 poolable = (com.bumptech.glide.load.engine.bitmap_recycle.k_2) ((Queue) keyPool.n).poll();
        com.bumptech.glide.load.engine.bitmap_recycle.b_2 key = (com.bumptech.glide.load.engine.bitmap_recycle.b_2) (poolable == null ? keyPool.w() : poolable);
        key.b = width;
        key.c = height;
        key.d = config;
        return (Bitmap) ((D1_2) this.second).h(key);
    }

    /**
     * Fixed answers for this role: b always reports 0 and c always reports false.
     */
    @Override
    public final int b() {
        return 0;
    }

    @Override
    public final boolean c() {
        return false;
    }

    /**
     * Size reporting is left entirely to BaseResponder.c.
     */
    @Override
    public final int k(Bitmap bitmap) {
        return BaseResponder.c(bitmap);
    }

    /**
     * Both describe methods share describeBitmap, so a stored bitmap and a width/height/config
     * request are formatted alike.
     */
    @Override
    public final String l(Bitmap bitmap) {
        return describeBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
    }

    @Override
    public final String i(int width, int height, Bitmap.Config config) {
        return describeBitmap(width, height, config);
    }

    /**
     * Expects the resource to hold a BitmapDrawable; its Bitmap is rewrapped together with the
     * pool in first, and the actual encoding is delegated to the encoder held in second.
     */
    @Override
    public final boolean b(Object obj, File file, EncoderOptions options) {
        com.bumptech.glide.load.engine.C_2 resource = (com.bumptech.glide.load.engine.C_2) obj;
        return ((CardAdapter) this.second).b(new com.bumptech.glide.load.resource.bitmap.c_2(((BitmapDrawable) resource.get()).getBitmap(), (com.bumptech.glide.load.engine.bitmap_recycle.d_2) this.first), file, options);
    }

    /**
     * The encode strategy is whatever the wrapped encoder in second reports.
     */
    @Override
    public final EncodeStrategy g(EncoderOptions options) {
        return ((CardAdapter) this.second).g(options);
    }

    /**
     * Calls I() on the report in first, applies K with the string key in second and the given
     * value, and returns the object I() produced.
     */
    @Override
    public final com.google.firebase.messaging.s_2 f(n_2 value) {
        com.google.firebase.messaging.s_2 report = ((com.google.firebase.messaging.s_2) this.first).I();
        report.K((String) this.second, value);
        return report;
    }

    /**
     * Runs the interceptors in first and then those in second, each in ascending key order as
     * TreeMap iteration guarantees, all sharing one wrapper around inputProtoDump.
     */
    public final void runInterceptors(com.google.firebase.messaging.s_2 inputReport, DevicePrefs inputProtoDump) {
        f3_2 wrapper = new f3_2(inputProtoDump);
        for (Integer next : (Set<Integer>) ((TreeMap) this.first).keySet()) {
            // Starts at -1 so an interceptor that returns no g_2 result is handled the same as one
            // whose result maps to 2.
            int i = -1;
            // Snapshot of inputProtoDump.p taken before each interceptor runs, so that
            // interceptor's changes can be rolled back.
            com.google.android.gms.internal.measurement.c_2 clone = (com.google.android.gms.internal.measurement.c_2) ((com.google.android.gms.internal.measurement.c_2) inputProtoDump.p).clone();
            n_2 result = ((o_2) ((TreeMap) this.first).get(next)).c(inputReport, Collections.singletonList(wrapper));
            if (result instanceof g_2) {
                i = u1_2.A(result.q());
            }
            // Rolls back when the result maps to 2 or gives no g_2; for example, an interceptor
            // returning a non-g_2 value leaves i at -1, and p is reset to the snapshot.
            if (i == 2 || i == -1) {
                inputProtoDump.p = clone;
            }
        }
        // The second group has no snapshot or rollback; its results are evaluated and then
        // dropped, so changes it makes to p remain.
        for (Integer next2 : (Set<Integer>) ((TreeMap) this.second).keySet()) {
            n_2 result2 = ((o_2) ((TreeMap) this.second).get(next2)).c(inputReport, Collections.singletonList(wrapper));
            if (result2 instanceof g_2) {
                u1_2.A(result2.q());
            }
        }
    }

    /**
     * Shared by l and i; assembles the bracketed width and height pieces through
     * StringBuilderHelper.s and appends the config.
     */
    public static String describeBitmap(int width, int height, Bitmap.Config config) {
        return StringBuilderHelper.s("[", width, "x", height, "], ").append(config).toString();
    }

    /**
     * Sends the BeginSignInRequest held in second to the service from client.n(), with a callback
     * stub that completes the given TaskCompletionSource.
     */
    @Override
    public final void j(com.google.android.gms.common.internal.f_2 clientBase, Object obj) {
        IdentitySignInClient client = (IdentitySignInClient) clientBase;
        TaskCompletionSource taskSource = (TaskCompletionSource) obj;
        SignInCallbackStub callback = new SignInCallbackStub(taskSource);
        zba service = (zbw) client.n();
        BeginSignInRequest beginSignInRequest = (BeginSignInRequest) this.second;
        ErrorLogger.v(beginSignInRequest);
        Parcel parcel = service.k();
        int i = ParcelWriter.a;
        // The callback binder is written before the request; a Parcel is read back in write order,
        // so swapping these two writes changes what the other side reads.
        parcel.writeStrongBinder(callback);
        ParcelWriter.c(parcel, beginSignInRequest);
        // Transaction code 1 selects the remote call; the reply reaches the caller later through
        // the callback stub, not through this method.
        service.Y0(parcel, 1);
    }

    /**
     * Never calls the callback inline; both branches post a runnable to the Handler in second, so
     * it runs on that Handler's thread.
     */
    public final void dispatchResult(BridgeResult bridgeResult) {
        // A b of 0 posts an f_2 runnable carrying the payload a; any other value posts a c_2
        // runnable carrying that nonzero b instead.
        if (bridgeResult.b == 0) {
            MenuDialogCallback menuDialogCallback = (MenuDialogCallback) this.first;
            ((Handler) this.second).post(new android.support.v4.media.f_2(this, 5, menuDialogCallback, bridgeResult.a));
            return;
        }
        MenuDialogCallback menuDialogCallback2 = (MenuDialogCallback) this.first;
        ((Handler) this.second).post(new android.support.v4.os.c_2(this, menuDialogCallback2, bridgeResult.b, 5));
    }

    /**
     * Answers from a per-version cache in first, keyed by apiClient.e(), and asks the source in
     * second only when the cache cannot decide.
     */
    public final int resolveAvailability(Context runtimeContext, com.google.android.gms.common.internal.f_2 apiClient) {
        ErrorLogger.v(runtimeContext);
        ErrorLogger.v(apiClient);
        int minApkVersion = apiClient.e();
        // -1 is the miss sentinel here; a -1 returned by the source is still stored, and a later
        // lookup for that key sees a miss again.
        int availability = ((SparseIntArray) this.first).get(minApkVersion, -1);
        if (availability != -1) {
            return availability;
        }
        // A cached 0 under any larger key is reused for a smaller one: with the cache {200:0}, a
        // request for 150 returns 0 and caches 150 as 0, while a request for 250 goes to the
        // source.
        int index = 0;
        while (true) {
            if (index >= ((SparseIntArray) this.first).size()) {
                availability = -1;
                break;
            }
            int keyAt = ((SparseIntArray) this.first).keyAt(index);
            if (keyAt > minApkVersion && ((SparseIntArray) this.first).get(keyAt) == 0) {
                availability = 0;
                break;
            }
            index++;
        }
        if (availability == -1) {
            availability = ((com.google.android.gms.common.c_2) this.second).b(runtimeContext, minApkVersion);
        }
        ((SparseIntArray) this.first).put(minApkVersion, availability);
        return availability;
    }

    /**
     * Kinds 19 and 22 leave both slots null, 21 only sets first to FALSE, and 4 leaves second
     * null; any kind not listed, including 0 and 20, takes the default branch.
     */
    public MultiTypeHolder(int i) {
        this.kind = i;
        if (i == 4) {
            this.first = new LinkedHashSet();
        } else if (i == 6) {
            this.first = new HashMap();
            this.second = new ConcurrentHashMap();
        } else if (i == 15) {
            this.first = new com.bumptech.glide.load.engine.bitmap_recycle.c_2(0);
            this.second = new D1_2(15);
        } else if (i != 26) {
            switch (i) {
                case 18:
                    this.first = new AtomicReference();
                    this.second = new androidx.collection.f_2(0);
                    return;
                case 19:
                case 22:
                    return;
                case 20:
                default:
                    this.first = new com.alipay.ams.component.c1.a(4);
                    this.second = new HashSet();
                    return;
                case 21:
                    this.first = Boolean.FALSE;
                    return;
            }
        } else {
            this.first = new TreeMap();
            this.second = new TreeMap();
        }
    }

    /**
     * Puts the first object in second and the second object in first, the reverse of the (Object,
     * Object, int) constructor below, so argument order decides which slot each value lands in.
     */
    public MultiTypeHolder(int i, Object obj, Object obj2) {
        this.kind = i;
        this.second = obj;
        this.first = obj2;
    }

    /**
     * Puts the objects in slot order: obj in first and obj2 in second.
     */
    public MultiTypeHolder(Object obj, Object obj2, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    public MultiTypeHolder(TextView textView) {
        this.kind = 2;
        // getClass on a null TextView throws NullPointerException here, so a null view fails at
        // construction.
        textView.getClass();
        this.first = textView;
    }

    /**
     * Always sets kind 23, whatever i is, and rejects tags over 23 characters: a 23-character tag
     * is stored in first, a 24-character one throws IllegalArgumentException.
     */
    public MultiTypeHolder(String tag, int i) {
        this.kind = 23;
        int length = tag.length();
        Object[] formatArgs = {tag, Integer.valueOf(23)};
        if (length <= 23) {
            this.first = tag;
            this.second = null;
            return;
        }
        throw new IllegalArgumentException(String.format("tag \"%s\" is longer than the %d character maximum", formatArgs));
    }

    public MultiTypeHolder(String str) {
        this(str, 0);
    }

    /**
     * Kind 21 from a snapshot: first is briefly FALSE, then replaced by state.n, while second
     * takes state.o; a null state fails at getClass.
     */
    public MultiTypeHolder(StateSnapshot state) {
        this.kind = 21;
        this.first = Boolean.FALSE;
        StateSnapshot defaults = StateSnapshot.p;
        state.getClass();
        this.first = state.n;
        this.second = state.o;
    }

    /**
     * Camera role used by createCaptureSession: the device in first and the handler wrapper, whose
     * a field supplies the Handler, in second.
     */
    public MultiTypeHolder(CameraDevice cameraDevice, q_2 handlerWrapper) {
        this.kind = 3;
        cameraDevice.getClass();
        this.first = cameraDevice;
        this.second = handlerWrapper;
    }

    /**
     * Backend registry role: first stays null until createBackendFactory first runs and builds the
     * name-to-class map.
     */
    public MultiTypeHolder(Context context) {
        this.kind = 20;
        this.first = null;
        this.second = context;
    }

    /**
     * Rejects a null device or session, a null e(), null outputs or a null c(), the last two with
     * IllegalArgumentException; outputs that carry an id from a.d() are only logged and still
     * used.
     */
    public static void validateSessionConfig(CameraDevice cameraDevice, SceneModel2 sessionCompat) {
        cameraDevice.getClass();
        sessionCompat.getClass();
        HomeFeedItemHolder sessionConfig = sessionCompat.a;
        String id = cameraDevice.getId();
        sessionConfig.e().getClass();
        List<OutputConfigHolder> outputs = sessionConfig.f();
        if (outputs != null) {
            if (sessionConfig.c() != null) {
                for (OutputConfigHolder output : outputs) {
                    String physicalCameraId = output.a.d();
                    if (physicalCameraId != null && !physicalCameraId.isEmpty()) {
                        ErrorLogger.U("CameraDeviceCompat", "Camera " + id + ": Camera doesn't support physicalCameraId " + physicalCameraId + ". Ignoring.");
                    }
                }
                return;
            }
            throw new IllegalArgumentException("Invalid executor");
        }
        throw new IllegalArgumentException("Invalid output configurations");
    }

    /**
     * Rejects configs that have a b() value or whose d() is 1, then opens the session on the
     * Handler from the wrapper in second.
     */
    public void createCaptureSession(SceneModel2 sessionCompat) throws CameraAccessExceptionCompat {
        validateSessionConfig((CameraDevice) this.first, sessionCompat);
        HomeFeedItemHolder sessionConfig = sessionCompat.a;
        if (sessionConfig.b() == null) {
            if (sessionConfig.d() != 1) {
                androidx.camera.camera2.internal.compat.g_2 stateCallback = new androidx.camera.camera2.internal.compat.g_2(sessionConfig.c(), sessionConfig.e());
                List outputs = sessionConfig.f();
                q_2 handlerWrapper = (q_2) this.second;
                ArrayList surfaces = extractSurfaces(outputs);
                Handler handler = handlerWrapper.a;
                CameraDevice cameraDevice = (CameraDevice) this.first;
                try {
                    cameraDevice.createCaptureSession(surfaces, stateCallback, handler);
                } catch (CameraAccessException e) {
                    // Converts the platform exception so callers need to catch only
                    // CameraAccessExceptionCompat.
                    throw CameraAccessExceptionCompat.toCameraAccessExceptionCompat(e);
                }
            } else {
                throw new IllegalArgumentException("High speed capture sessions not supported until API 23");
            }
        } else {
            throw new IllegalArgumentException("Reprocessing sessions not supported until API 23");
        }
    }

    /**
     * Builds the name-to-class map once from the metadata of the TransportBackendDiscovery
     * service, then turns a backend name into a new factory through its no-argument constructor.
     */
    public final CctBackendFactory createBackendFactory(String name) {
        if (((Map) this.first) == null) {
            Context context = (Context) this.second;
            BaseBundle bundle = null;
            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.");
                } else {
                    // Flag 128 is PackageManager.GET_META_DATA; without it serviceInfo.metaData
                    // would not be filled in.
                    ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(context, TransportBackendDiscovery.class), 128);
                    if (serviceInfo != null) {
                        bundle = serviceInfo.metaData;
                    } else {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.");
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.w("BackendRegistry", "Application info not found.");
            }
            if (bundle == null) {
                Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.");
                // An empty map is cached on failure, so later calls return null at once instead of
                // querying the PackageManager again.
                this.first = Collections.emptyMap();
            } else {
                HashMap backends = new HashMap();
                for (String key : bundle.keySet()) {
                    Object value = bundle.get(key);
                    // Only string values under keys starting with backend: count; substring(8)
                    // strips that 8-character prefix, so backend:p.Q with value "a, ,b" maps a and
                    // b to p.Q.
                    if ((value instanceof String) && key.startsWith("backend:")) {
                        // The -1 limit keeps trailing empty parts, and the isEmpty check after
                        // trimming then drops those and any blank entries.
                        for (String part : ((String) value).split(",", -1)) {
                            String trimmed = part.trim();
                            if (!trimmed.isEmpty()) {
                                backends.put(trimmed, key.substring(8));
                            }
                        }
                    }
                }
                this.first = backends;
            }
        }
        String className = (String) ((Map) this.first).get(name);
        // Unknown names return null without touching reflection.
        if (className == null) {
            return null;
        }
        // Each reflection failure is logged and turned into null, so callers only have to handle a
        // null factory.
        try {
            return (CctBackendFactory) Class.forName(className).asSubclass(CctBackendFactory.class).getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (ClassNotFoundException e) {
            Log.w("BackendRegistry", "Class " + className + " is not found.", e);
            return null;
        } catch (IllegalAccessException e) {
            Log.w("BackendRegistry", "Could not instantiate " + className + ".", e);
            return null;
        } catch (InstantiationException e) {
            Log.w("BackendRegistry", "Could not instantiate " + className + ".", e);
            return null;
        } catch (NoSuchMethodException e) {
            Log.w("BackendRegistry", "Could not instantiate ".concat(className), e);
            return null;
        } catch (InvocationTargetException e) {
            Log.w("BackendRegistry", "Could not instantiate ".concat(className), e);
            return null;
        }
    }

    /**
     * Handles a failed trigger registration: first holds the zzmy trigger and second the r2_2
     * service whose w field is the retry delay in seconds.
     */
    public final void handleTriggerFailure(Throwable throwable) {
        ((r2_2) this.second).v();
        ((r2_2) this.second).v_3 = false;
        // When the G check is false, the trigger is not requeued: the failure is only logged and
        // the method returns.
        if (!((r2_2) this.second).q().G((String) null, com.google.android.gms.measurement.internal.s_2.I0)) {
            ((r2_2) this.second).b0();
            ((r2_2) this.second).t().s.b(throwable, "registerTriggerAsync failed with throwable");
            return;
        }
        ((r2_2) this.second).W().add((zzmy) this.first);
        r2_2 service = (r2_2) this.second;
        // With w starting at 1, retries are scheduled after 1, 2, 4, 8, 16, 32 and 64 seconds; at
        // 128 the delay resets to 1 and only a log is written, with no retry scheduled.
        if (service.w > 64) {
            service.w = 1;
            I1_2 logger = service.t();
            J1_2 appId = I1_2.z(((r2_2) this.second).w().F());
            J1_2 error = I1_2.z(throwable.toString());
            logger.v_3.c(appId, "registerTriggerAsync failed. May try later. App ID, throwable", error);
            return;
        }
        I1_2 logger = service.t();
        J1_2 appId = I1_2.z(((r2_2) this.second).w().F());
        J1_2 delay = I1_2.z(String.valueOf(((r2_2) this.second).w));
        J1_2 error = I1_2.z(throwable.toString());
        logger.v_3.e("registerTriggerAsync failed. App ID, delay in seconds, throwable", appId, delay, error);
        r2_2 retryService = (r2_2) this.second;
        int delaySeconds = retryService.w;
        // The scheduler in x is created on first use and then reused for every later retry.
        if (retryService.x == null) {
            retryService.x = new y2_2(retryService, (e2_2) retryService.n, 0);
        }
        // Converts seconds to milliseconds before the delay is doubled below, so this retry uses
        // the current w.
        retryService.x.b((long) (delaySeconds * 1000));
        r2_2 backoffService = (r2_2) this.second;
        backoffService.w = backoffService.w << 1;
    }

    /**
     * Locks the map in first (kind 6 makes it a HashMap) for the read and returns -1 for a missing
     * key.
     */
    public final int lookupIndex(String key) {
        Integer value;
        synchronized (((Map) this.first)) {
            value = (Integer) ((Map) this.first).get(key);
        }
        return value == null ? -1 : value.intValue();
    }

    /**
     * Reads the image type from the file descriptor that first.s() returns, using a stream built
     * with the helper in second.
     */
    public final ImageHeaderParser$ImageType getImageType(ImageTypeReader imageType) throws IOException {
        com.bumptech.glide.load.resource.bitmap.s_2 stream = null;
        ImageHeaderParser$ImageType type;
        try {
            stream = new com.bumptech.glide.load.resource.bitmap.s_2(new FileInputStream(((androidx.appcompat.app.x_2) this.first).s().getFileDescriptor()), (com.bumptech.glide.load.engine.bitmap_recycle.h_2) this.second);
            type = imageType.b(stream);
        } catch (Throwable error) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
            ((androidx.appcompat.app.x_2) this.first).s();
            throw error;
        }
        // The success path also closes the stream and ignores a failed close, so that failure
        // never hides a type that was read.
        try {
            stream.close();
        } catch (IOException ignored) {
        }
        ((androidx.appcompat.app.x_2) this.first).s();
        return type;
    }

    @Override
    public final String toString() {
        D1_2 groupedMap;
        // Only kind 15 has a stored map worth printing; every other kind uses Object.toString.
        if (this.kind != 15) {
            return super.toString();
        }
        groupedMap = (D1_2) this.second;
        return "AttributeStrategy:\n  " + ((Object) groupedMap);
    }

    /**
     * Replies to the JS side with success, the random token held in second, code and status; if
     * building the JSONObject throws JSONException, no reply is sent.
     */
    public final void sendJsResponse(boolean success, JSONObject code, String status) {
        try {
            ((JsCallback) this.first).d(new JSONObject().put("success", success).put("random", (String) this.second).put("code", code).put("status", status));
        } catch (JSONException ignored) {
        }
    }

    /**
     * Runs after the download succeeds: second holds the config with directories e and c, and
     * first holds a tuple whose o is the expected hash.
     */
    public final void unzipAndVerifyLocalData() {
        DensityUtil.c("LocalWebPayManager", "checkAndUpdateLocalData downloadListener onSuccess");
        LocalConfigInfo mPConfigInfo = (LocalConfigInfo) this.second;
        x_2 tuple = (x_2) this.first;
        mPConfigInfo.getClass();
        if (tuple != null) {
            DensityUtil.c("LocalWebPayManager", "unzipAndCheckSHA256 dataSHA256:" + ((String) tuple.o));
            try {
                // A missing directory makes listFiles return null, and the resulting exception
                // lands in the catch below.
                File[] listFiles = new File(mPConfigInfo.e).listFiles();
                File file = null;
                // When several files end in .zip, the last one in listing order is used.
                for (int i = 0; i < listFiles.length; i++) {
                    if (listFiles[i].getName().endsWith(".zip")) {
                        file = listFiles[i];
                    }
                }
                String fileSha256 = NetworkUtils.g(file);
                DensityUtil.c("LocalWebPayManager", "unzipAndCheckSHA256 fileSha256:" + fileSha256);
                // TextUtils.equals treats two nulls as equal and a single null as unequal; a
                // mismatch skips the unpack without reporting an error.
                if (TextUtils.equals(fileSha256, (String) tuple.o)) {
                    DensityUtil.c("LocalWebPayManager", "unzipAndCheckSHA256 unzip");
                    // Unpacks into directory e, clears c through g_2.e when c exists, then renames
                    // e to c; the log records whether the rename worked.
                    FileUtils.g(file.getAbsolutePath(), mPConfigInfo.e);
                    File file2 = new File(mPConfigInfo.c);
                    File file3 = new File(mPConfigInfo.e);
                    if (file2.exists()) {
                        androidx.camera.core.impl.utils.g_2.e(mPConfigInfo.c);
                    }
                    DensityUtil.c("LocalWebPayManager", "unzipAndCheckSHA256 resultReNameTo:" + file3.renameTo(file2));
                }
            } catch (Throwable throwable) {
                DensityUtil.g(throwable);
                AppInstallChecker.g(mPConfigInfo.a_4, "biz", "LocalWebPayManager.unzipAndCheckSHA256Error", throwable);
            }
        }
        ((LocalConfigInfo) this.second).i = false;
    }

    /**
     * Keeps one pre-render task per URL in the map in first and records each URL committed in the
     * set in second.
     */
    public final BridgeResponse commitPreRender(Context context, String url) {
        ErrorLogger.j("WebPreRenders", "commitPreRenderTask: url " + url);
        BridgeResponse webViewPreRenderTask = (BridgeResponse) ((Map) this.first).get(url);
        if (webViewPreRenderTask == null) {
            // Reuse a pooled WebView, or create one on a mutable context
            WebViewPool pool = WebViewPool.c();
            WebView webView = (WebView) pool.a.poll();
            if (webView == null) {
                synchronized (pool.b) {
                    // MutableContextWrapper lets the view's base context be swapped later through
                    // setBaseContext.
                    MutableContextWrapper wrapper = new MutableContextWrapper(context);
                    webView = new PooledWebView(wrapper);
                }
                Logger2.a("WebPools", "createMutableWebView: " + webView);
            }
            webViewPreRenderTask = new BridgeResponse();
            // A new task starts with b, the flag the logs call attached, set to false, so
            // getWebView can hand it out.
            webViewPreRenderTask.b = false;
            webViewPreRenderTask.c = false;
            webViewPreRenderTask.a = webView;
            // Both clients are installed before loadUrl, so events from the first load reach them.
            ErrorLogger.c(webView);
            ListenerHolder webViewClientCenter = new ListenerHolder(context, webView, null);
            webViewPreRenderTask.d = webViewClientCenter;
            webView.setWebViewClient(webViewClientCenter);
            RenderChromeClient webViewChromeClientExp = new RenderChromeClient(webView, null);
            webViewPreRenderTask.e = webViewChromeClientExp;
            webView.setWebChromeClient(webViewChromeClientExp);
            webView.loadUrl(url);
        }
        // An attached task is returned without being stored again or added to the URL set.
        if (webViewPreRenderTask.b) {
            ErrorLogger.d("WebPreRenders", "commitPreRenderTask: webViewAttached " + url);
            return webViewPreRenderTask;
        }
        ((Map) this.first).put(url, webViewPreRenderTask);
        ((Set) this.second).add(url);
        Logger2.a("WebPreRenders", "commitPreRenderTask: " + webViewPreRenderTask.a);
        return webViewPreRenderTask;
    }

    /**
     * Returns the task only while it exists and is not attached; an attached one yields null.
     */
    public final BridgeResponse getWebView(String url) {
        BridgeResponse webViewPreRenderTask = (BridgeResponse) ((Map) this.first).get(url);
        if (webViewPreRenderTask == null) {
            ErrorLogger.j("WebPreRenders", "getWebView: WebPreRenderTask not exist");
            return null;
        } else if (!webViewPreRenderTask.b) {
            return webViewPreRenderTask;
        } else {
            ErrorLogger.d("WebPreRenders", "queryRenderedItem: webView is Attached");
            return null;
        }
    }

    /**
     * Drops the map entry whenever one exists, even when the result is false; only an attached
     * task is detached from its parent and returns true.
     */
    public final boolean recycleRenderedWebView(String url) {
        BridgeResponse webViewPreRenderTask = (BridgeResponse) ((Map) this.first).get(url);
        if (webViewPreRenderTask == null) {
            ErrorLogger.d("WebPreRenders", "returnWebView: WebPreRenderTask not exist ");
            return false;
        }
        ((Map) this.first).remove(url);
        if (!webViewPreRenderTask.b) {
            ErrorLogger.d("WebPreRenders", "pollAttach: WebPreRenderTask webView not Attached");
            return false;
        }
        // The view is removed from its parent so it can later be added to another layout.
        if (webViewPreRenderTask.a.getParent() != null) {
            ((ViewGroup) webViewPreRenderTask.a.getParent()).removeView(webViewPreRenderTask.a);
            ErrorLogger.j("WebPreRenders", "remove view from parent view");
        }
        webViewPreRenderTask.b = false;
        Logger2.a("WebPreRenders", "recycleRenderedWebView: " + webViewPreRenderTask.a);
        return true;
    }

    /**
     * Removes the entry and detaches the view, then clears the task's WebView, the chrome client's
     * b field and the attached flag.
     */
    public final void recycleWebView(String url) {
        BridgeResponse webViewPreRenderTask = (BridgeResponse) ((Map) this.first).get(url);
        if (webViewPreRenderTask == null) {
            ErrorLogger.d("WebPreRenders", "returnWebView: WebPreRenderTask not exist " + url);
            return;
        }
        ((Map) this.first).remove(url);
        if (webViewPreRenderTask.a.getParent() != null) {
            ((ViewGroup) webViewPreRenderTask.a.getParent()).removeView(webViewPreRenderTask.a);
            ErrorLogger.d("WebPreRenders", "recycleWebView: remove view from parent view " + url);
        }
        webViewPreRenderTask.a = null;
        webViewPreRenderTask.e.b = null;
        webViewPreRenderTask.b = false;
        Logger2.a("WebPreRenders", "recycleWebView: " + webViewPreRenderTask.a);
    }
}
