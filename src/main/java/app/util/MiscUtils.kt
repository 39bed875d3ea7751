/*
 * Groups stateless helpers for camera capture requests, image header probing, share bundles,
 * advertising id lookup, web container startup, file I/O and a grid sampler that maps cells
 * through a perspective transform. The two capture request builders both follow the same order:
 * create a builder from the device, apply the capture intent, then copy the config options onto
 * it, with createCaptureRequest also binding output surfaces. The only shared mutable state is
 * advertisingId, which caches the first non-empty id so later calls skip the service bind.
 * initializeInternal and initJSPlugins both read extension lists from the same startup parameters
 * object and use NavConstants.appContext as their context.
 */
package app.util

import adid.AdvertisingIdConnection
import app.jsapi.DefaultJSPlugin
import app.jsapi.SystemInfoJSPlugin
import app.jsapi.TitleJSPlugin
import app.jsapi.WindowJSPlugin
import app.runtime.ErrorLogger
import app.session.SessionPlugin
import bundles.BundleUtils
import callbacks.MenuDialogCallback
import camera.CaptureOptionsBuilder
import container.ContainerComponent
import diagnostics.Diagnostics
import events.EventManager
import globals.NavConstants
import handlers.EventHandler
import jsbridge.BridgeManager
import logging.Logger2
import manifest.ManifestService
import manifestimpl.ManifestServiceImpl
import matrix.BitMatrix
import app.offline.OfflineTaskReporter
import popup.PopupController
import app.webview.MultiTypeHolder
import routing.Router2
import services.ServiceLocator
import app.rules.StringBuilderHelper
import transform.PointTransform
import webview.bridge.AnalyticsJSPlugin
import webview.bridge.BridgeApiPlugin
import webview.bridge.BusMessageJSPlugin
import webview.bridge.StorageJSPlugin
import workaround.CaptureIntentConfig

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.ColorStateListDrawable
import android.graphics.drawable.Drawable
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.taobao.windvane.file.NotEnoughSpace
import android.text.TextUtils
import android.util.Range
import android.view.Surface

import androidx.camera.core.impl.E_2
import androidx.camera.core.impl.F_2
import androidx.camera.core.impl.I_2
import androidx.camera.core.impl.c_2
import androidx.camera.core.impl.g_2

import com.alipay.plus.webview.base.jsapi.JSPlugin
import com.bumptech.glide.load.ImageHeaderParser.ImageType
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream
import com.facebook.share.internal.l_2
import com.facebook.share.model.ShareContent
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.model.ShareVideoContent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.internal.measurement.D1_2
import app.analytics2.MonitorEvent
import com.google.zxing.NotFoundException
import com.iap.android.container.ams.resource.ResourceManager
import com.iap.android.container.ams.resource.manifest.ManifestTaskMonitorManager
import com.iap.android.container.ams.resource.manifest.impl.ManifestResourceHandle

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.UUID

import org.json.JSONObject

object MiscUtils {

    // Cached Google advertising id; empty until it has been fetched
    var advertisingId: String? = ""

    /**
     * Volatile, so a write made on one thread is seen by reads on other threads.
     */
    @Volatile
    var primaryValue: String? = null

    @Volatile
    var secondaryValue: String? = null

    /**
     * Returns null when there is no device. Otherwise the builder is created from the config's
     * template value, gets the intent for that template, then has every option of config.b copied
     * on, in that order. No output targets are added here.
     */
    @Throws(CameraAccessException::class)
    fun createBasicCaptureRequest(imageCaptureConfig: E_2, device: CameraDevice?, intentConfig: CaptureIntentConfig): CaptureRequest? {
        if (device == null) {
            return null
        }
        val templateType = imageCaptureConfig.c

        ErrorLogger.debug("Camera2CaptureRequestBuilder", "template type = $templateType")
        val builder = device.createCaptureRequest(templateType)
        applyCaptureIntent(builder, templateType, intentConfig)
        applyConfigToRequest(builder, imageCaptureConfig.b)
        return builder.build()
    }

    /**
     * Link content gets only the common link parameters. Photo content gets the same parameters
     * plus a list of photo entries from l_2.a, where a null result becomes an empty list. Video
     * content and any other type return null, so callers must handle a missing bundle.
     */
    fun buildShareBundle(
        callId: UUID,
        shareContent: ShareContent<*, *>,
        dataFailuresFatal: Boolean,
    ): Bundle? {
        if (shareContent is ShareLinkContent) {
            return buildLinkParams(shareContent, dataFailuresFatal)
        }
        return if (shareContent is SharePhotoContent) {
            val photos = l_2.a(shareContent, callId)
            val em = photos ?: emptyList()
            val params = buildLinkParams(shareContent, dataFailuresFatal)
            val photoUrls = ArrayList(em)
            params.putStringArrayList("com.facebook.platform.extra.PHOTOS", photoUrls)
            params
        } else if (shareContent is ShareVideoContent) {
            null
        } else {
            null
        }
    }

