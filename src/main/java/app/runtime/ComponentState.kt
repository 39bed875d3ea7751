/*
 * ComponentState is a general holder whose five untyped slots (owner, value, name, handler, extra)
 * mean different things depending on kind, which the chosen constructor sets. Each method expects
 * one slot layout and casts the slots without checking, so a call on an instance of another kind
 * ends in a ClassCastException or NullPointerException. The camera registry (kind 3) uses owner as
 * its lock, value as camera key to camera, name as lifecycle observer to set of camera keys, and
 * handler as a stack of lifecycle owners whose head is the active one. Download checks (kind 20)
 * read a DownloadTask from value and files that initTargetFile puts in handler and extra.
 * Transport dispatch (kind 13) copies its slots into a kind-12 request and schedules an encoded
 * event, and bridge events (kind 8) come from fromJson or create and are read by getData, getId
 * and toString.
 */
package app.runtime

import android.accounts.Account
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Parcel
import android.os.RemoteException
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.util.Range
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.w_2
import androidx.camera.core.L_2
import androidx.camera.core.i_2
import androidx.camera.core.impl.F_2
import androidx.camera.core.impl.utils.executor.h_2
import androidx.camera.core.impl.v_2
import androidx.camera.core.internal.CameraUseCaseAdapter
import androidx.camera.core.y_2
import androidx.core.os.CancellationSignal
import androidx.credentials.z_2
import androidx.fragment.app.j_2
import androidx.fragment.app.p0_2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import anet.channel.entity.ENV
import app.bridge.ShareTargets
import app.callback.ScheduleCallback
import app.camera.UseCaseAdapter
import app.check.Checks
import app.compat.PermissionCompat
import app.concurrent.FutureUtils
import app.coordinator.CameraModeCoordinator
import app.digest.DigestUtils
import app.download.DownloadTask
import app.executor.MainExecutors
import app.factory.SecurityFactory
import app.model.BaseItem
import app.model.ItemGroup
import app.model.ItemRef
import app.netconfig.GlobalRuntimeInfo
import app.netconfig.HostConfig
import app.output.OutputPair
import app.processing.FrameProcessor
import app.processing.OutputEdge
import app.processing.SurfaceOutputFactory
import app.retry.RetryPolicy
import app.scheduling.EventScheduler
import app.security.SecretSecurity
import app.security.TicketSecurity
import app.signin.SignInConfig
import app.task.ResultHolder
import app.time.TimeSource
import app.transform.EventTransformer
import app.transport.PayloadEncoding
import app.transport.PayloadTransformer
import app.transport.TransportEvent
import app.transport.runtime.EncodedData
import app.transport.runtime.TransportDispatcher
import app.transport.runtime.TransportSink
import app.transport.runtime.TransportTarget
import app.util.CommonUtils
import com.alipay.ams.component.logging.a
import com.google.android.gms.common.internal.e_2
import com.beldalix.boost.widget.IGFText
import java.io.File
import java.net.MalformedURLException
import java.net.URL
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import org.json.JSONException
import org.json.JSONObject

// The meaning of the five generic slots depends on kind.
@Suppress("UNCHECKED_CAST")
class ComponentState : CancellationSignal.OnCancelListener {

    /**
     * Chooses the slot layout. Only getId and toString branch on it; every other method relies on
     * the caller to use an instance of the right kind.
     */
    @JvmField
    var kind: Int = 0

    /**
     * First slot. Depending on kind it holds the registry lock, a View, an app key, a Context, a
     * RetryPolicy, a transport target or a bridge mode.
     */
    @JvmField
    var owner: Any? = null

    @JvmField
    var value: Any? = null

    @JvmField
    var name: Any? = null

    @JvmField
    var handler: Any? = null

    @JvmField
    var extra: Any? = null

