package app.openid

import android.content.ComponentName
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.text.InputFilter
import android.text.method.TransformationMethod
import android.util.Log
import androidx.credentials.w_2
import app.webresource.Logger2
import com.alibaba.mtl.appmonitor.AppMonitor
import com.alibaba.mtl.appmonitor.model.DimensionValueSet
import com.alibaba.mtl.appmonitor.model.MeasureValueSet
import config.WebConfig
import deviceid.OpenIdSource
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.util.Arrays
import loader.DataLoader
import loader.FileOpener
import loader.FishPoolModel
import loader.PermissionRequester
import loader.SelectModel
import loader.SourceModel
import openidsdk.OpenIdManager
import stats.StatSwitch

/**
 * Kind 24 acts as a null placeholder in [clone], [equals] and [toString].
 */
open class OpenIdFetcher(@JvmField var kind: Int) : androidx.datastore.preferences.protobuf.k_2,
    anet.channel.strategy.c_2, OpenIdSource, FileOpener<InputStream>,
    SelectModel {

    /**
     * The no-argument constructor selects kind 14.
     */
    constructor() : this(14)

    /**
     * The argument is ignored and only selects the placeholder kind 24.
     */
    constructor(placeholder: Any?) : this(24)

    override fun closeStream(data: InputStream?) {
        // A null stream throws NullPointerException rather than being skipped.
        data!!.close()
    }

    override fun openStream(file: File): InputStream {
        return FileInputStream(file)
    }


    override fun accept(info: anet.channel.strategy.b_2): Boolean {
        // The protocol name must equal "http" exactly, case included, and ipSource must be 0, so
        // an "https" or "HTTP" strategy is rejected.
        return ("http".equals(info.protocol.protocol)) && info.ipSource == 0
    }


    override fun createLoader(
        model: FishPoolModel
    ): DataLoader = PermissionRequester(
        model.build(SourceModel::class.java, InputStream::class.java), 1
    )

    /**
     * The second argument is a count added to the start, not an end index: i=2, end=3 copies
     * data[2], data[3] and data[4]. Arrays.copyOfRange pads with zeros past the array's end and
     * throws if i is out of range.
     */
    override fun d(i: Int, end: Int, data: ByteArray): ByteArray {
        return Arrays.copyOfRange(data, i, end + i)
    }

    override fun getDataType(): Class<InputStream> = InputStream::class.java

    override fun getOpenId(context: Context): String? {
        var appContext: Context? = null
        try {
            // The reflected currentApplication method is looked up once and kept. Any
            // reflection failure is logged, and the method then returns null.
            if (currentApplicationMethod == null) {
                val cls =
                    Class.forName("android.app.ActivityThread")
                currentApplicationMethod = cls.getMethod("currentApplication")
                currentApplicationMethod!!.isAccessible = true
            }
            // currentApplication is static, so it is invoked with a null receiver.
            appContext = currentApplicationMethod!!.invoke(null) as Context?
        } catch (e: Exception) {
            Log.e("OpenIdHelper", "ActivityThread:currentApplication --> $e")
        }
        if (appContext == null) return null

        // This first support check runs against the reflected application, not the caller's
        // context.
        if (!OpenIdManager.getInstance().isSupported(appContext, false)) {
            return null
        }
        var oaid: String? = null
        val manager = OpenIdManager.getInstance()
        val appContexts = context.applicationContext

        // Without a cache object there is nowhere to read or store the ID, so null is returned.
        val cache = manager.cache ?: return oaid

        // cache.a holds an expiry in epoch milliseconds; while it lies in the future, the stored
        // ID is returned without a provider query.
        if (cache.a > System.currentTimeMillis()) {
            oaid = cache.c as String?
        } else if (manager.isSupported(appContexts, true)) {
            val uri = Uri.parse("content://com.meizu.flyme.openidsdk/")
            var cursor: Cursor? = null

            try {
                // cache.d is passed as the single selection argument; the projection, selection
                // and sort order stay null.
                cursor = appContexts.contentResolver.query(uri, null, null, arrayOf(cache.d as String?), null)
                if (cursor != null) {
                    val auth2 = OpenIdManager.readResult(cursor)
                    oaid = auth2.value
                    cache.c = oaid
                    // The fresh value, expiry and result code overwrite the cache, so later calls
                    // reuse them until expiry.
                    cache.a = auth2.expiredTime
                    cache.b = auth2.code
                    // Any code other than 1000 clears the stored support state so the next check
                    // runs again; the value just read is still returned.
                    if (cache.b != 1000) {
                        manager.resetSupport(appContexts)
                        if (!manager.isSupported(appContexts, false)) {
                            "not support, forceQuery isSupported: " + manager.isSupported(appContexts, true)
                        }
                    }
                } else {
                    if (manager.isSupported(appContexts, false)) {
                        "forceQuery isSupported : " + manager.isSupported(appContexts, true)
                    }
                }
            } catch (e2: Exception) {
                Log.e("OpenIdHelper", "openid provider query --> $e2")
            } finally {
                // The cursor is closed on both the success and the exception path.
                cursor?.close()
            }
        }
        // Null here means an unsupported provider, a null cursor or a failed query.
        return oaid
    }


    /**
     * The base implementations pass values through unchanged or do nothing, and report disabled;
     * subclasses may override them.
     */
    open fun applyInputFilters(filters: Array<InputFilter>?): Array<InputFilter>? = filters

    open fun wrapTransformation(method: TransformationMethod?): TransformationMethod? = method

    open fun setSkipCache(skipCache: Boolean) {

    }

    open fun isEnabled(): Boolean {
        return false
    }

    open fun setLogEnabled(enabled: Boolean) {

    }

    @Throws(CloneNotSupportedException::class)
    fun clone(): Any = when (kind) {
        24 -> this
        else -> throw CloneNotSupportedException(javaClass.name)
    }

    final override fun equals(other: Any?): Boolean = when (kind) {
        // The placeholder equals null and itself; other kinds keep identity equality.
        24 -> other == null || other === this
        else -> super.equals(other)
    }

    final override fun toString(): String = when (kind) {
        24 -> "null"
        else -> super.toString()
    }


    companion object {
        /**
         * Filled lazily by the first getOpenId call and reused by every later call.
         */
        @JvmStatic
        var currentApplicationMethod: java.lang.reflect.Method? = null

        /**
         * Creates a [w_2] of type password credential from the given request bundle.
         */
        @JvmStatic
        fun createCredentialRequest(
            data: Bundle,
            allowedProviders: Set<ComponentName>,
            candidateQueryData: Bundle
        ): w_2 {
            val userIds = data.getStringArrayList("androidx.credentials.BUNDLE_KEY_ALLOWED_USER_IDS")
            if (userIds == null || userIds.toSet() == null)
                emptySet<String>()
            // Missing keys default to false for auto-select and 1000 for priority.
            val auto = data.getBoolean("androidx.credentials.BUNDLE_KEY_IS_AUTO_SELECT_ALLOWED", false)
            val priority =
                data.getInt("androidx.credentials.BUNDLE_KEY_TYPE_PRIORITY_VALUE", 1000)
            return w_2(
                priority,
                data,
                candidateQueryData,
                "android.credentials.TYPE_PASSWORD_CREDENTIAL",
                allowedProviders,
                false,
                auto
            )
        }

        @JvmStatic
        fun commitJsBridgeReturn(name: String?, ret: String?, message: String?, url: String?) {
            // Nothing is recorded unless the config's monitorFlag is non-zero and the stat switch
            // is on.
            if (!(WebConfig.current.monitorFlag != 0 && StatSwitch.enabled)) return
            try {
                val dimension = DimensionValueSet.create()
                dimension.setValue("name", name)
                dimension.setValue("ret", ret)
                dimension.setValue("message", message)
                dimension.setValue("url", url)
                // The measure set stays empty, so only the four dimensions are reported.
                val measureValues = MeasureValueSet.create()
                AppMonitor.Stat.commit("WindVane", "JSBridgeReturn", dimension, measureValues)
            } catch (e: Throwable) {
                Logger2.error("AppMonitorUtil", "AppMonitor commitJsBridgeReturn exception")
            }
        }
    }
}