    /**
     * Place and ref go through BundleUtils, while the fatal-failure flag is always written.
     * Friends are added only when peopleIds is non-null and non-empty, so an empty list leaves the
     * key absent rather than empty.
     */
    fun buildLinkParams(content: ShareContent<*, *>, dataFailuresFatal: Boolean): Bundle {
        val params = Bundle()
        BundleUtils.putUri(params, "com.facebook.platform.extra.LINK", content.contentUrl)
        BundleUtils.putString("com.facebook.platform.extra.PLACE", content.placeId, params)
        BundleUtils.putString("com.facebook.platform.extra.REF", content.ref, params)
        params.putBoolean("com.facebook.platform.extra.DATA_FAILURES_FATAL", dataFailuresFatal)
        val peopleIds = content.peopleIds
        if (peopleIds != null && !peopleIds.isEmpty()) {
            params.putStringArrayList("com.facebook.platform.extra.FRIENDS", ArrayList(peopleIds))
        }
        return params
    }

    /**
     * Each parser must read the stream from its start, so the stream is marked once and reset
     * after every attempt, even when a parser throws. A stream without mark support is wrapped in
     * a pooled buffered stream first. The first result other than -1 wins, and -1 means no parser
     * knew the orientation or the stream was null.
     */
    @Throws(IOException::class)
    fun getImageOrientation(
        arrayPool: ArrayPool,
        inputStream0: InputStream?,
        parsers: List<imageheader.BridgeResponse>,
    ): Int {
        if (inputStream0 == null) {
            return -1
        }
        var inputStream: InputStream = inputStream0
        if (!inputStream.markSupported()) {
            inputStream = RecyclableBufferedInputStream(inputStream, arrayPool)
        }
        // The mark limit is 5 * 1,048,576 = 5,242,880 bytes, so a parser that reads further than
        // that cannot rely on the reset going back to the start.
        inputStream.mark(5 * 0x100000)
        var orientation = -1

        for (i in parsers.indices) {
            val parser = parsers[i]

            try {
                val result = parser.getOrientation(inputStream, arrayPool)
                if (result != -1) {
                    orientation = result
                    break
                }
            } finally {
                // Reset runs in finally, so an IOException from the parser still propagates, but
                // only after the stream is rewound.
                inputStream.reset()
            }
        }

        return orientation
    }

    /**
     * Works the same way as getImageOrientation: the stream is wrapped if needed, marked once and
     * reset after each parser. The first parser whose type is not UNKNOWN decides the result, and
     * if every parser answers UNKNOWN, or the stream is null, UNKNOWN is returned.
     */
    @Throws(IOException::class)
    fun getImageType(
        arrayPool: ArrayPool,
        inputStream0: InputStream?,
        parsers: List<imageheader.BridgeResponse>,
    ): ImageType {
        if (inputStream0 == null) {
            return ImageType.UNKNOWN
        }
        var inputStream: InputStream = inputStream0
        if (!inputStream.markSupported()) {
            inputStream = RecyclableBufferedInputStream(inputStream, arrayPool)
        }
        inputStream.mark(5 * 0x100000)

        for (i in parsers.indices) {
            val parser = parsers[i]
            val imageType = try {
                parser.getType(inputStream)
            } finally {
                inputStream.reset()
            }
            if (imageType != ImageType.UNKNOWN) {
                return imageType
            }
        }

        return ImageType.UNKNOWN
    }

    /**
     * A capture intent value is written only for two template values, and only when the matching
     * flag in intentConfig is set. Every other combination yields an empty map, so the builder
     * keeps whatever intent its template gave it.
     */
    fun applyCaptureIntent(builder: CaptureRequest.Builder, templateType: Int, intentConfig: CaptureIntentConfig) {
        val intentValueSet: Map<CaptureRequest.Key<*>, Any>
        if (templateType == 3 && intentConfig.previewIntentForRecord) {
            val intentValues = HashMap<CaptureRequest.Key<*>, Any>()
            intentValues[CaptureRequest.CONTROL_CAPTURE_INTENT] = 1
            intentValueSet = Collections.unmodifiableMap(intentValues)
        } else if (templateType == 4) {
            if (intentConfig.stillIntentForSnapshot) {
                val intentValues = HashMap<CaptureRequest.Key<*>, Any>()
                intentValues[CaptureRequest.CONTROL_CAPTURE_INTENT] = 2
                intentValueSet = Collections.unmodifiableMap(intentValues)
            } else {
                intentValueSet = Collections.emptyMap()
            }
        } else {
            intentValueSet = Collections.emptyMap()
        }

        for ((key, value) in intentValueSet.entries) {
            // The cast drops the key's value type so the map's Any values can be passed to set.
            builder.set(key as CaptureRequest.Key<Any>, value)
        }
    }

