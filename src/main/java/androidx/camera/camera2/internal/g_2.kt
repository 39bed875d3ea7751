/*
 * Defers one of many unrelated small actions until something runs it as a Runnable. The
 * constructor fixes n and three untyped values, and run() uses n to pick a branch that casts o, p
 * and q to that branch's types and does its work. No state is shared between branches or kept
 * between calls, and each field is read again on every run. A value that does not match the types
 * a branch expects fails its cast when run() executes, not at construction. Three branches report
 * their failures to CrashGuard instead of letting them escape, while others let exceptions leave
 * run().
 */
package androidx.camera.camera2.internal

import android.content.Context
import android.content.Intent
import android.hardware.camera2.CameraCaptureSession
import android.os.Bundle
import android.util.Log
import android.util.Size
import android.view.Surface
import androidx.camera.core.CameraControl.OperationCanceledException
import androidx.camera.core.ProcessingException
import com.facebook.appevents.iap.InAppPurchaseUtils.BillingClientVersion
import com.facebook.appevents.iap.InAppPurchaseUtils.IAPProductType
import com.facebook.login.CustomTabLoginMethodHandler
import com.facebook.login.LoginClient
import com.facebook.login.NativeAppLoginMethodHandler
import com.google.firebase.messaging.EnhancedIntentService
import com.alrovel.client.AlroVelClient
import com.alrovel.client.callback.AlroVelInquirePaymentCallback
import common.EntryHandler
import common.FlagSwitch
import common.SurfaceListener
import crashguard.CrashGuard
import emoji.EmojiFontLoader
import emojiconfig.DefaultConfigFactory
import emojifont.ExecutorLoaderCallback
import emojifont.FontMetadataLoader
import iap.BillingWrapper
import iap.LegacyBillingClientWrapper
import iap.ListenerInvocationHandler
import iap.ModernBillingClientWrapper
import iap.PurchaseAutoLogger
import iap.PurchaseLogTask
import iap.ReflectionHelper
import java.lang.reflect.Proxy
import java.util.concurrent.Executor
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref
import livedata.LiveDataRedirector
import logging.CameraLogger
import org.libpag.PAGFile
import org.libpag.PAGView
import preview.SurfaceViewPreview
import processing.ProcessingTask
import proxy.HistoryListenerHandler
import request.RequestMonitor
import state.StateSwitch
import tasks.ResultSource
import zoom.ZoomStateSnapshot

/**
 * Runs one of several deferred tasks, selected by [n], with the captured [o], [p] and [q].
 */
