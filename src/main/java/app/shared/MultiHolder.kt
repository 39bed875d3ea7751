/*
 * A tagged holder: an Int kind plus two untyped slots, first and second, which each constructor
 * fills and each method casts back to the types it needs. So a method works only on a holder built
 * by the matching constructor; on any other kind the cast throws ClassCastException or
 * NullPointerException. The methods fall into groups: camera session calls, EditText input
 * helpers, Messenger sending, image stream decoding, keyed lock release, observer registration and
 * a cached flag lookup through a ContentResolver. Shared state is guarded by several monitors:
 * releaseLock locks this, the observer methods lock the map in first, and the flag lookup locks
 * the registry object.
 */
@file:Suppress("UNCHECKED_CAST")

package app.shared

import android.app.AlertDialog
import android.app.Dialog
import android.content.ContentResolver
import android.content.Context
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureRequest
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.text.method.KeyListener
import android.text.method.NumberKeyListener
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.EditText
import androidx.appcompat.app.P_2
import androidx.appcompat.app.x_2
import androidx.camera.camera2.internal.H_2
import androidx.camera.camera2.internal.compat.j_2
import androidx.camera.camera2.internal.g_2
import androidx.camera.core.impl.W_2
import androidx.camera.core.impl.c0_2
import androidx.camera.core.impl.d0_2
import androidx.lifecycle.Q_2
import auth.BaseResponder
import auth.ParcelCodec
import auth.SaveCallbackBinder
import cache.KeyLock
import checkout.RunnableTask
import checks.Guards
import com.alipay.plus.webview.base.jsapi.JSPluginContext
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.G_2
import com.google.android.gms.auth.api.identity.SavePasswordRequest
import com.google.android.gms.cloudmessaging.n_2
import com.google.android.gms.internal.auth_api.zba
import com.google.android.gms.internal.auth_api.zbn
import com.google.android.gms.internal.measurement.C_2
import com.google.android.gms.internal.measurement.D1_2
import com.google.android.gms.internal.measurement.I_2
import com.google.android.gms.internal.measurement.s1_2
import com.google.android.gms.internal.measurement.v1_2
import com.google.android.gms.internal.measurement.w1_2
import com.google.android.gms.internal.measurement.zzgo
import com.google.android.gms.measurement.internal.M1_2
import com.google.android.gms.measurement.internal.k3_2
import com.google.firebase.messaging.s_2
import events.EventManager
import fetch.FetchCallback
import flags.BitFlags
import image.HeaderParser
import input.InputHelperImpl
import loader.FishPoolModel
import loader.SceneModel2
import observers.ContentWatcher
import refs.CountedReference
import res.Styleables
import scan.GalleryModel
import scan.ScanModel
import tasks.Continuation2
import tasks.Task
import tasks.TaskCompletionSource
import text.InputHelper
import util.DensityUtil
import worker.AppContextHolder
import worker.ResultCallable
import java.io.FileInputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Objects
import java.util.Queue
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.FutureTask
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONObject

// Shared holder; [kind] selects which of the behaviours below applies to [first] and [second].
open class MultiHolder : d0_2, FetchCallback, Continuation2<Task<Any?>, Any?>, ScanModel, C_2, M1_2 {
    /**
     * Picks how first and second are read; equals, hashCode and toString act on it only for kind
     * 8.
     */
    @JvmField var kind: Int
    /**
     * Untyped slot. Each method casts it to what its constructor stored, so the holder's kind and
     * the method called must match.
     */
    @JvmField var first: Any? = null
    @JvmField var second: Any? = null

    companion object {
        /**
         * Volatile, so a value written by one thread is seen by readers on other threads without
         * further locking.
         */
        @Volatile @JvmField var instance: MultiHolder? = null
    }