    /**
     * Fills in defaults only for kinds 3, 5, 8, 15, 16 and 22. Any other kind leaves every slot
     * null for the caller to fill, as dispatchEvent does with kind 12.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            // camera repository: lock, cameras by key, keys by observer, active owners
            3 -> {
                // Every camera-registry method synchronizes on this fresh object, so it must exist
                // before any of them runs.
                owner = Any()
                value = HashMap<Any, Any>()
                name = HashMap<Any, Any>()
                // Stack of lifecycle owners. push and peek work at the head, and the head is the
                // owner treated as active.
                handler = ArrayDeque<Any>()
            }
            5 -> {
                // Default environment that buildConfig matches and stores unless the caller
                // replaces value.
                value = ENV.ONLINE
            }
            // bridge event
            8 -> {
                // Default log level, the same INFO fallback that fromJson and create use.
                handler = a.b.INFO
            }
            15 -> {
                extra = SignInConfig.DEFAULT
            }
            // reset all
            16 -> {
                // Kind 16 nulls every slot, which equals the state of a fresh instance.
                name = null
                owner = null
                value = null
                handler = null
                extra = null
            }
            22 -> {
                owner = ArrayList<Any>()
                value = ArrayList<Any>()
                name = ArrayList<Any>()
                handler = org.commonmark.internal.f_2.p
            }
        }
    }

    /**
     * Sets only kind and applies none of the one-argument defaults, so a kind 3 instance built
     * here has no lock for owner!! to find.
     */
    constructor(kind: Int, i: Int) {
        this.kind = kind
    }

    /**
     * The int is ignored. The stream-spec constructor runs, so kind ends up as 1, not 0.
     */
    constructor(streamSpec: androidx.camera.core.impl.g_2, i: Int) : this(streamSpec)

    /**
     * Stores the three items and two refs in fixed slot order for a caller that reads them back
     * positionally.
     */
    constructor(first: BaseItem?, group: ItemGroup?, ref: ItemRef?, otherRef: ItemRef?, otherGroup: ItemGroup?, kind: Int) {
        this.kind = kind
        this.owner = first
        value = group
        this.name = ref
        handler = otherRef
        this.extra = otherGroup
    }

    /**
     * Kind 11. extra gets a ResultHolder bound to this instance, and handler gets a fresh object.
     */
    constructor() {
        kind = 11
        owner = null
        name = null
        value = null
        handler = Any()
        extra = ResultHolder(this)
    }

    /**
     * Kind 9 holds a response: the URL in name, the body in owner, headers in value, the code in
     * handler and the content type in extra.
     */
    constructor(url: String?, body: ByteArray?, headers: HashMap<*, *>?, code: Int?, contentType: String?) {
        kind = 9
        this.name = url
        this.owner = body
        value = headers
        handler = code
        this.extra = contentType
    }

    /**
     * Kind 10. A null JSON object leaves all five slots null, while a missing key gives
     * optString's default instead of null.
     */
    constructor(json: JSONObject?) {
        kind = 10
        if (json != null) {
            name = json.optString("appIdentifier")
            owner = json.optString("applinkUrl")
            value = json.optString("schemeUrl")
            handler = json.optString("normalUrl")
            extra = json.optString("authUrl")
        }
    }

    /**
     * Kind 19 caches four child views of the container found by resource id. A view is null when
     * its id does not exist under the container, and the later casts on it would fail.
     */
    constructor(container: View) {
        kind = 19
        this.owner = container
        value = container.findViewById<FrameLayout>(2131362349)
        name = (this.owner as View).findViewById<IGFText>(2131362350)
        handler = (this.owner as View).findViewById<FrameLayout>(2131362351)
        extra = (this.owner as View).findViewById<IGFText>(2131362352)
    }

    /**
     * Kind 20. value holds the task and owner its retry policy, and initTargetFile later fills
     * name, handler and extra.
     */
    constructor(task: DownloadTask) {
        kind = 20
        value = task
        val policy = RetryPolicy()
        // Starts from 3 attempts. Only a positive retryCount overrides it, so retryCount 5 gives 5
        // while 0 or -1 keeps 3.
        policy.maxAttempts = 3
        policy.info = task.info
        val retries = task.options.retryCount
        if (retries > 0) {
            policy.maxAttempts = retries
        }
        owner = policy
    }

    /**
     * Kind 13. The encoding goes to value, the transformer to handler and the sink to extra, which
     * is the order dispatchEvent reads them back in.
     */
    constructor(target: TransportTarget?, transportName: String?, encoding: PayloadEncoding?, transformer: EventTransformer?, sink: TransportSink?) {
        kind = 13
        this.owner = target
        this.name = transportName
        value = encoding
        handler = transformer
        this.extra = sink
    }

    /**
     * Kind 2 keeps the primary camera in value, the secondary in name and the processor in owner.
     */
    constructor(camera: v_2?, secondaryCamera: v_2?, processor: FrameProcessor?) {
        kind = 2
        value = camera
        this.name = secondaryCamera
        this.owner = processor
    }

    /**
     * Kind 1 copies the five stream-spec parts into slots in the same order that buildResolution
     * reads them back.
     */
    constructor(streamSpec: androidx.camera.core.impl.g_2) {
        kind = 1
        owner = streamSpec.a
        value = streamSpec.b
        name = streamSpec.c
        handler = streamSpec.d
        extra = streamSpec.e
    }