class g_2(@JvmField val o: Any?, @JvmField val n: Int, @JvmField val p: Any?, @JvmField val q: Any?) : Runnable {
    /**
     * Nothing is cached between calls, so running one instance twice repeats its branch. In case
     * 0, a second run leaves the set unchanged for an equal callback but puts the executor into
     * the map again.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Only 0 to 16 and 19 to 21 have cases; 17, 18 and any other value, negatives included,
        // fall to the else branch and are treated as a PAGView load.
        when (n) {
            // Registers the callback in both collections of camera.x: as a member of set b and as
            // the key to executor in map c. A repeat registration with the same callback replaces
            // its executor with the newer one.
            0 -> {
                val camera = o as m_2
                val executor = p as Executor?
                val callback = q as androidx.camera.core.impl.j_2?
                val callbacks = camera.x
                (callbacks.b as MutableSet<Any?>).add(callback)
                (callbacks.c as MutableMap<Any?, Any?>).put(callback, executor)
            }
            1 -> {
                val pipeline = o as S_2
                val screenFlashRef = p as AtomicReference<*>
                CameraLogger.debug("Camera2CapturePipeline", "ScreenFlashTask#preCapture: invoking applyScreenFlashUi")
                System.currentTimeMillis()
                TimeUnit.SECONDS.toMillis(3L)
                val screenFlash = screenFlashRef.get() as androidx.camera.core.T_2?
                // Always ends in a NullPointerException.
                throw NullPointerException()
            }
            2 -> {
                val zoomControl = o as V0_2
                val completer = p as androidx.concurrent.futures.h_2
                val zoomState = q as androidx.camera.core.C0_2
                // When f is false the request is not forwarded. d(1.0f) is applied to c and a
                // snapshot of c is taken, the snapshot goes to b, and completer.b receives an
                // OperationCanceledException with the message shown.
                if (!zoomControl.f) {
                    // Calling d and taking the snapshot under one lock on c means other code that
                    // also synchronizes on c cannot change it between the two steps; b is called
                    // only after the lock is released.
                    val snapshot = synchronized(zoomControl.c) {
                        zoomControl.c.d(1.0f)
                        ZoomStateSnapshot.copyOf(zoomControl.c)
                    }
                    zoomControl.b(snapshot)
                    completer.b(OperationCanceledException("Camera is not active."))
                } else {
                    // With f true, zoomState.c() and the same completer go to e.b, and a.v() runs
                    // after that call returns; this branch does not touch the completer itself.
                    zoomControl.e.b(zoomState.c(), completer)
                    zoomControl.a.v()
                }
            }
            3 -> {
                val stateCallback = o as androidx.camera.camera2.internal.compat.g_2
                val session = p as CameraCaptureSession
                val surface = q as Surface
                // Forwards the session and surface unchanged to the wrapped callback a, on
                // whichever thread runs this Runnable.
                stateCallback.a.onSurfacePrepared(session, surface)
            }
            // Logs the listener and monitor, then removes future from pendingFutures. List.remove
            // drops only the first equal element and does nothing if none is found, so a second
            // run changes nothing.
            4 -> {
                val monitor = o as RequestMonitor
                val listener = p as androidx.camera.camera2.internal.compat.e_2?
                val future = q as com.google.common.util.concurrent.L_2?
                Log.d("RequestMonitor", "RequestListener $listener done $monitor")
                (monitor.pendingFutures as MutableList<Any?>).remove(future)
            }
            // Calls j with the previous value only when it is non-null, then always calls g with
            // next, which may itself be null; j always runs before g.
            5 -> {
                val redirector = o as LiveDataRedirector
                val previous = p as androidx.camera.core.impl.W_2?
                val next = q as androidx.camera.core.impl.W_2?
                if (previous != null) {
                    (redirector.liveData as androidx.lifecycle.Q_2).j(previous)
                }
                (redirector.liveData as androidx.lifecycle.Q_2).g(next)
            }
            6 -> {
                val flagSwitch = o as FlagSwitch
                val whenEnabled = p as Runnable
                val otherwise = q as Runnable
                // The flag is read when run() executes, not when this object is built, so a change
                // in between selects the other Runnable; exactly one of the two runs. Case 9
                // follows the same rule.
                if (flagSwitch.enabled) {
                    whenEnabled.run()
                } else {
                    otherwise.run()
                }
            }
            7 -> {
                val task = o as ProcessingTask
                val completer = q as androidx.concurrent.futures.h_2
                try {
                    // A non-null processor always fails its cast; a null one fails below.
                    if (task.processor != null) {
                        throw ClassCastException()
                    }
                } catch (e: ProcessingException) {
                    (task.errorListener as androidx.core.util.a).accept(e)
                    completer.b(e)
                    return
                }
                throw NullPointerException()
            }
            // Passes p and q to r as they are, nulls included; this branch adds no checks of its
            // own.
            8 -> {
                (o as com.google.firebase.messaging.s_2).r(p as EntryHandler?, q as Map.Entry<*, *>?)
            }
            9 -> {
                val stateSwitch = o as StateSwitch
                val whenActive = p as Runnable
                val otherwise = q as Runnable
                if (stateSwitch.active) {
                    whenActive.run()
                } else {
                    otherwise.run()
                }
            }
            10 -> {
                val preview = o as SurfaceViewPreview
                val request = p as androidx.camera.core.x0_2
                val listener = q as SurfaceListener?
                val callback = preview.callback
                // cancelPending runs first on both paths below, before the callback's flags or
                // request are read or changed.
                callback.cancelPending()
                // needsInvalidate is cleared first, so only this run takes this path until the
                // flag is set again. The request then gets c() and i.a(null) and is never stored,
                // and the listener is dropped.
                if (callback.needsInvalidate) {
                    callback.needsInvalidate = false
                    request.c()
                    request.i.a(null)
                } else {
                    // Stores the new request, listener and target size, and sets surfaceProvided
                    // to false before tryToComplete. The check therefore starts from this
                    // request's state rather than from a surface marked as provided earlier.
                    callback.surfaceRequest = request
                    callback.surfaceListener = listener
                    val size: Size = request.b
                    callback.targetSize = size
                    callback.surfaceProvided = false
                    // If tryToComplete returns false, the holder gets a fixed size equal to the
                    // request size. For example, a 1280x720 request calls setFixedSize(1280, 720),
                    // which asks the platform for a surface of those dimensions.
                    if (!callback.tryToComplete()) {
                        CameraLogger.debug("SurfaceViewImpl", "Wait for new Surface creation.")
                        callback.owner.surfaceView.holder.setFixedSize(size.width, size.height)
                    }
                }
            }
            11 -> {
                val loader = o as EmojiFontLoader
                val loaderCallback = p as androidx.credentials.z_2
                val executor = q as ThreadPoolExecutor
                try {
                    // create may return null, which is turned into a RuntimeException so that it
                    // takes the same catch path as any other failure.
                    val config = DefaultConfigFactory.create(loader.context as Context?)
                    if (config == null) {
                        throw RuntimeException("EmojiCompat font provider not available on this device.")
                    }
                    val metadataLoader = config.metadataLoader as FontMetadataLoader
                    // The executor is set while holding metadataLoader.lock, and this happens
                    // before load is called.
                    synchronized(metadataLoader.lock) {
                        metadataLoader.executor = executor
                    }
                    config.metadataLoader.load(ExecutorLoaderCallback(loaderCallback, executor))
                } catch (t: Throwable) {
                    loaderCallback.p(t)
                    executor.shutdown()
                }
            }
            12 -> {
                val wrapperRef = o as Ref.ObjectRef<*>
                val version = p as BillingClientVersion
                val context = q as Context
                // The whole branch is skipped while CrashGuard reports PurchaseAutoLogger as
                // crashing. wrapperRef.element is read at run time; if it is null or not a
                // BillingWrapper, the cast throws inside the try and is reported like any query
                // failure.
                if (!CrashGuard.isCrashing(PurchaseAutoLogger::class.java)) {
                    try {
                        (wrapperRef.element as BillingWrapper).queryPurchases(
                            IAPProductType.SUBS,
                            PurchaseLogTask(version, context, 1)
                        )
                    } catch (t: Throwable) {
                        CrashGuard.report(PurchaseAutoLogger::class.java, t)
                    }
                }
            }
            13 -> {
                val wrapper = o as LegacyBillingClientWrapper
                val productType = p as IAPProductType
                val completionHandler = q as Runnable
                if (!CrashGuard.isCrashing(LegacyBillingClientWrapper::class.java)) {
                    try {
                        // Builds a dynamic proxy implementing historyListenerClass. By Proxy's
                        // contract, every call on it is passed to the HistoryListenerHandler built
                        // with this wrapper, product type and completion handler.
                        val listener = Proxy.newProxyInstance(
                            wrapper.historyListenerClass.classLoader,
                            arrayOf(wrapper.historyListenerClass),
                            HistoryListenerHandler(wrapper, productType, completionHandler)
                        )
                        val billingClientClass = wrapper.billingClientClass
                        val queryMethod = wrapper.queryHistoryMethod
                        var billingClient: Any? = null
                        // If the wrapper instance is marked as crashing or its billingClient
                        // getter throws, billingClient stays null and invokeMethod is still called
                        // with it. Getter failures are reported against the instance, and all
                        // other failures against the class.
                        if (!CrashGuard.isCrashing(wrapper)) {
                            try {
                                billingClient = wrapper.billingClient
                            } catch (t: Throwable) {
                                CrashGuard.report(wrapper, t)
                            }
                        }
                        ReflectionHelper.invokeMethod(
                            billingClientClass, billingClient, queryMethod, productType.type, listener
                        )
                    } catch (t: Throwable) {
                        CrashGuard.report(LegacyBillingClientWrapper::class.java, t)
                    }
                }
            }
            14 -> {
                val wrapper = o as ModernBillingClientWrapper
                val productType = p as IAPProductType
                val completionHandler = q as Runnable
                if (!CrashGuard.isCrashing(ModernBillingClientWrapper::class.java)) {
                    try {
                        // Follows the same flow as case 13, except that the handler gets
                        // productType and completionHandler in one array in that order, and the
                        // query argument comes from queryParams(productType) rather than
                        // productType.type.
                        val listener = Proxy.newProxyInstance(
                            wrapper.listenerClass.classLoader,
                            arrayOf(wrapper.listenerClass),
                            ListenerInvocationHandler(wrapper, arrayOf<Any>(productType, completionHandler))
                        )
                        val billingClientClass = wrapper.billingClientClass
                        val queryMethod = wrapper.queryMethod
                        var billingClient: Any? = null
                        if (!CrashGuard.isCrashing(wrapper)) {
                            try {
                                billingClient = wrapper.billingClient
                            } catch (t: Throwable) {
                                CrashGuard.report(wrapper, t)
                            }
                        }
                        ReflectionHelper.invokeMethod(
                            billingClientClass, billingClient, queryMethod, wrapper.queryParams(productType), listener
                        )
                    } catch (t: Throwable) {
                        CrashGuard.report(ModernBillingClientWrapper::class.java, t)
                    }
                }
            }
            // Delegates to the static b with the handler, the request and a bundle that may be
            // null; cases 15 and 16 differ only in the handler type.
            15 -> {
                CustomTabLoginMethodHandler.b(
                    o as CustomTabLoginMethodHandler, p as LoginClient.Request, q as Bundle?
                )
            }
            16 -> {
                NativeAppLoginMethodHandler.b(
                    o as NativeAppLoginMethodHandler, p as LoginClient.Request, q as Bundle?
                )
            }
            19 -> {
                val service = o as EnhancedIntentService
                val intent = p as Intent?
                val resultSource = q as ResultSource
                try {
                    // The finally block sets a null result on resultSource even when c throws; the
                    // exception still leaves run() after the result is set.
                    service.c(intent)
                } finally {
                    resultSource.setResult(null)
                }
            }
            // Cases 20 and 21 hand their nullable values straight to the client's static c and a;
            // no null checks happen here.
            20 -> {
                val callback = o as AlroVelInquirePaymentCallback?
                val first = p as String?
                val second = q as String?
                AlroVelClient.c(callback, first, second)
            }
            21 -> {
                val callback = o as AlroVelInquirePaymentCallback?
                val context = p as Context?
                val error = q as Exception?
                AlroVelClient.a(callback, context, error)
            }
            else -> {
                // Passes the view, path and listener, any of which may be null, to the static
                // PAGView.a with no checks of its own.
                val view = o as PAGView?
                val path = p as String?
                val loadListener = q as PAGFile.LoadListener?
                PAGView.a(view, path, loadListener)
            }
        }
    }
}