    /**
     * Kinds 5, 16 and 21 start with a HashMap in first, kind 20 leaves both slots null, and any
     * other kind gets a ConcurrentHashMap and a DefaultPayload. For example, kind 16 yields the
     * HashMap and BitFlags(28) that releaseLock reads.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            5 -> { second = Q_2(); first = HashMap<Any, Any>() }
            16 -> { first = HashMap<Any, Any>(); second = BitFlags(28) }
            20 -> { }
            21 -> { first = HashMap<Any, Any>() }
            else -> { first = ConcurrentHashMap<Any, Any>(); second = DefaultPayload() }
        }
    }

    constructor(kind: Int, a1: Any?) { this.kind = kind }
    /**
     * Stores both arguments as given, and the caller picks the kind. Kind 8 turns on the pair
     * behaviour of equals, hashCode and toString.
     */
    constructor(kind: Int, a1: Any?, a2: Any?) { this.kind = kind; first = a1; second = a2 }

    // 各种替代构造
    constructor(binder: IBinder, bundle: Bundle?) { kind = 1; first = Messenger(binder); second = bundle }
    /**
     * Delegates to the FishPoolModel constructor, so the result has kind 17.
     */
    constructor(pool: androidx.core.util.d_2) : this(FishPoolModel(pool))
    /**
     * The argument order is reversed from the slots: value goes into second and type into first.
     */
    constructor(value: Any?, type: Any?, kind: Int) { this.kind = kind; second = value; first = type }
    /**
     * Kind 23, the layout dismissDialog expects: the disposer in second and the dialog in first.
     */
    constructor(disposer: RunnableTask, dialog: AlertDialog) { kind = 23; second = disposer; first = dialog }
    /**
     * Kind 10. The context is held only weakly, so getContext2 returns null once it has been
     * collected.
     */
    constructor(context: Context, s: JSPluginContext) {
        kind = 10
        this.second = s
        this.first = WeakReference(context)
    }
    /**
     * Kind 9. Of the JSON fields, only paymentMethodType is stored (in second); a null JSON leaves
     * second null.
     */
    constructor(json: JSONObject?) {
        kind = 9
        first = json
        if (json != null) {
            json.optString("externalLogonId")
            json.optString("icon")
            json.optString("paymentMethodName")
            second = json.optString("paymentMethodType")
            json.optString("privacyLink")
            json.optString("tandCLink")
            json.optString("termsLink")
        }
    }
    /**
     * Kind 11. second gets a CountedReference owned by this holder, with a fresh AtomicInteger
     * starting at zero.
     */
    constructor(delegate: D1_2) {
        kind = 11
        first = delegate
        val reference = CountedReference()
        reference.owner = this
        reference.count = AtomicInteger()
        second = reference
    }
    /**
     * Kind 17: a fresh EventManager(1) goes in second and the pool model in first.
     */
    constructor(a1: FishPoolModel) { kind = 17; second = EventManager(1); first = a1 }
    /**
     * Kind 19. second holds a one-count latch, and the callable runs later as a FutureTask on the
     * shared executor, so the constructor returns without waiting for it.
     */
    constructor(callable: ResultCallable) {
        kind = 19
        second = CountDownLatch(1)
        AppContextHolder.executor().execute(FutureTask(com.airbnb.lottie.d_2(2, this, callable)))
    }
    /**
     * Kind 3, the layout captureBurst2 and setRepeatingRequest2 expect.
     */
    constructor(a1: CameraCaptureSession, a2: j_2) { kind = 3; first = a1; second = a2 }
    /**
     * Kind 2. An InputHelper is built around the same EditText; wrapKeyListener, applyAttributes
     * and onCreateInputConnection all go through it.
     */
    constructor(a1: EditText) { kind = 2; first = a1; second = InputHelper(a1) }
    constructor(downloadId: H_2) { kind = 4; first = downloadId }
    /**
     * Kind 6. Colors and positions are copied pairwise into primitive arrays sized by colors.
     * positions needs at least that many entries or the loop throws, and any extra positions are
     * dropped. For example, colors [c1, c2] with positions [0, 1, 0.5] gives arrays of size 2.
     */
    constructor(colors: ArrayList<Int>, positions: ArrayList<Float>) {
        kind = 6
        val size = colors.size
        first = IntArray(size)
        second = FloatArray(size)
        for (i in 0 until size) {
            (first as IntArray)[i] = colors[i]
            (second as FloatArray)[i] = positions[i]
        }
    }
    /**
     * Two stops, at 0 and 1.
     */
    constructor(playId: Int, position: Int) { kind = 6; first = intArrayOf(playId, position); second = floatArrayOf(0f, 1f) }
    /**
     * Three evenly spaced stops, at 0, 0.5 and 1.
     */
    constructor(isFolded: Int, isAnimating: Int, groupName: Int) {
        kind = 6
        first = intArrayOf(isFolded, isAnimating, groupName)
        second = floatArrayOf(0f, 0.5f, 1f)
    }