    /**
     * Kind 4 keeps the state needed to cancel a fragment animation: view, container, animation
     * info, operation and fragment.
     */
    constructor(view: View?, container: ViewGroup?, animationInfo: j_2?, fragment: androidx.fragment.app.m_2?, operation: p0_2?) {
        kind = 4
        this.extra = fragment
        this.owner = view
        value = container
        this.name = animationInfo
        handler = operation
    }

    /**
     * Used only for kind 4. It stops the view's animation and ends the container's transition for
     * that view, so the container no longer holds it, then calls a() on the animation info and
     * logs at verbose level.
     */
    override fun onCancel() {
        (owner as View).clearAnimation()
        (value as ViewGroup).endViewTransition(owner as View)
        (name as j_2).a()
        if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
            Log.v("FragmentManager", "Animation from operation $handler has been cancelled.")
        }
    }

    // region Bridge & JSON

    fun getData(): JSONObject? {
        // Used for bridge events. The context's data object lives in the ShareTargets name slot,
        // so the result is null when the context had no "data" object, and an empty JSONObject
        // when there was no context at all.
        val s = extra as ShareTargets?
        if (s != null) {
            return s.name as JSONObject?
        }
        return JSONObject()
    }

    fun getId(): String? =
        when (kind) {
            // Bridge events take the id from the context's value slot, which fromJson fills from
            // "event". Other kinds return owner as a string.
            8 -> (extra as ShareTargets?)?.value as String?
            else -> owner as String?
        }

    // region OpenID

    @Throws(RemoteException::class)
    fun getOpenId(context: Context): String {
        // An empty or null package name falls back to this app's package, and the result is kept
        // in name for later calls.
        if (TextUtils.isEmpty(name as String?)) {
            name = context.packageName
        }
        // The signing fingerprint is computed once and cached in value. A missing package or empty
        // signature list leaves it null, and null is then written into the parcel.
        if (TextUtils.isEmpty(value as String?)) {
            val pkg = name as String?
            val signatures: Array<Signature>? = try {
                context.packageManager.getPackageInfo(pkg, PackageManager.GET_SIGNATURES).signatures
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace(); null
            }
            value = if (signatures != null && signatures.isNotEmpty()) {
                val digest = signatures[0].toByteArray()
                try {
                    val md = MessageDigest.getInstance("SHA1")
                    if (md != null) {
                        val bytes = md.digest(digest)
                        val sb = StringBuilder()
                        // Each byte becomes two lowercase hex digits. OR-ing with 0x100 forces
                        // three digits and substring drops the leading 1, so 0x0A becomes "10a"
                        // and then "0a".
                        for (b in bytes) sb.append(Integer.toHexString(0x100 or (b.toInt() and 0xFF)).substring(1, 3))
                        sb.toString()
                    } else null
                } catch (e: NoSuchAlgorithmException) {
                    e.printStackTrace(); null
                }
            } else null
        }
        // owner must hold the binder proxy whose n field is the remote binder used for the call
        // below.
        val proxy = owner as com.alipay.sdk.m.a.a.a_2.a_3
        val packageName = name as String?
        val signature = value as String?
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        val result: String? = try {
            // The request is the interface token, the package, the fingerprint and the id type
            // "OUID", sent as transaction code 1 and synchronous because flags are 0.
            data.writeInterfaceToken("com.heytap.openid.IOpenID")
            data.writeString(packageName)
            data.writeString(signature)
            data.writeString("OUID")
            proxy.n.transact(1, data, reply, 0)
            // readException rethrows an error reported by the remote side. The finally block still
            // recycles both parcels before the exception leaves.
            reply.readException()
            reply.readString()
        } finally {
            reply.recycle()
            data.recycle()
        }
        // An empty or null reply becomes "", so the caller never receives null.
        return if (TextUtils.isEmpty(result)) "" else result!!
    }

    // region Camera / Lifecycle

    fun bindUseCases(
        camera: androidx.camera.lifecycle.b_2,
        effects: List<*>?,
        useCases: Collection<*>,
        coordinator: CameraModeCoordinator?
    ) {
        // The whole bind runs under the registry lock, and an empty use-case collection is
        // rejected before anything changes.
        synchronized(owner!!) {
            Checks.checkArgument(!useCases.isEmpty())
            // The coordinator is stored first so that the mode check below and activateLifecycle
            // both see it.
            extra = coordinator
            val lifecycleOwner = synchronized(camera.n) { camera.o }
            val key = findLifecycleKey(lifecycleOwner)
            // If the camera's owner has no observer, meaning the camera was never registered,
            // nothing is bound and the method returns quietly.
            if (key != null) {
                val cameras = (name as Map<*, *>)[key] as Set<*>
                val current = extra as CameraModeCoordinator?
                // concurrent mode (2) allows several cameras with use cases on one owner
                if (current == null || current.operatingMode != 2) {
                    // Outside concurrent mode, any other camera of this owner with a non-empty b()
                    // makes the bind fail.
                    for (cameraKey in cameras) {
                        val other = (value as Map<*, *>)[cameraKey] as androidx.camera.lifecycle.b_2
                        if (other != camera && !other.b().isEmpty()) {
                            throw IllegalArgumentException("Multiple LifecycleCameras with use cases are registered to the same LifecycleOwner.")
                        }
                    }
                }
                // The viewport is cleared and the effects are set, each under the adapter lock,
                // before the use cases are added under the camera lock. A CameraException is
                // rethrown as IllegalArgumentException.
                try {
                    val adapter = camera.p
                    synchronized(adapter.lock) {
                        adapter.viewPort = null
                    }
                    val effectsAdapter = camera.p
                    synchronized(effectsAdapter.lock) {
                        effectsAdapter.effects = effects
                    }
                    synchronized(camera.n) {
                        camera.p.addUseCases(useCases)
                    }
                } catch (e1: CameraUseCaseAdapter.CameraException) {
                    throw IllegalArgumentException(e1)
                }
                // An owner that is already started or resumed is activated right away.
                if (lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    activateLifecycle(lifecycleOwner)
                }
                return
            }
        }
    }

    /**
     * Each missing required slot adds its property name; handler is optional. For example, with
     * owner and extra null the message is "Missing required properties: resolution zslDisabled".
     */
    fun buildResolution(): androidx.camera.core.impl.g_2 {
        var missing = ""
        if (owner == null) missing += " resolution"
        if (value == null) missing += " dynamicRange"
        if (name == null) missing += " expectedFrameRateRange"
        if (extra == null) missing += " zslDisabled"
        if (missing.isNotEmpty()) throw IllegalStateException("Missing required properties:$missing")
        return androidx.camera.core.impl.g_2(owner as Size, value as y_2, name as Range<Int>, handler as F_2?, extra as Boolean)
    }

    // region Lifecycle

    fun hasActiveUseCases(lifecycleOwner: LifecycleOwner): Boolean {
        // Returns true as soon as one camera of this owner has a non-empty b(). An owner with no
        // observer returns false.
        synchronized(owner!!) {
            val c = findLifecycleKey(lifecycleOwner)
            if (c != null) {
                val cameras = (name as Map<*, *>)[c] as Set<*>
                for (cameraKey in cameras) {
                    val camera = (value as Map<*, *>)[cameraKey] as androidx.camera.lifecycle.b_2
                    if (!camera.b().isEmpty()) {
                        return true
                    }
                }
                return false
            }
        }
        return false
    }

    // region Other

    fun buildOptions(): e_2 = e_2(
        this.owner as Account?,
        this.value as androidx.collection.g_2<*>?,
        this.name as String?,
        this.handler as String?,
        this.extra as SignInConfig?
    )

    // reuses a registered config for the same appkey and environment
    fun buildConfig(): HostConfig {
        // Requires an app key in owner. value supplies the environment, name an optional tag,
        // handler an auth code and extra a secret.
        if (TextUtils.isEmpty(this.owner as String?)) {
            throw RuntimeException("appkey can not be null or empty!")
        }
        // Searches under the map lock for a config with the same environment and app key. If one
        // exists, it is also registered under the given tag, when there is one, and returned
        // without building a new config.
        val configs = HostConfig.configMap
        synchronized(configs) {
            for (item in configs.values) {
                val existing = item as HostConfig
                if (existing.env == value as ENV? && existing.appKey == this.owner as String?) {
                    CommonUtils.logWarn("awcn.Config", "duplicated config exist!", null, "appkey", this.owner as String?, "env", value as ENV?)
                    if (!TextUtils.isEmpty(name as String?)) {
                        HostConfig.configMap.put(name as String?, existing)
                    }
                    return existing
                }
            }
        }
        // Without a tag, the tag is the app key, "$" and the environment, for example "abc$ONLINE"
        // for key abc in the ONLINE environment.
        val config = HostConfig()
        config.appKey = this.owner as String?
        config.env = value as ENV?
        if (TextUtils.isEmpty(name as String?)) {
            config.tag = CommonUtils.concat(this.owner as String?, "\$", (value as ENV).toString())
        } else {
            config.tag = name as String?
        }
        // A non-empty secret selects SecretSecurity. Otherwise ticket security uses the auth code
        // from handler and ticket storage from the global context when one is set. Both branches
        // first make sure z_2.a exists.
        if (!TextUtils.isEmpty(this.extra as String?)) {
            if (z_2.a == null) {
                z_2.a = SecurityFactory(20)
            }
            config.security = SecretSecurity(this.extra as String?, 0)
        } else {
            if (z_2.a == null) {
                z_2.a = SecurityFactory(20)
            }
            val security = TicketSecurity()
            security.authCode = handler as String?
            val context = GlobalRuntimeInfo.context
            if (context != null) {
                TicketSecurity.ticketPrefs = context.getSharedPreferences("network_ssl_ticket", Context.MODE_PRIVATE)
            }
            config.security = security
        }
        // Registered under its tag, so a later config with the same tag replaces this entry.
        val allConfigs = HostConfig.configMap
        synchronized(allConfigs) {
            allConfigs.put(config.tag, config)
        }
        return config
    }

    /**
     * Checks the target file in extra. An expected size of 0 skips the length check, but the md5
     * must always match.
     */
    fun isCacheComplete(): Boolean {
        if ((extra as File).exists()) {
            val task = value as DownloadTask
            if ((0L == task.info.size || task.info.size == (extra as File).length()) && DigestUtils.matchesFile(task.info.md5, (extra as File).absolutePath)) {
                return true
            }
        }
        return false
    }

    /**
     * Keys the camera by its owner plus an id built from the primary and secondary cameras. The
     * first camera of an owner creates the observer for it, stores the key set and adds the
     * observer to the owner's lifecycle.
     */
    fun registerLifecycleCamera(camera: androidx.camera.lifecycle.b_2) {
        synchronized(owner!!) {
            val lifecycleOwner = synchronized(camera.n) { camera.o }
            val adapter = camera.p
            val cameraId = UseCaseAdapter.createCameraId(adapter.primaryCamera, adapter.secondaryCamera)
            val key = androidx.camera.lifecycle.a(lifecycleOwner, cameraId)
            val observer = findLifecycleKey(lifecycleOwner)
            val set: MutableSet<Any?> = if (observer != null) {
                (name as Map<*, *>)[observer] as MutableSet<Any?>
            } else {
                HashSet()
            }
            set.add(key)
            (value as MutableMap<Any?, Any?>)[key] = camera
            if (observer == null) {
                val newObserver = androidx.camera.lifecycle.c_2(lifecycleOwner, this)
                (name as MutableMap<Any?, Any?>)[newObserver] = set
                lifecycleOwner.lifecycle.addObserver(newObserver)
            }
        }
    }

    // region Factory

    fun createLifecycleCamera(lifecycleOwner: LifecycleOwner, adapter: UseCaseAdapter): androidx.camera.lifecycle.b_2 {
        // Rejects a second camera for the same owner and camera id. A camera created with no use
        // cases gets e() before registration.
        val camera: androidx.camera.lifecycle.b_2
        synchronized(owner!!) {
            val key = androidx.camera.lifecycle.a(lifecycleOwner, adapter.cameraId)
            Checks.checkArgumentWithMessage(
                (value as Map<*, *>)[key] == null,
                "LifecycleCamera already exists for the given LifecycleOwner and set of cameras"
            )
            camera = androidx.camera.lifecycle.b_2(lifecycleOwner, adapter)
            if (adapter.getUseCases().isEmpty()) {
                camera.e()
            }
            // For an owner that is already destroyed, the camera is returned without being
            // registered, so the registry never tracks it.
            if (lifecycleOwner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
                registerLifecycleCamera(camera)
                return camera
            }
        }
        return camera
    }

    /**
     * Uses owner as the Context, value as the permission list, name as the explanation and handler
     * as the callback for when everything is granted.
     */
    fun requestPermissions() {
        val permissions = value as Array<String>
        // A lone overlay permission cannot be checked like the others, so it is tested with
        // canDrawOverlays, and the callback runs at once when overlays are already allowed.
        if (permissions.size == 1 && permissions[0] == "android.permission.SYSTEM_ALERT_WINDOW") {
            if (!Settings.canDrawOverlays(owner as Context?)) {
                val intent = Intent()
                intent.setClass(owner as Context, PermissionActivity::class.java)
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                if (owner as Context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                intent.putExtra("permissions", value as Array<String>?)
                (owner as Context).startActivity(intent)
            } else {
                (handler as Runnable).run()
            }
        } else {
            val denied = ArrayList<String>()
            for (permission in value as Array<String>) {
                // If a check throws, the callback runs and the method returns, the same outcome as
                // having every permission granted.
                try {
                    if (PermissionCompat.checkSelfPermission(owner as Context, permission) != 0) {
                        denied.add(permission)
                    }
                } catch (e1: Throwable) {
                    (handler as Runnable).run()
                    return
                }
            }
            if (denied.size == 0) {
                (handler as Runnable).run()
            } else {
                // The activity receives the full permission list, not just the denied ones, plus
                // the explanation text.
                val intent = Intent()
                intent.setClass(owner as Context, PermissionActivity::class.java)
                if (owner as Context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                intent.putExtra("permissions", value as Array<String>?)
                intent.putExtra("explain", name as String?)
                (owner as Context).startActivity(intent)
            }
        }
    }

    /**
     * With neither an expected size nor an md5 there is nothing to verify against, so there is
     * never a valid cache.
     */
    fun hasValidCache(): Boolean {
        if (0L == (value as DownloadTask).info.size && TextUtils.isEmpty((value as DownloadTask).info.md5)) {
            return false
        }
        // Checks the temporary file in handler, which is named after the URL hash, with the same
        // size and digest rules as isCacheComplete.
        if ((handler as File).exists()) {
            val task = value as DownloadTask
            if ((0L == task.info.size || task.info.size == (handler as File).length()) && DigestUtils.matchesFile(task.info.md5, (handler as File).absolutePath)) {
                return true
            }
        }
        return false
    }

    /**
     * The length is checked before the digest. For example, expected 100 and actual 90 returns -18
     * whatever the md5 is, and a passing file returns -14.
     */
    fun getCacheStatus(): Int {
        val task = value as DownloadTask
        if (0L != task.info.size && task.info.size != (handler as File).length()) return -18
        if (!DigestUtils.matchesFile(task.info.md5, (handler as File).absolutePath)) return -15
        return -14
    }

    // one-time path resolution of the target and temporary files
    @Throws(MalformedURLException::class)
    fun initTargetFile() {
        // Runs only while name is still null, so later calls do nothing. A malformed URL throws
        // before any slot is set.
        if (name as URL? == null) {
            val url = (value as DownloadTask).info.url
            name = URL(url)
            val fileName: String? =
                if (TextUtils.isEmpty((value as DownloadTask).info.fileName)) File((name as URL).file).name else (value as DownloadTask).info.fileName
            extra = File((value as DownloadTask).directory, fileName)
            val directory = (value as DownloadTask).directory
            val sourceUrl = (value as DownloadTask).info.url
            val hex: String? = try {
                // The temporary file is named by the MD5 of the URL, so the same URL maps to the
                // same temporary file across tasks that share a directory.
                DigestUtils.toHex(MessageDigest.getInstance("MD5").digest(sourceUrl.toByteArray()))
            } catch (ignore: Throwable) {
                ""
            }
            handler = File(directory, hex)
            // The results of mkdirs and setWritable are not checked, so a later write can still
            // fail.
            if (!(handler as File).parentFile.exists()) (handler as File).parentFile.mkdirs()
            if (!(handler as File).parentFile.canWrite()) (handler as File).parentFile.setWritable(true)
        }
    }

    fun linkConsumer(
        primaryCamera: v_2?,
        secondaryCamera: v_2?,
        primaryEdge: OutputEdge,
        secondaryEdge: OutputEdge,
        entry: Map.Entry<*, *>
    ) {
        // Builds one output description per stream. A camera is passed only when that edge applies
        // the camera transform.
        val edge = entry.value as OutputEdge
        val pair = entry.key as OutputPair
        val primaryOutput = i_2(
            primaryEdge.streamSpec.a,
            pair.primary.cropRect,
            if (primaryEdge.hasCameraTransform) primaryCamera else null,
            pair.primary.rotationDegrees,
            pair.primary.mirroring
        )
        val secondaryOutput = i_2(
            secondaryEdge.streamSpec.a,
            pair.secondary.cropRect,
            if (secondaryEdge.hasCameraTransform) secondaryCamera else null,
            pair.secondary.rotationDegrees,
            pair.secondary.mirroring
        )
        val format = pair.primary.format
        h_2.p()
        edge.checkNotClosed()
        // Linking is one-shot: the edge must be open and not yet linked. The flag is set before
        // the asynchronous step, so a second call fails at once.
        Checks.checkState("Consumer can only be linked once.", !edge.consumerLinked)
        edge.consumerLinked = true
        val surface = edge.surface
        // When the surface future completes, the factory builds the outputs on the main thread and
        // L_2 receives the result there as well.
        FutureUtils.addCallback(
            FutureUtils.transform(
                surface.getSurfaceFuture(),
                SurfaceOutputFactory(edge, surface, format, primaryOutput, secondaryOutput),
                MainExecutors.mainThread()
            ),
            L_2(7, this, edge),
            MainExecutors.mainThread()
        )
    }

    /**
     * Copies target, name, transformer and encoding into a kind-12 request. Each one is checked
     * for null in that order, and a missing one throws an NPE with its field name.
     */
    fun dispatchEvent(event: TransportEvent) {
        val callback = ScheduleCallback(14)
        val sink = extra as TransportSink?
        val request = ComponentState(12)
        val target = owner as TransportTarget? ?: throw NullPointerException("Null transportContext")
        request.owner = target
        request.value = event
        val transportName = name as String? ?: throw NullPointerException("Null transportName")
        request.name = transportName
        val transformer = handler as PayloadTransformer? ?: throw NullPointerException("Null transformer")
        request.handler = transformer
        val encoding = value as PayloadEncoding? ?: throw NullPointerException("Null encoding")
        request.extra = encoding
        if (!"".isEmpty()) {
            throw IllegalStateException("Missing required properties:" + "")
        }
        val requestTarget = request.owner as TransportTarget
        val requestName = request.name as String?
        val requestEvent = request.value as TransportEvent
        val requestTransformer = request.handler as PayloadTransformer
        val requestEncoding = request.extra as PayloadEncoding?
        val dispatcher = sink as TransportDispatcher
        // The new target keeps the backend name and extras but takes its priority from the event.
        val priority = requestEvent.priority
        val builder = TransportTarget.builder()
        builder.setBackendName(requestTarget.backendName)
        builder.setPriority(priority)
        builder.extras = requestTarget.extras
        val prioritizedTarget = builder.build()
        // The event record gets a fresh map, timestamps from the event clock and the uptime clock,
        // the transport name and the payload as encoded by the transformer.
        val eventBuilder = w_2(5)
        eventBuilder.g = HashMap()
        eventBuilder.e = (dispatcher.eventClock as TimeSource).currentTime()
        eventBuilder.f = (dispatcher.uptimeClock as TimeSource).currentTime()
        if (requestName == null) {
            throw NullPointerException("Null transportName")
        }
        eventBuilder.b = requestName
        eventBuilder.n(EncodedData(requestEncoding, (requestTransformer as EventTransformer).encode(requestEvent.payload) as ByteArray))
        eventBuilder.c = null
        val eventData = eventBuilder.c()
        val scheduler = dispatcher.scheduler as EventScheduler
        // Hands the scheduler task to its executor and returns at once. The outcome only reaches
        // the callback.
        val task = androidx.camera.camera2.internal.compat.b_2(9, scheduler, prioritizedTarget, callback, eventData)
        scheduler.executor.execute(task)
    }

    /**
     * Only owners with active use cases take part. If the stack is empty the owner is pushed.
     * Otherwise, unless concurrent mode is set, the current head's cameras are stopped and the
     * owner moves to the head: with stack [A], activating B gives [B, A]. In concurrent mode the
     * stack is left unchanged.
     */
    fun activateLifecycle(lifecycleOwner: LifecycleOwner) {
        synchronized(owner!!) {
            if (hasActiveUseCases(lifecycleOwner)) {
                if ((handler as ArrayDeque<Any>).isEmpty()) {
                    (handler as ArrayDeque<Any>).push(lifecycleOwner)
                } else {
                    val coordinator = extra as CameraModeCoordinator?
                    if (coordinator == null || coordinator.operatingMode != 2) {
                        val active = (handler as ArrayDeque<Any>).peek() as LifecycleOwner
                        if (lifecycleOwner != active) {
                            stopLifecycleCameras(active)
                            (handler as ArrayDeque<Any>).remove(lifecycleOwner)
                            (handler as ArrayDeque<Any>).push(lifecycleOwner)
                        }
                    }
                }
                suspendCameras(lifecycleOwner)
                return
            }
        }
    }

    /**
     * Removes the owner and stops its cameras, then calls p() on the cameras of the new head. With
     * stack [B, A], deactivating B leaves A handled that way.
     */
    fun deactivateLifecycle(lifecycleOwner: LifecycleOwner) {
        synchronized(owner!!) {
            (handler as ArrayDeque<Any>).remove(lifecycleOwner)
            stopLifecycleCameras(lifecycleOwner)
            if (!(handler as ArrayDeque<Any>).isEmpty()) {
                suspendCameras((handler as ArrayDeque<Any>).peek() as LifecycleOwner)
            }
        }
    }

    /**
     * Calls e() on every camera of the owner. An unregistered owner is ignored.
     */
    fun stopLifecycleCameras(lifecycleOwner: LifecycleOwner) {
        synchronized(owner!!) {
            val c = findLifecycleKey(lifecycleOwner)
            if (c != null) {
                val cameras = (name as Map<*, *>)[c] as Set<*>
                for (cameraKey in cameras) {
                    val camera = (value as Map<*, *>)[cameraKey] as androidx.camera.lifecycle.b_2
                    camera.e()
                }
                return
            }
        }
    }

    /**
     * The owner must be registered, because the observer lookup is used without a null check. Only
     * cameras with a non-empty b() get p().
     */
    fun suspendCameras(lifecycleOwner: LifecycleOwner) {
        synchronized(owner!!) {
            val c = findLifecycleKey(lifecycleOwner)
            for (cameraKey in (name as Map<*, *>)[c] as Set<*>) {
                val camera = (value as Map<*, *>)[cameraKey] as androidx.camera.lifecycle.b_2
                if (!camera.b().isEmpty()) {
                    camera.p()
                }
            }
        }
    }

    /**
     * A linear scan that compares the owner with each observer's o. The lock is reentrant, so
     * callers that already hold it can call this.
     */
    fun findLifecycleKey(lifecycleOwner: LifecycleOwner): androidx.camera.lifecycle.c_2? {
        synchronized(owner!!) {
            for (key in (name as Map<*, *>).keys) {
                val observer = key as androidx.camera.lifecycle.c_2
                if (lifecycleOwner == observer.o) {
                    return observer
                }
            }
            return null
        }
    }

    /**
     * Removes every use case from each camera under that camera's lock, then deactivates the
     * camera's owner. Deactivation leaves the camera map unchanged, so iterating its keys here is
     * unaffected.
     */
    fun unregisterAll() {
        synchronized(owner!!) {
            for (cameraKey in (value as Map<*, *>).keys) {
                val camera = (value as Map<*, *>)[cameraKey] as androidx.camera.lifecycle.b_2
                synchronized(camera.n) {
                    val adapter = camera.p
                    adapter.removeUseCases(adapter.getUseCases())
                }
                val lifecycleOwner = synchronized(camera.n) { camera.o }
                deactivateLifecycle(lifecycleOwner)
            }
        }
    }

    // region companion object

    companion object {

        @JvmStatic
        @Throws(JSONException::class)
        fun fromJson(text: String): ComponentState {
            // Missing keys give optString's default. A level other than "debug" or "error" becomes
            // INFO, and a context is read only when "context" is an object.
            val json = JSONObject(text)
            return ComponentState(8).also {
                it.name = json.optString("name")
                it.owner = json.optString("mode")
                it.value = json.optString("instanceId")
                it.handler = when (json.optString("level", "info")) {
                    "debug" -> a.b.DEBUG
                    "error" -> a.b.ERROR
                    else -> a.b.INFO
                }
                json.optJSONObject("context")?.let { ctxJson ->
                    it.extra = ShareTargets().apply {
                        this.owner = ctxJson.optBoolean("available")
                        this.value = ctxJson.optString("event")
                        this.name = ctxJson.optJSONObject("data")
                    }
                }
            }
        }

        @JvmStatic
        fun create(eventName: String?, eventData: String?, level: a.b?): ComponentState {
            // Fixed name and mode. A null level falls back to INFO, and value, the instance id,
            // stays null.
            return ComponentState(8).also {
                it.name = "SDK_TO_APP"
                it.owner = "Component"
                it.handler = level ?: a.b.INFO
                it.extra = ShareTargets(eventName, eventData)
            }
        }
    }

    // endregion

    // region toString

    override fun toString(): String =
        when (kind) {
            // Only bridge events get a custom form, for example BridgeEvent{name='SDK_TO_APP',
            // mode='Component', context=...}; every other kind uses the default toString.
            8 -> "BridgeEvent{name='$name', mode='$owner', context=$extra}"
            else -> super.toString()
        }

    // endregion
}