    /**
     * The handler is stored only when a PopupController service is registered. Otherwise the call
     * does nothing, and a second call with the same name replaces the earlier handler.
     */
    fun registerHandler(handlerName: String, handler: EventHandler) {
        val router = Router2.instance
        if (ServiceLocator.getService(PopupController::class.java) != null) {
            EventManager.getInstance().handlers.put(handlerName, handler)
        }
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getGoogleAdId(context: Context): String? {
        if (!TextUtils.isEmpty(advertisingId)) {
            return advertisingId
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            Logger2.error(
                "AdvertisingIdUtil.getGoogleAdId",
                "Cannot call in the main thread, You must call in the other thread"
            )
        }
        // Looks up the app's own package info and discards the result, so a NameNotFoundException
        // here propagates to the caller.
        context.packageManager.getPackageInfo(context.packageName, 0)
        val connection = AdvertisingIdConnection()
        val intent = Intent("com.google.android.gms.ads.identifier.service.START")
        intent.setPackage("com.google.android.gms")
        if (context.bindService(intent, connection, 1)) {
            try {
                val binder = connection.getBinder()
                val adIdInterface = com.alipay.ams.component.t0.a.c()
                // The bound binder is handed to the interface object before a() is called to read
                // the id through it.
                adIdInterface.n = binder
                advertisingId = adIdInterface.a()
                return advertisingId
            } catch (e: Exception) {
                Logger2.logException("AdvertisingIdUtil.getGoogleAdId", e)
            } finally {
                try {
                    // Unbinding runs after both success and failure. Its own failure is logged and
                    // swallowed so it cannot hide the returned id.
                    context.unbindService(connection)
                } catch (e: Exception) {
                    Logger2.logException("AdvertisingIdUtil.getGoogleAdId#unbindService", e)
                }
            }
        }
        Logger2.warn("AdvertisingIdUtil", "Google adid is null ")
        return ""
    }

    /**
     * Initializes the container component first, then each extension module listed in
     * startupParams.q with the same context and parameters. A module that throws is logged and
     * skipped, so later modules still start. A null list ends the call after the container step.
     */
    fun initializeInternal(
        startupParams: com.google.firebase.messaging.s_2,
    ) {
        val componentManager = ContainerComponent()
        Logger2.debug(
            "AlipayWebSDK", "initializeInternal: ContainerComponent "
        )
        componentManager.initialize(NavConstants.appContext, startupParams)
        val extendModules = startupParams.q as List<services.BridgeResponse>?

        if (extendModules == null) {
            return
        }

        for (module in extendModules) {
            Logger2.debug(
                "AlipayWebSDK", "initExtendModules: module $module"
            )
            try {
                module.initialize(NavConstants.appContext, startupParams)
            } catch (e: Exception) {
                ErrorLogger.errorMessage("initExtendModules", e.message)
            }
        }
    }

    /**
     * Without a ManifestService nothing happens. The service is cast to ManifestServiceImpl, so a
     * different implementation would throw ClassCastException here.
     */
    fun prefetchManifest(webAppUrl: String, manifestUrl: String, respHandler: MenuDialogCallback) {
        val jsBridge = ServiceLocator.getService(ManifestService::class.java) ?: return

        val jsBridgeImpl = jsBridge as ManifestServiceImpl
        // The map key keeps the URL's scheme, authority, path and fragment but drops the query, so
        // pages differing only in query parameters share one manifest entry.
        val key = Uri.parse(webAppUrl).buildUpon().clearQuery().build().toString()
        jsBridgeImpl.manifestUrls.put(key, manifestUrl)

        try {
            val paramsJson = JSONObject()
            paramsJson.put("webAppUrl", webAppUrl)
            paramsJson.put("manifestUrl", manifestUrl)
            val paramsStr = paramsJson.toString()

            // Builds and commits a monitoring event carrying the two URLs as JSON. Any failure
            // while doing so is ignored and does not stop the preload.
            val event = MonitorEvent("a3753.b101271.c388193.d512370")
            event.add("event_important_log", "eventAlias")
            event.add("ManifestExtendModule", "errorName")
            event.add("prefetchManifestResource with ", "resultMessage")
            event.add(paramsStr, "params")
            event.commit()
        } catch (e: Exception) {
        }

        val handle = ResourceManager.getInstance().getHandle("ManifestResourceHandle") as ManifestResourceHandle?
        if (handle != null) {
            val manifestList = ArrayList<String>()
            manifestList.add(manifestUrl)
            val downloader = D1_2(respHandler)
            // The task monitor is registered before the preload starts so it is in place for that
            // task. The downloader is set on the shared ResourceManager, so each call replaces the
            // downloader used by earlier ones.
            ManifestTaskMonitorManager.setTaskMonitor(manifestUrl, OfflineTaskReporter())
            ResourceManager.getInstance().setResourceDownloader(downloader)
            handle.manifestPreload(manifestList, false)
        } else {
            ErrorLogger.warnMessage("ManifestExtendModule", "ManifestResourceHandl is null")
        }
    }

    /**
     * Sends the close event only when a PopupController service is registered. Otherwise it does
     * nothing.
     */
    fun closeWebView() {
        val router = Router2.instance
        if (ServiceLocator.getService(PopupController::class.java) != null) {
            EventManager.getInstance().sendEvent(null, "EVENT_CLOSE_WEB_VIEW")
        }
    }

    /**
     * Commits a monitoring event for the URL, then asks the shared holder for a pre-render task on
     * the application context and marks that task as committed.
     */
    fun preRenderUrl(url: String) {
        val event = MonitorEvent("a3753.b101271.c388217.d512464")
        event.add(url, "url")
        event.commit()
        val preRenderTaskCreator = MultiTypeHolder.getInstance()
        val context = NavConstants.appContext
        Logger2.debug("WebPreRenders", "commitPreRenderTask: url $url")
        val preRenderTask = preRenderTaskCreator.commitPreRender(context, url)
        preRenderTask.committed = true
    }

    /**
     * Fills the bridge's resource cache with the raw resource text only when the cached entry is
     * empty, so the file is read once per cache lifetime. Next it registers nine built-in plugins
     * in a fixed order, followed by any custom plugins from startupParams.r.
     */
    fun initJSPlugins(startupParams: com.google.firebase.messaging.s_2) {
        val context = NavConstants.appContext
        val bridgeManager = BridgeManager.resourceCache
        if (TextUtils.isEmpty(bridgeManager.get(2131755010) as CharSequence?)) {
            val jsSources = readRawResource(context.resources)
            bridgeManager.put(2131755010, jsSources)
        }

        val builtinJSPlugins = ArrayList<Class<*>>()
        builtinJSPlugins.add(WindowJSPlugin::class.java)
        builtinJSPlugins.add(TitleJSPlugin::class.java)
        builtinJSPlugins.add(SystemInfoJSPlugin::class.java)
        builtinJSPlugins.add(BridgeApiPlugin::class.java)
        builtinJSPlugins.add(StorageJSPlugin::class.java)
        builtinJSPlugins.add(DefaultJSPlugin::class.java)
        builtinJSPlugins.add(SessionPlugin::class.java)
        builtinJSPlugins.add(AnalyticsJSPlugin::class.java)
        builtinJSPlugins.add(BusMessageJSPlugin::class.java)

        for (i in builtinJSPlugins.indices) {
            val pluginClass = builtinJSPlugins[i]
            try {
                // Each built-in plugin needs a public no-argument constructor. A failure is
                // reported and logged, and the loop continues with the next class.
                val plugin = pluginClass.newInstance() as JSPlugin?
                BridgeManager.getInstance().register(plugin)
            } catch (exception: Exception) {
                val logEvent = MonitorEvent("a3753.b101271.c388193.d512531")
                logEvent.add(exception.message, "errorMessage")
                logEvent.commit()
                ErrorLogger.error("initJSPlugins", exception)
            }
        }

        // Custom plugins are registered as given, in list order, without the try/catch used for
        // the built-in ones.
        val customPlugins = startupParams.r as List<JSPlugin>?

        if (customPlugins == null) {
            return
        }

        val plugins = customPlugins
        for (i in plugins.indices) {
            val plugin = plugins[i]
            BridgeManager.getInstance().register(plugin)
        }
    }

    /**
     * Returns null when the file is missing or any Exception occurs, closing both the stream and
     * its channel on every path. Other Throwables are rethrown after the same cleanup.
     */
    fun readFileBytes(sourceFile: File): ByteArray? {
        var inputStream: FileInputStream? = null
        var inputChannel: FileChannel? = null

        try {
            if (!sourceFile.exists()) {
                return null
            }

            inputStream = FileInputStream(sourceFile)
            inputChannel = inputStream.channel
            // The buffer is sized from the channel size converted to Int, and a single read call
            // fills it.
            val byteBuffer = ByteBuffer.allocate(inputChannel.size().toInt())
            inputChannel.read(byteBuffer)
            val result = byteBuffer.array()

            try {
                inputStream.close()
            } catch (e: IOException) {
            }

            try {
                inputChannel.close()
            } catch (e: IOException) {
            }

            return result
        } catch (e: Exception) {
            Diagnostics.warn("FileAccesser", "read loacl file failed")
            try {
                inputStream?.close()
            } catch (e1: IOException) {
            }

            try {
                inputChannel?.close()
            } catch (e1: IOException) {
            }
            return null
        } catch (throwable: Throwable) {
            try {
                inputStream?.close()
            } catch (e1: IOException) {
            }

            try {
                inputChannel?.close()
            } catch (e1: IOException) {
            }
            throw throwable
        }
    }

    /**
     * Maps rotation values 0 to 3 to 0, 90, 180 and 270 degrees. Any other value throws
     * IllegalArgumentException.
     */
    fun getDisplayRotationDegrees(rotation: Int): Int {
        return when (rotation) {
            0 -> 0
            1 -> 90
            2 -> 180
            3 -> 270
            else -> throw IllegalArgumentException(StringBuilderHelper.concat("Unsupported surface rotation: ", rotation))
        }
    }

    /**
     * A null path does nothing. A missing file has its parent directories and the file created
     * first. The whole buffer from position 0 up to its limit is written and forced to storage. On
     * failure the partial file is deleted, except when the message reports ENOSPC, in which case
     * NotEnoughSpace is thrown instead.
     */
    fun writeBufferToFile(buffer: ByteBuffer, path: String?) {
        if (path == null) {
            return
        }

        val file = File(path)
        var output: FileOutputStream? = null
        var outputChannel: FileChannel? = null

        try {
            if (!file.exists()) {
                // A path with no parent directory returns here without writing. The finally block
                // still runs, with both streams still null.
                val parent = file.parentFile ?: return
                parent.mkdirs()
                file.createNewFile()
            }

            output = FileOutputStream(file)
            outputChannel = output.channel
            // Writing starts from position 0 whatever position the caller left the buffer at, and
            // the write moves the buffer's position.
            buffer.position(0)
            outputChannel!!.write(buffer)
            // Passing true forces both the file content and its metadata to the storage device
            // before the streams close.
            outputChannel.force(true)
        } catch (exception: Exception) {
            val message = exception.message
            if (message != null && message.contains("ENOSPC")) {
                throw NotEnoughSpace("not enouth space in flash")
            }

            file.delete()
            exception.printStackTrace()
        } finally {
            try {
                output?.close()
            } catch (exception: IOException) {
                exception.printStackTrace()
            }

            try {
                outputChannel?.close()
            } catch (exception: IOException) {
                exception.printStackTrace()
            }
        }
    }

    /**
     * Opposite facing subtracts the destination rotation, and the other case adds it, with both
     * kept in 0 to 359. For example, source 270 and destination 90 give (270 - 90 + 360) % 360 =
     * 180 when opposite, and (270 + 90) % 360 = 0 otherwise.
     */
    fun getRelativeImageRotation(destRotationDegrees: Int, sourceRotationDegrees: Int, isOppositeFacing: Boolean): Int {
        val result: Int
        if (isOppositeFacing) {
            result = (sourceRotationDegrees - destRotationDegrees + 360) % 360
        } else {
            result = (sourceRotationDegrees + destRotationDegrees) % 360
        }

        if (ErrorLogger.isLogLevelEnabled(2, ErrorLogger.truncateTag("CameraOrientationUtil"))) {
            ErrorLogger.debug(
                "CameraOrientationUtil", "getRelativeImageRotation: destRotationDegrees=$destRotationDegrees" + ", sourceRotationDegrees=$sourceRotationDegrees" + ", isOppositeFacing=$isOppositeFacing" + ", result=$result"
            )
        }

        return result
    }

    /**
     * Copies every option in the config onto the builder. An option whose key the builder rejects
     * with IllegalArgumentException is logged and skipped, so one unsupported key does not abort
     * the rest.
     */
    fun applyConfigToRequest(builder: CaptureRequest.Builder, config: F_2) {
        val configBundle = CaptureOptionsBuilder.from(config).build()
        for (entry in configBundle.f() as Set<c_2<*>>) {
            val key = entry.c as CaptureRequest.Key<Any?>
            try {
                builder.set(key, configBundle.e(entry))
            } catch (exception: IllegalArgumentException) {
                ErrorLogger.warn("Camera2CaptureRequestBuilder", "CaptureRequest.Key is not supported: $key")
            }
        }
    }

    /**
     * Splits on every '=' and returns only the second piece, with all double quotes removed. For
     * example, name="abc" gives abc, a=b=c gives b, and a= gives null because its trailing empty
     * piece is dropped, leaving a single piece.
     */
    fun parseQueryValue(token: String): String? {
        // Same splitting as Java's String.split: trailing empty parts are dropped
        val parts = token.split("=".toRegex()).dropLastWhile { it.isEmpty() }
        return if (parts.size > 1) {
            var value: String? = parts[1]
            if (value!!.contains("\"")) {
                value = value.replace("\"", "")
            }
            value
        } else {
            null
        }
    }

    /**
     * A ColorDrawable becomes a single-color list. On API 29 and up a ColorStateListDrawable
     * returns its own list. Anything else, including null, returns null.
     */
    fun getColorStateList2(drawable: Drawable?): ColorStateList? {
        if (drawable is ColorDrawable) {
            return ColorStateList.valueOf(drawable.color)
        }

        return if (Build.VERSION.SDK_INT >= 29 && drawable is ColorStateListDrawable) {
            drawable.colorStateList
        } else {
            null
        }
    }

    /**
     * Deletes children depth first and then the entry itself. Failures on nested entries are only
     * printed, so the returned value reflects the top-level delete alone, which is false if any
     * child remains. A path that does not exist returns false.
     */
    fun deleteRecursively(fileOrDirectory: File): Boolean {
        if (!fileOrDirectory.exists()) {
            return false
        }

        if (fileOrDirectory.isDirectory) {
            try {
                // listFiles can return null, for example on an I/O error. The resulting
                // NullPointerException is caught below, and the directory delete is still
                // attempted.
                val nestedFiles = fileOrDirectory.listFiles()
                val fileCount = nestedFiles.size

                for (index in 0 until fileCount) {
                    val nestedFile = nestedFiles[index]
                    if (nestedFile.isDirectory) {
                        deleteRecursively(nestedFile)
                    } else {
                        try {
                            nestedFile.delete()
                        } catch (exception: Exception) {
                            exception.printStackTrace()
                        }
                    }
                }
            } catch (exception: NullPointerException) {
                exception.printStackTrace()
            }
        }

        return try {
            fileOrDirectory.delete()
        } catch (exception: Exception) {
            exception.printStackTrace()
            false
        }
    }

    /**
     * A status that carries a resolution yields the resolvable subtype, so callers can check for
     * it and start the resolution.
     */
    fun toApiException(status: Status): ApiException {
        return if (status.hasResolution()) {
            ResolvableApiException(status)
        } else {
            ApiException(status)
        }
    }

    /**
     * Returns true for primitive types including void, String, the eight boxed primitive classes
     * and Void. Every other class, arrays included, returns false.
     */
    fun isPrimitiveOrWrapper(targetClass: Class<*>): Boolean {
        if (targetClass.isPrimitive) return true
        if (targetClass == String::class.java) return true
        if (targetClass == Int::class.javaObjectType) return true
        if (targetClass == Long::class.javaObjectType) return true
        if (targetClass == Double::class.javaObjectType) return true
        if (targetClass == Float::class.javaObjectType) return true
        if (targetClass == Boolean::class.javaObjectType) return true
        if (targetClass == Short::class.javaObjectType) return true
        if (targetClass == Char::class.javaObjectType) return true
        if (targetClass == Byte::class.javaObjectType) return true
        if (targetClass == Void::class.java) return true
        return false
    }

    /**
     * A plain class is returned as is, and a parameterized type is reduced to its raw class, so
     * List<String> gives List. Wildcards, type variables and generic array types throw
     * IllegalArgumentException.
     */
    fun toRawClass(type: Type): Class<*> {
        if (type is Class<*>) {
            return type
        } else if (type is ParameterizedType) {
            return toRawClass(type.rawType)
        }

        throw IllegalArgumentException("TODO")
    }

    @Throws(CameraAccessException::class)
    fun createCaptureRequest(config: E_2, device: CameraDevice?, surfaceMap: HashMap<I_2, Surface>, isYuv: Boolean, intentConfig: CaptureIntentConfig): CaptureRequest? {
        if (device == null) {
            return null
        }

        val repeatingOutputs = Collections.unmodifiableList(config.a) as List<I_2>
        val mappedSurfaces = ArrayList<Surface>()
        for (i in repeatingOutputs.indices) {
            val surface = surfaceMap[repeatingOutputs[i]] ?: throw IllegalArgumentException("DeferrableSurface not in configuredSurfaceMap")
            mappedSurfaces.add(surface)
        }

        if (mappedSurfaces.isEmpty()) {
            return null
        }

        val templateType = config.c
        val inputConfig = config.h
        val builder: CaptureRequest.Builder

        // Template value 5 with a TotalCaptureResult as input builds a reprocess request from that
        // result. Template 5 without such an input falls back to template 1 or 2 depending on
        // isYuv, and every other template is used as is.
        if (templateType == 5 && inputConfig != null && inputConfig.p() is TotalCaptureResult) {
            ErrorLogger.debug("Camera2CaptureRequestBuilder", "createReprocessCaptureRequest")
            val inputResult = inputConfig.p() as TotalCaptureResult
            builder = device.createReprocessCaptureRequest(inputResult)
        } else {
            ErrorLogger.debug("Camera2CaptureRequestBuilder", "createCaptureRequest")
            if (templateType == 5) {
                builder = device.createCaptureRequest(if (isYuv) 1 else 2)
            } else {
                builder = device.createCaptureRequest(templateType)
            }
        }

        applyCaptureIntent(builder, templateType, intentConfig)
        val targetFpsRange = E_2.k
        val indicatorFpsRange = g_2.f
        val inputConfigBundle = config.b
        // The range is read with the indicator value as its default, so a range is set on the
        // request only when the config actually holds one.
        val configuredFpsRange = inputConfigBundle.k(targetFpsRange, indicatorFpsRange) as Range<*>
        if (configuredFpsRange != indicatorFpsRange) {
            builder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, inputConfigBundle.k(targetFpsRange, indicatorFpsRange) as Range<Int>)
        }

        // When either stabilization setting equals 1, mode 0 is set, and that check comes first.
        // Otherwise config.b() equal to 2 takes precedence over config.c() equal to 2. If neither
        // applies, the builder keeps its template default.
        if (config.b() == 1 || config.c() == 1) {
            builder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, 0)
        } else if (config.b() == 2) {
            builder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, 2)
        } else if (config.c() == 2) {
            builder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, 1)
        }

        val orientationKey = E_2.i
        if (inputConfigBundle.b(orientationKey)) {
            builder.set(CaptureRequest.JPEG_ORIENTATION, inputConfigBundle.e(orientationKey) as Int)
        }

        val qualityKey = E_2.j
        if (inputConfigBundle.b(qualityKey)) {
            // The configured Int quality is narrowed to a byte, because the request key takes a
            // byte value.
            builder.set(CaptureRequest.JPEG_QUALITY, (inputConfigBundle.e(qualityKey) as Int).toByte())
        }

        // Runs after the explicit keys above, so if the option bundle holds any of those same
        // keys, its value replaces the one set earlier.
        applyConfigToRequest(builder, inputConfigBundle)
        val surfaceCount = mappedSurfaces.size
        for (index in 0 until surfaceCount) {
            builder.addTarget(mappedSurfaces[index])
        }

        // The config's tag is attached so that capture callbacks can match a result back to this
        // request.
        builder.setTag(config.g)
        return builder.build()
    }

    /**
     * Reads the raw resource line by line and appends '\n' after each line. The text therefore
     * always ends in a newline, and CRLF line endings become LF. Any failure is logged and returns
     * null. The finally block closes the stream and logs the elapsed milliseconds on every path.
     */
    fun readRawResource(resources: Resources): String? {
        val startTime = System.currentTimeMillis()
        var inputStream: InputStream? = null

        try {
            inputStream = resources.openRawResource(2131755010)
            val reader = BufferedReader(InputStreamReader(inputStream))
            val builder = StringBuilder()
            var line = reader.readLine()

            while (line != null) {
                builder.append(line)
                builder.append('\n')
                line = reader.readLine()
            }

            return builder.toString()
        } catch (throwable: Throwable) {
            ErrorLogger.error("readRawFromResource", throwable)
        } finally {
            var closeThrowable: Throwable? = null

            try {
                inputStream?.close()
            } catch (throwable: Throwable) {
                closeThrowable = throwable
            }

            if (closeThrowable != null) {
                ErrorLogger.error("readRawFromResource InputStream close error!", closeThrowable)
            }

            Logger2.debug("ResourceUtils", "readRaw elapse " + (System.currentTimeMillis() - startTime))
        }

        return null
    }

    /**
     * Writes the map as a flat JSON-like object with entries in HashMap iteration order. Each key
     * and non-null value is appended between quotes as is, and a null value is written as null.
     * For example, {a=1, b=null} gives {"a":"1","b":null}, and an empty map gives {}.
     */
    fun appendJsonMap(builder: StringBuilder, values: HashMap<String, String?>) {
        var isFirst = true
        builder.append("{")

        for (key in values.keys) {
            if (!isFirst) {
                builder.append(",")
            }

            val value = values[key]
            builder.append("\"").append(key).append("\":")
            if (value == null) {
                builder.append("null")
            } else {
                builder.append("\"").append(value).append("\"")
            }

            isFirst = false
        }

        builder.append("}")
    }

    @Throws(NotFoundException::class)
    fun sampleGrid(image: BitMatrix, numCols: Int, numRows: Int, transform: PointTransform): BitMatrix {
        if (numCols <= 0 || numRows <= 0) {
            throw NotFoundException.getNotFoundInstance()
        }

        val bits = BitMatrix(numCols, numRows)
        val maxRows = numCols * 2
        val points = FloatArray(maxRows)

        for (y in 0 until numRows) {
            val yValue = (0.5f + y)
            for (xw in 0 until maxRows step 2) {
                points[xw] = ((xw / 2) + 0.5f)
                points[xw + 1] = yValue
            }

            // Map the sample points through the perspective transform
            for (offset in 0 until maxRows - 1 step 2) {
                val pointX = points[offset]
                val pointY = points[offset + 1]
                // Projective mapping: x' = (a11 x + a21 y + a31) / d and y' = (a12 x + a22 y +
                // a32) / d, where d = a13 x + a23 y + a33.
                val denominator = transform.a23 * pointY + transform.a13 * pointX + transform.a33
                points[offset] = (transform.a21 * pointY + transform.a11 * pointX + transform.a31) / denominator
                points[offset + 1] = (transform.a22 * pointY + transform.a12 * pointX + transform.a32) / denominator
            }

            val imageW = image.width
            val imageH = image.height

            // Points lying one pixel outside the image are moved back onto its border
            var pointsVisible = true
            var xw = 0
            // Scans from the first pair and continues only while the pair just checked needed a
            // coordinate clamped. Only the edge points next to a border are pulled in, and the
            // scan stops at the first pair lying fully inside.
            while (xw < points.size - 1 && pointsVisible) {
                val x = points[xw].toInt()
                val xValue = points[xw + 1].toInt()

                if (x < -1 || x > imageW || xValue < -1 || xValue > imageH) {
                    throw NotFoundException.getNotFoundInstance()
                }

                if (x == -1) {
                    points[xw] = 0.0f
                    pointsVisible = true
                } else if (x == imageW) {
                    points[xw] = (imageW - 1).toFloat()
                    pointsVisible = true
                } else {
                    pointsVisible = false
                }

                if (xValue == -1) {
                    points[xw + 1] = 0.0f
                    pointsVisible = true
                } else if (xValue == imageH) {
                    points[xw + 1] = (imageH - 1).toFloat()
                    pointsVisible = true
                }

                xw += 2
            }

            // The same check runs from the last pair backwards, so points at both ends of the row
            // are validated and clamped.
            var xw2 = maxRows - 2
            pointsVisible = true
            while (xw2 >= 0 && pointsVisible) {
                val x = points[xw2].toInt()
                val xValue = points[xw2 + 1].toInt()

                if (x < -1 || x > imageW || xValue < -1 || xValue > imageH) {
                    throw NotFoundException.getNotFoundInstance()
                }

                if (x == -1) {
                    points[xw2] = 0.0f
                    pointsVisible = true
                } else if (x == imageW) {
                    points[xw2] = (imageW - 1).toFloat()
                    pointsVisible = true
                } else {
                    pointsVisible = false
                }

                if (xValue == -1) {
                    points[xw2 + 1] = 0.0f
                    pointsVisible = true
                } else if (xValue == imageH) {
                    points[xw2 + 1] = (imageH - 1).toFloat()
                    pointsVisible = true
                }

                xw2 -= 2
            }

            for (i in 0 until maxRows step 2) {
                try {
                    // If a point that was not clamped still lands outside the matrix, the
                    // ArrayIndexOutOfBoundsException is turned into NotFoundException.
                    if (image.get(points[i].toInt(), points[i + 1].toInt())) {
                        bits.set(i / 2, y)
                    }
                } catch (exception: ArrayIndexOutOfBoundsException) {
                    throw NotFoundException.getNotFoundInstance()
                }
            }
        }

        return bits
    }
}