    /**
     * Only when the task succeeded and its Bundle result contains "google.messenger" does this
     * return a new task from messaging.a(data) chained with continueWith. In every other case,
     * failed tasks included, the original task is returned unchanged.
     */
    final override fun then(task: Task<Any?>): Any? {
        val messaging = first as com.google.android.gms.cloudmessaging.b_2
        val data = second as Bundle
        var result: Any? = task
        if (task.isSuccessful()) {
            val bundle = task.getResult() as Bundle?
            if (bundle != null && bundle.containsKey("google.messenger")) {
                result = messaging.a(data).continueWith(n_2.n, com.google.android.gms.cloudmessaging.c_2.o)
            }
        }
        return result
    }
    /**
     * Passes status, error and body on to z with true; key and headers are not used.
     */
    final override fun a(key: String?, status: Int, error: Throwable?, body: ByteArray?, headers: Map<*, *>?) {
        val task = second as k3_2
        task.z(true, status, error, body)
    }
    /**
     * Reports the failure only if the view's current s is this very model, compared by identity,
     * so callbacks from a model the view has since replaced are dropped.
     */
    final override fun onException(e: Exception?) {
        val view = second as G_2
        val model = first as SceneModel2
        val s = view.s
        if (s != null && s === model) {
            val originalKey = view.t
            val fetcher = model.fetcher
            val source: DataSource = fetcher.getDataSource()
            view.o.d(originalKey, e, fetcher, source)
        }
    }
    /**
     * Unregisters under the map's monitor. If the observer has no wrapper, nothing happens;
     * otherwise the wrapper's flag is cleared before a P_2 task for it is queued on the executor.
     */
    final override fun c(observer: androidx.camera.view.a) {
        val observers = first as MutableMap<Any?, Any?>
        synchronized(observers) {
            val wrapper = observers.remove(observer) as W_2?
            if (wrapper != null) {
                wrapper.a.set(false)
                DensityUtil.executor().execute(P_2(22, this, wrapper))
            }
        }
    }
    /**
     * Uses the same identity check as onException. A non-null result whose data source the
     * strategy accepts is stored in view.r and o.b() is called; otherwise the result, which may be
     * null, goes to o.c with the source key and view.t.
     */
    final override fun onResourceReady(p0: Any?) {
        val view = second as G_2
        val model = first as SceneModel2
        val s = view.s
        if (s != null && s === model) {
            val strategy = view.n.p
            if (p0 != null && strategy.a(model.fetcher.getDataSource())) {
                view.r = p0
                view.o.b()
            } else {
                val fetcher = model.fetcher
                val source: DataSource = fetcher.getDataSource()
                view.o.c(model.sourceKey, p0, fetcher, source, view.t)
            }
        }
    }
    /**
     * For kind 8, equal only to a c_2 whose a and b match first and second, compared null-safely
     * with Objects.equals.
     */
    final override fun equals(other: Any?): Boolean {
        if (kind == 8) {
            return other is androidx.core.util.c_2<*, *> && Objects.equals(other.a, first) && Objects.equals(other.b, second)
        }
        return super.equals(other)
    }
    /**
     * Takes a fresh object from first.I(), applies the event under the name held in second,
     * records that name as true in its r map and returns that object.
     */
    final override fun f(event: com.google.android.gms.internal.measurement.n_2): s_2 {
        val r = (first as s_2).I()
        val name = second as String
        r.K(name, event)
        (r.r as MutableMap<Any?, Any?>).put(name, true)
        return r
    }
    /**
     * Registers under the map's monitor. An existing wrapper for the same key has its flag cleared
     * before it is replaced, and the old and new wrappers are both handed to one g_2 task on the
     * executor.
     */
    final override fun g(executor: Executor, e: c0_2) {
        val observers = first as MutableMap<Any?, Any?>
        synchronized(observers) {
            val previous = observers[e] as W_2?
            if (previous != null) {
                previous.a.set(false)
            }
            val wrapper = W_2(executor, e)
            observers[e] = wrapper
            DensityUtil.executor().execute(g_2(this, 5, previous, wrapper))
        }
    }
    /**
     * True when second is non-null; a non-Boolean value in second makes the cast throw instead.
     */
    fun hasValue(): Boolean {
        return (second as Boolean?) != null
    }
    /**
     * For kind 8, XORs the two hashes, so pairs that are equal under equals get the same hash. A
     * null first hashes to 0, leaving just second's hash.
     */
    final override fun hashCode(): Int {
        if (kind == 8) {
            return Objects.hashCode(first) xor Objects.hashCode(second)
        }
        return super.hashCode()
    }
    /**
     * Wraps the callback so it runs on the given executor. config.a is passed in captureBurst's
     * handler position, and the platform's burst sequence id is returned.
     */
    @Throws(CameraAccessException::class)
    open fun captureBurst2(captures: ArrayList<CaptureRequest>, executor: Executor, callback: CameraCaptureSession.CaptureCallback): Int {
        val wrapped = androidx.camera.camera2.internal.compat.e_2(executor, callback)
        val config = second as j_2
        return (first as CameraCaptureSession).captureBurst(captures, wrapped, config.a)
    }
    /**
     * Builds a parcel holding the strong binder of a SaveCallbackBinder wrapping the completion
     * source, followed by the request from second, and sends it with code 2. requireValue guards
     * against a missing request. The binder is written before the request, and swapping these
     * writes changes the parcel layout.
     */
    final override fun savePassword(p0: com.google.android.gms.common.internal.f_2, p1: Any?) {
        val client: com.google.android.gms.common.internal.d_2 = p0 as BaseResponder
        val completion = p1 as TaskCompletionSource<Any?>
        val responder = SaveCallbackBinder(completion)
        val service: zba = client.n() as zbn
        val request = second as SavePasswordRequest
        Guards.requireValue(request)
        val parcel = service.k()
        val marker = ParcelCodec.marker
        parcel.writeStrongBinder(responder)
        ParcelCodec.writeParcelable(parcel, request)
        service.Y0(parcel, 2)
    }
    /**
     * Null when first is null or its context has been collected.
     */
    fun getContext2(): Context? {
        return (first as WeakReference<*>?)?.get() as Context?
    }
    /**
     * A NumberKeyListener is returned as it is; any other listener, null included, goes through
     * the helper's wrapper.
     */
    fun wrapKeyListener(keyListener: KeyListener?): KeyListener? {
        return if (keyListener !is NumberKeyListener) ((second as InputHelper).impl as InputHelperImpl).wrapKeyListener(keyListener) else keyListener
    }
    @Throws(IOException::class)
    fun decodeStream(parser: HeaderParser): Int {
        var s_: com.bumptech.glide.load.resource.bitmap.s_2? = null
        val value = try {
            s_ = com.bumptech.glide.load.resource.bitmap.s_2(FileInputStream((first as x_2).s().getFileDescriptor()), second as com.bumptech.glide.load.engine.bitmap_recycle.h_2)
            parser.getOrientation(s_, second as com.bumptech.glide.load.engine.bitmap_recycle.h_2)
        } catch (th: Throwable) {
            if (s_ != null) {
                try { s_.close() } catch (ignored: IOException) {}
            }
            (first as x_2).s()
            throw th
        }
        try { s_!!.close() } catch (ignored: IOException) {}
        (first as x_2).s()
        return value
    }
    /**
     * Reads styleable index 14 and defaults to true when it is absent. The finally block recycles
     * the TypedArray even if reading throws.
     */
    fun applyAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        val obtainStyledAttributes = (first as EditText).getContext().obtainStyledAttributes(
            attrs, Styleables.textViewAttrs, defStyleAttr, 0)
        val enabled = try {
            if (obtainStyledAttributes.hasValue(14)) obtainStyledAttributes.getBoolean(14, true) else true
        } finally {
            obtainStyledAttributes.recycle()
        }
        ((second as InputHelper).impl as InputHelperImpl).setEnabled(enabled)
    }
    /**
     * With no pool in second, a new array is allocated; otherwise the pool's c is asked for a byte
     * array of that size.
     */
    fun getByteArray(size: Int): ByteArray? {
        val h = second as com.bumptech.glide.load.engine.bitmap_recycle.h_2?
        if (h == null) {
            return ByteArray(size)
        } else {
            return h.c(size, ByteArray::class.java) as ByteArray?
        }
    }
    /**
     * Sends the message's i() as a JSON string through the plugin context stored by the kind 10
     * constructor.
     */
    fun sendResponse(d_: app.bus.BusMessage) {
        (second as JSPluginContext).sendJSONResponse(d_.i().toString())
    }
    /**
     * A null connection yields null; otherwise the helper wraps it with the editor info.
     */
    fun onCreateInputConnection(inputConnection: InputConnection?, editorInfo: EditorInfo?): InputConnection? {
        val helper = second as InputHelper
        return if (inputConnection == null) null
        else (helper.impl as InputHelperImpl).createInputConnection(inputConnection, editorInfo)
    }
    /**
     * The count is decremented under this holder's monitor. Example: with interestedThreads 2 it
     * drops to 1 and the lock stays mapped; from 1 it drops to 0, and the lock is removed and
     * offered to the pool. A missing key or a count below 1 throws. The underlying lock is
     * unlocked only after the monitor is released.
     */
    fun releaseLock(safeKey: String) {
        val lock: KeyLock = synchronized(this as Any) {
            val lock = (first as MutableMap<String, KeyLock>).get(safeKey)
            androidx.core.util.Preconditions.checkNotNull(lock, "Argument must not be null")
            if (lock!!.interestedThreads < 1) {
                throw IllegalStateException("Cannot release a lock that is not held, safeKey: $safeKey, interestedThreads: ${lock.interestedThreads}")
            }
            lock.interestedThreads -= 1
            if (lock.interestedThreads == 0) {
                val removed = (first as MutableMap<String, KeyLock>).remove(safeKey)
                // The entry removed must be the very lock that was decremented; otherwise the map
                // and the counts disagree.
                if (removed!! != lock) {
                    throw IllegalStateException("Removed the wrong lock, expected to remove: $lock, but actually removed: $removed, safeKey: $safeKey")
                }
                val bitFlags = second as BitFlags
                // Keeps at most 10 released locks for reuse.
                synchronized(bitFlags.items as Queue<Any?>) {
                    if ((bitFlags.items as Queue<Any?>).size < 10) {
                        (bitFlags.items as Queue<Any?>).offer(removed)
                    }
                }
            }
            lock
        }
        lock.lock.unlock()
    }
    @Throws(RemoteException::class)
    fun sendMessage(action: Int, extras: Bundle?, sender: Messenger?) {
        // Builds a Message with what set to action, arg1 set to 1, the extras as data and sender
        // as replyTo, then sends it through the Messenger in first. Messenger.send throws
        // RemoteException if the remote side is gone.
        val obtain = Message.obtain()
        obtain.what = action
        obtain.arg1 = 1
        obtain.setData(extras)
        obtain.replyTo = sender
        (first as Messenger).send(obtain)
    }
    /**
     * Works like captureBurst2, but starts a repeating request with config.a in the handler
     * position.
     */
    @Throws(CameraAccessException::class)
    open fun setRepeatingRequest2(captureRequest: CaptureRequest, executor: Executor, callback: CameraCaptureSession.CaptureCallback): Int {
        val wrapped = androidx.camera.camera2.internal.compat.e_2(executor, callback)
        val config = second as j_2
        return (first as CameraCaptureSession).setRepeatingRequest(captureRequest, wrapped, config.a)
    }
    /**
     * For kind 8, formats both slots; for example, first "x" and second 3 give "Pair{x 3}".
     */
    final override fun toString(): String {
        if (kind == 8) {
            return "Pair{${first} ${second}}"
        }
        return super.toString()
    }
    /**
     * Clears the model's pending result and posts message 3 to its handler before closing the
     * dialog. dismiss is called only while the dialog is showing.
     */
    fun dismissDialog() {
        val model = (second as RunnableTask).dest as GalleryModel
        model.resultRef.set(null)
        val handler: Handler = model.apiManager.handler
        handler.sendMessage(handler.obtainMessage(3))
        if ((first as Dialog).isShowing()) {
            (first as Dialog).dismiss()
        }
    }
    /**
     * Looks up the string for the key in second, through the registry's per-key cache b. The
     * registry is set up lazily: the first call creates b and a generation token g and registers a
     * content observer. Later, if flag a was set, all maps are cleared and a new token is made. A
     * cached entry, including a cached null, is returned without any query.
     */
    fun getGservicesString(): Any? {
        val delegate = first as D1_2
        val key = second as String
        val resolver: ContentResolver? = (delegate.o as Context).contentResolver
        val registry = s1_2.a as w1_2
        if (resolver == null) {
            throw IllegalStateException("ContentResolver needed with GservicesDelegateSupplier.init()")
        }
        var generation: Any? = null
        synchronized(registry) {
            if (registry.b == null) {
                registry.a.set(false)
                registry.b = HashMap(16, 1.0f)
                registry.g = Any()
                resolver.registerContentObserver(v1_2.a, true, ContentWatcher(registry, 2))
            } else if (registry.a.getAndSet(false)) {
                registry.b.clear()
                registry.c.clear()
                registry.d.clear()
                registry.e.clear()
                registry.f.clear()
                registry.g = Any()
                registry.h = false
            }
            // The generation token is captured so the write-back below can tell whether a reset
            // happened in the meantime.
            generation = registry.g
            if (registry.b.containsKey(key)) {
                return registry.b[key]
            }
            // Keys under a known prefix are answered from the bulk prefix query only.
            for (prefix in registry.i) {
                if (key.startsWith(prefix)) {
                    if (!registry.h) {
                        val collection = registry.i
                        run loadPrefixes@{
                            // If the bulk query fails, the block exits before h is set, so a later
                            // call tries again.
                            val queryFlagsByPrefixes = try {
                                I_2.d(resolver, collection)
                            } catch (th: zzgo) {
                                return@loadPrefixes
                            }
                            // Keys already present in maps c through f are dropped from the bulk
                            // result before it is merged.
                            if (!queryFlagsByPrefixes.isEmpty()) {
                                val keys = queryFlagsByPrefixes.keys
                                keys.removeAll(registry.c.keys)
                                keys.removeAll(registry.d.keys)
                                keys.removeAll(registry.e.keys)
                                keys.removeAll(registry.f.keys)
                            }
                            if (!queryFlagsByPrefixes.isEmpty()) {
                                // When b is empty, the returned map becomes b itself; otherwise
                                // its entries are copied in.
                                if (registry.b.isEmpty()) {
                                    registry.b = queryFlagsByPrefixes
                                } else {
                                    registry.b.putAll(queryFlagsByPrefixes)
                                }
                            }
                            registry.h = true
                        }
                        if (registry.b.containsKey(key)) {
                            return registry.b[key]
                        }
                    }
                    // A key under a known prefix that is still not found yields null, without a
                    // single-key query.
                    return null
                }
            }
        }
        var value: String?
        try {
            // The single-key query runs outside the registry lock, so other lookups are not
            // blocked while the resolver is called.
            value = I_2.c(resolver, key)
        } catch (th: zzgo) {
            return null
        }
        if (value != null && value.equals(null)) {
            value = null
        }
        synchronized(registry) {
            // The value is cached only if no reset happened since the token was read, so a value
            // read before a reset never enters the new cache.
            if (generation === registry.g) {
                registry.b.put(key, value)
            }
        }
        return value
    }
}
