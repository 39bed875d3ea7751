/*
 * Bundles many small callbacks into one class. Each instance captures two values in first_ and
 * second_, and the methods shared by several uses branch on kind_, so one object can act as a
 * camera transformation listener, a future-completer setup, a protobuf-rewriting function, a
 * database step or an in-app message display hook. Every branch casts first_, second_ and its
 * input to the types it expects, so an instance must only reach the method that matches the kind
 * it was built with, or a ClassCastException follows. The in-app messaging path runs through the
 * class twice: kind 20 of apply_2 wraps the cached campaigns in a Maybe pipeline and, when data
 * collection is allowed, builds a kind 22 instance that makes the gRPC fetch and bounds the
 * reply's expiration.
 */
package androidx.camera.camera2.internal

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.Surface
import androidx.camera.core.impl.`DeferrableSurface$SurfaceClosedException`
import androidx.camera.core.processing.util.`GLUtils$InputFormat`
import com.google.android.datatransport.runtime.firebase.transport.`LogEventDropped$Reason`
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplay
import com.google.protobuf.`GeneratedMessageLite$MethodToInvoke`
import com.beldalix.boost.modular.MainActivity
import com.beldalix.fleamarket.main.pool.FishPoolModel
import io.grpc.`MethodDescriptor$MethodType`
import java.io.File
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/**
 * Only apply_2, e, execute and apply read kind_. The other overrides depend on first_ and second_
 * alone, whatever kind the instance carries.
 */
class p_2(
    val kind_: Int,
    val first_: Any?,
    val second_: Any?
) :
    X.a,
    androidx.concurrent.futures.i_2,
    androidx.camera.core.w0_2,
    com.facebook.appevents.internal.i_2,
    J5.a,
    p7.a,
    FirebaseInAppMessagingDisplay,
    i9.h_2,
    k6.b_2,
    androidx.swiperefreshlayout.widget.i_2 {

    /**
     * YUV is chosen only when both surfaceRequest.c.a() and transformationInfo.d hold; otherwise
     * the format is DEFAULT. The two d0.i_2 calls run on every invocation, but
     * renderer.l(renderer.m) runs only when the format actually changes, so a repeated call with
     * the same format does no extra renderer work.
     */
    override fun a(transformationInfo: androidx.camera.core.l_2) {
        val processor = first_ as b0.h_2
        val surfaceRequest = second_ as androidx.camera.core.x0_2
        var format = `GLUtils$InputFormat`.DEFAULT
        if (surfaceRequest.c.a() && transformationInfo.d) {
            format = `GLUtils$InputFormat`.YUV
        }
        val renderer = processor.a
        d0.i_2.d(renderer.a_4, true)
        d0.i_2.c(renderer.c)
        if (renderer.l != format) {
            renderer.l = format
            renderer.l(renderer.m)
        }
    }

    /**
     * kind_ selects one of five protobuf transformations: 18, 19, 20 and 22, with every other
     * value taking the rate-limit branch.
     */
    override fun apply_2(input: Any?): Any? {
        when (kind_) {
            // Copies the stored impression list into a builder, appends the captured impression
            // and writes the result through storageClient.a.b. The follow-up built with flag 0 is
            // chained with .c so that it runs after the write.
            18 -> {
                val storageClient = first_ as k7.t_2
                val impression = second_ as B7.c_2
                val impressions = input as B7.f_2
                val builder = B7.f_2.u(impressions)
                // Every write to a builder's o in this file is preceded by d(), and the pairing is
                // kept at each setter below.
                builder.d()
                B7.f_2.q(impression, builder.o as B7.f_2)
                val updated = builder.b() as B7.f_2
                return storageClient.a.b(updated).c(k7.s_2(storageClient, updated, 0))
            }

            // Rebuilds the list from an empty builder and keeps only the impressions whose s() id
            // is not in clearedIds, in their original order. For example, ids [a, b, c] with
            // cleared {b} become [a, c]; an empty clearedIds copies every entry, and duplicates
            // survive.
            19 -> {
                val storageClient = first_ as k7.t_2
                val clearedIds = second_ as HashSet<*>
                val impressions = input as B7.f_2
                com.facebook.appevents.internal.d_2.g("Existing impressions: " + impressions.toString())
                val builder = B7.f_2.t()
                @Suppress("UNCHECKED_CAST")
                for (impression in impressions.r() as Iterable<B7.c_2>) {
                    if (!clearedIds.contains(impression.s())) {
                        builder.d()
                        B7.f_2.q(impression, builder.o as B7.f_2)
                    }
                }
                val updated = builder.b() as B7.f_2
                com.facebook.appevents.internal.d_2.g("New cleared impression list: " + updated.toString())
                return storageClient.a.b(updated).c(k7.s_2(storageClient, updated, 1))
            }

            // Produces a Maybe of campaigns. With data collection off, no fetch is attempted.
            20 -> {
                val manager = first_ as k7.A_2
                val cachedCampaigns = second_ as f9.i_2
                val impressions = input as B7.f_2
                val result: f9.i_2
                if (!manager.n.a()) {
                    com.facebook.appevents.internal.d_2.h("Automatic data collection is disabled, not attempting campaign fetch from service.")
                    val emptyBuilder = B7.o_2.u()
                    emptyBuilder.d()
                    B7.o_2.q(emptyBuilder.o as B7.o_2, 1L)
                    result = f9.i_2.b(emptyBuilder.b() as B7.o_2)
                } else {
                    val cacheFilter = L6.b_2(8)
                    // The cached Maybe passes through v_2 with a filter and then through k_2 with
                    // a kind 22 instance. That instance receives a k7.d_2 installation value as
                    // its apply_2 input.
                    val filtered = io.reactivex.internal.operators.maybe.v_2(cachedCampaigns, cacheFilter, 1)
                    val fetch = p_2(22, manager, impressions)
                    val fetched: f9.i_2 = io.reactivex.internal.operators.maybe.k_2(filtered, fetch, 1)
                    val emptyBuilder = B7.o_2.u()
                    emptyBuilder.d()
                    B7.o_2.q(emptyBuilder.o as B7.o_2, 1L)
                    // If the fetch yields nothing, e substitutes the empty response with
                    // expiration 1L.
                    val withFallback = fetched.e(f9.i_2.b(emptyBuilder.b() as B7.o_2))
                    val successLogger = L6.b_2(7)
                    val noOp = io.reactivex.internal.functions.c_2.d
                    val logged = io.reactivex.internal.operators.maybe.u_2(withFallback, successLogger, noOp)
                    val managerAction = k7.u_2(manager, 1)
                    val managed = io.reactivex.internal.operators.maybe.u_2(logged, managerAction, noOp)
                    val firstListener = a7.x_2(manager.j, 2)
                    val firstNotified = io.reactivex.internal.operators.maybe.u_2(managed, firstListener, noOp)
                    val secondListener = a7.x_2(manager.k, 3)
                    val secondNotified = io.reactivex.internal.operators.maybe.u_2(firstNotified, secondListener, noOp)
                    val errorLogger = L6.b_2(8)
                    val errorLogged = io.reactivex.internal.operators.maybe.u_2(secondNotified, noOp, errorLogger)
                    val emptyMaybe = io.reactivex.internal.operators.maybe.e_2.n
                    val fallback = V0.d_2(emptyMaybe, 5)
                    // t_2 combines the chain with the fallback built from the empty Maybe.
                    result = io.reactivex.internal.operators.maybe.t_2(errorLogged, fallback)
                }
                return result
            }

            // Sends a blocking unary FetchEligibleCampaigns call. The request carries the project
            // number, the impressions already recorded, client info (SDK level, locale, time zone,
            // app version) and app info (app id, installation id and token).
            22 -> {
                val manager = first_ as k7.A_2
                val impressions = second_ as B7.f_2
                val installation = input as k7.d_2
                val apiClient = manager.e
                com.facebook.appevents.internal.d_2.h("Fetching campaigns from service.")
                val providerInstaller = apiClient.e
                try {
                    // Play-services installer failures are printed and swallowed, so the fetch
                    // still proceeds.
                    h6.a.a(providerInstaller.a)
                } catch (e: GooglePlayServicesNotAvailableException) {
                    e.printStackTrace()
                } catch (e: GooglePlayServicesRepairableException) {
                    e.printStackTrace()
                }
                val grpcClient = apiClient.a.get() as k7.p_2
                val requestBuilder = B7.l_2.v()
                val firebaseApp = apiClient.b
                firebaseApp.a()
                val projectNumber = firebaseApp.c.e
                requestBuilder.d()
                B7.l_2.q(requestBuilder.o as B7.l_2, projectNumber)
                val alreadySeen = impressions.r()
                requestBuilder.d()
                B7.l_2.r(requestBuilder.o as B7.l_2, alreadySeen)
                val clientInfoBuilder = J6.c_2.u()
                val sdkVersion = Build.VERSION.SDK_INT.toString()
                clientInfoBuilder.d()
                J6.c_2.s(clientInfoBuilder.o as J6.c_2, sdkVersion)
                val locale = Locale.getDefault().toString()
                clientInfoBuilder.d()
                J6.c_2.t(clientInfoBuilder.o as J6.c_2, locale)
                val timeZoneId = TimeZone.getDefault().id
                clientInfoBuilder.d()
                J6.c_2.r(clientInfoBuilder.o as J6.c_2, timeZoneId)
                val context = apiClient.c
                // versionName becomes null when the package lookup fails. TextUtils.isEmpty then
                // skips the field for both null and an empty string, so the request carries no
                // version.
                val versionName: String? = try {
                    context.packageManager.getPackageInfo(context.packageName, 0).versionName
                } catch (e: PackageManager.NameNotFoundException) {
                    Log.e("FIAM.Headless", "Error finding versionName : " + e.message)
                    null
                }
                if (!TextUtils.isEmpty(versionName)) {
                    clientInfoBuilder.d()
                    J6.c_2.q(clientInfoBuilder.o as J6.c_2, versionName)
                }
                val clientInfo = clientInfoBuilder.b() as J6.c_2
                requestBuilder.d()
                B7.l_2.s(requestBuilder.o as B7.l_2, clientInfo)
                val appInfoBuilder = B7.i_2.t()
                val app = apiClient.b
                app.a()
                val appId = app.c.b
                appInfoBuilder.d()
                B7.i_2.q(appInfoBuilder.o as B7.i_2, appId)
                val installationId = installation.a
                appInfoBuilder.d()
                B7.i_2.r(appInfoBuilder.o as B7.i_2, installationId)
                val installationToken = installation.b.a
                appInfoBuilder.d()
                B7.i_2.s(appInfoBuilder.o as B7.i_2, installationToken)
                val appInfo = appInfoBuilder.b() as B7.i_2
                requestBuilder.d()
                B7.l_2.t(requestBuilder.o as B7.l_2, appInfo)
                val request = requestBuilder.b() as B7.l_2
                val stubHolder = grpcClient.a
                val unit: TimeUnit? = TimeUnit.MILLISECONDS
                val channel = stubHolder.n as io.grpc.e_2
                val callOptions = stubHolder.o as io.grpc.d_2
                if (unit == null) {
                    throw NullPointerException("units")
                }
                // The deadline is 30000 ms, converted to nanoseconds (30 s). It is applied to a
                // copy of the stub's call options, and the stored options are left unchanged.
                val deadline = io.grpc.w_2(unit.toNanos(30000L))
                val optionsBuilder = io.grpc.d_2.b(callOptions)
                optionsBuilder.c = deadline
                val deadlineOptions = io.grpc.d_2(optionsBuilder)
                com.google.common.base.z_2.m(channel, "channel")
                // Double-checked lazy setup of the method descriptor cached in B7.q_2.a_4. The
                // second read under the class lock stops two racing threads from each building and
                // storing a descriptor.
                var method = B7.q_2.a_4
                if (method == null) {
                    synchronized(B7.q_2::class.java) {
                        method = B7.q_2.a_4
                        if (method == null) {
                            val type = `MethodDescriptor$MethodType`.UNARY
                            val fullMethodName = io.grpc.i0_2.a(
                                "google.internal.firebase.inappmessaging.v1.sdkserving.InAppMessagingSdkServing",
                                "FetchEligibleCampaigns"
                            )
                            val requestDefault = B7.l_2.u()
                            val requestMarshaller = V8.b_2(requestDefault)
                            val responseDefault = B7.o_2.r()
                            val responseMarshaller = V8.b_2(responseDefault)
                            method = io.grpc.i0_2(type, fullMethodName, requestMarshaller, responseMarshaller, true)
                            B7.q_2.a_4 = method
                        }
                    }
                }
                // The call blocks until a reply or the deadline. Any gRPC failure is thrown out of
                // apply_2 into the surrounding Maybe chain.
                var response = io.grpc.stub.d_2.a(channel, method, deadlineOptions, request) as B7.o_2
                val expiration = response.s()
                val now = System.currentTimeMillis()
                // The reply is kept only if its expiration lies between one minute and three days
                // after the current time, each bound read with its own clock call. For example,
                // with now = 1,000,000 ms an expiration of 1,030,000 fails the one-minute bound
                // and becomes 1,000,000 + 86,400,000, while 1,100,000 passes.
                if (expiration >= TimeUnit.MINUTES.toMillis(1L) + now) {
                    val expirationAgain = response.s()
                    val nowAgain = System.currentTimeMillis()
                    if (expirationAgain <= TimeUnit.DAYS.toMillis(3L) + nowAgain) {
                        return response
                    }
                }
                // An expiration outside the accepted window is replaced by one day from now.
                val responseBuilder =
                    response.f(`GeneratedMessageLite$MethodToInvoke`.NEW_BUILDER) as com.google.protobuf.P_2
                // The new builder is filled from response unless responseBuilder.n already equals
                // it. The expiration is then overwritten.
                if (!responseBuilder.n.equals(response)) {
                    responseBuilder.d()
                    com.google.protobuf.P_2.e(responseBuilder.o, response)
                }
                val campaignsBuilder: com.google.protobuf.P_2 = responseBuilder as B7.n_2
                val currentTime = System.currentTimeMillis()
                val expiresAt = TimeUnit.DAYS.toMillis(1L) + currentTime
                campaignsBuilder.d()
                B7.o_2.q(campaignsBuilder.o as B7.o_2, expiresAt)
                response = campaignsBuilder.b() as B7.o_2
                return response
            }

            else -> {
                // Increments the counter for one rate limit and stores it back in the limits map
                // under rateLimit.a. The new count is read from the original counter, so a v() of
                // 4 is stored as 5.
                val limits = first_ as k7.P_2
                val rateLimit = second_ as o7.b_2
                val counter = input as k7.M_2
                val counterBuilder = k7.M_2.x(counter)
                counterBuilder.d()
                // r() is applied to the copied counter before the count is written.
                k7.M_2.r(counterBuilder.o as k7.M_2)
                val count = counter.v() + 1L
                counterBuilder.d()
                k7.M_2.q(counterBuilder.o as k7.M_2, count)
                val updatedCounter = counterBuilder.b() as k7.M_2
                val limitsBuilder = k7.P_2.t(limits)
                val key = rateLimit.a
                limitsBuilder.d()
                k7.P_2.q(limitsBuilder.o as k7.P_2).put(key, updatedCounter)
                return limitsBuilder.b() as k7.P_2
            }
        }
    }

    /**
     * Loads FishPoolModel data for the activity, passing 3.
     */
    override fun b() {
        val model = first_ as FishPoolModel
        val activity = second_ as MainActivity
        model.loadData(activity, 3)
    }

    /**
     * The request and the file are stored on slave before h runs, so the runnable sees both. When
     * h is null, nothing runs.
     */
    override fun c(file: File) {
        val slave = first_ as i5.d_2
        val request = second_ as i5.b_2
        slave.g = request
        slave.f = file
        val onReady = slave.h
        onReady?.run()
    }

    /**
     * Removes the key from store.b while holding the store's lock. The task is returned unchanged,
     * so the next stage receives the same task.
     */
    override fun d(task: k6.h_2?): Any? {
        val store = first_ as com.google.firebase.messaging.r_2
        val key = second_ as String?
        synchronized(store) {
            store.b.remove(key)
            return task
        }
    }

    /**
     * Only one message is shown at a time: the message and callbacks are stored before i(activity)
     * runs. While w is set, later messages are only logged, and their callbacks are never invoked.
     */
    override fun displayMessage(inAppMessage: o7.h_2?, callbacks: a7.z_2?) {
        val display = first_ as c7.d_2
        val activity = second_ as Activity?
        if (display.w == null) {
            display.w = inAppMessage
            display.x = callbacks
            display.i(activity)
        } else {
            b4.b_2.x("Active FIAM exists. Skipping trigger")
        }
    }

    /**
     * Each branch hands completer to work that will resolve it and returns a text label for the
     * future. Any kind not listed, such as 3 or 6, takes the else branch.
     */
    override fun e(completer: androidx.concurrent.futures.h_2): Any? {
        when (kind_) {
            0 -> {
                val session = first_ as N_2
                val request = second_ as U_2
                request.b(k_2(session, completer))
                return "submitStillCapture"
            }

            1 -> {
                val screenFlash = first_ as S_2
                val reference = second_ as AtomicReference<*>
                // The flash work runs on the executor from b4.a.B(), not on the calling thread.
                b4.a.B().execute(g_2(screenFlash, 1, reference, completer))
                return "OnScreenFlashStart"
            }

            2 -> {
                val zoomControl = first_ as V0_2
                val zoomState = second_ as androidx.camera.core.C0_2
                val task = g_2(zoomControl, 2, completer, zoomState)
                zoomControl.b.execute(task)
                return "setZoomRatio"
            }

            4 -> {
                val cameraX = first_ as androidx.camera.core.v_2
                val context = second_ as android.content.Context
                // startTime is read before the init task is queued and is passed along with it.
                // The same executor is also handed to the task.
                val startTime = SystemClock.elapsedRealtime()
                val executor: Executor = cameraX.d
                executor.execute(androidx.camera.core.u_2(cameraX, context, executor, 1, completer, startTime))
                return "CameraX initInternal"
            }

            5 -> {
                val surfaceRequest = first_ as androidx.camera.core.x0_2
                @Suppress("UNCHECKED_CAST")
                val reference = second_ as AtomicReference<Any?>
                // Kind 5 only parks the completer in the reference, and nothing here completes it.
                reference.set(completer)
                return "SurfaceRequest-surface-recreation(" + surfaceRequest.hashCode() + ")"
            }

            7 -> {
                val imageProcessor = first_ as m4.d_2
                val frame = second_ as androidx.appcompat.app.j_2
                (imageProcessor.o as Executor).execute(g_2(imageProcessor, 7, frame, completer))
                return "InternalImageProcessor#process " + frame.hashCode()
            }

            8 -> {
                androidx.camera.lifecycle.d_2.a(
                    first_ as androidx.camera.lifecycle.d_2,
                    second_ as androidx.camera.core.v_2,
                    completer
                )
                return "ProcessCameraProvider-initializeCameraX"
            }

            9 -> {
                val textureViewImpl = first_ as g0.u_2
                val surface = second_ as Surface
                v.c_2.C("TextureViewImpl", "Surface set on Preview.")
                textureViewImpl.h.a(surface, b4.a.q(), g0.q_2(completer, 1))
                return "provideSurface[request=" + textureViewImpl.h + " surface=" + surface + "]"
            }

            else -> {
                androidx.privacysandbox.ads.adservices.java.internal.a.a(
                    first_ as kotlinx.coroutines.H_2,
                    second_,
                    completer
                )
                // second_ serves both as the value given to the helper and as the returned label.
                return second_
            }
        }
    }

    /**
     * guard supplies the event store for both branches: field c for kind 14 and field i for the
     * others.
     */
    override fun execute(): Any? {
        val guard = first_ as H5.g_2
        when (kind_) {
            14 -> {
                val events = second_ as Iterable<*>
                val eventStore = guard.c as I5.j_2
                // An empty id list sends no statement. Otherwise, I5.j_2.L renders the ids into
                // the IN clause.
                if (events.iterator().hasNext()) {
                    val query = "DELETE FROM events WHERE _id in " + I5.j_2.L(events)
                    eventStore.m().compileStatement(query).execute()
                }
                return null
            }

            else -> {
                val droppedCounts = second_ as Map<*, *>
                // Records one dropped-event count per map entry, keyed by the entry key, with a
                // fixed reason. Each value must be an Int, or the cast throws partway through the
                // loop.
                for (entry in droppedCounts.entries) {
                    val count = (entry.value as Int).toLong()
                    val reason = `LogEventDropped$Reason`.INVALID_PAYLOD
                    val key = entry.key as String?
                    val eventStore = guard.i as I5.j_2
                    eventStore.o(w0_2(count, key, 3, reason))
                }
                return null
            }
        }
    }

    /**
     * Forwards the event to both listeners in order. If the first throws, the second is never
     * called.
     */
    override fun f(event: p7.c_2) {
        val firstListener = first_ as p7.a
        val secondListener = second_ as p7.a
        firstListener.f(event)
        secondListener.f(event)
    }

    /**
     * Starts a background task for appId only when settings is non-null with h set and the flag
     * read from Z4.W_2.g.a() is true. Each block first checks s5.a.b for its class or instance,
     * and any Throwable goes to s5.a.a instead of escaping.
     */
    fun g() {
        val settings = first_ as o5.E_2?
        val appId = second_ as String?
        if (!s5.a.b(c5.d_2::class.java)) {
            try {
                var playServicesAvailable = false
                val checkEnabled = settings != null && settings.h
                if (!s5.a.b(Z4.W_2::class.java)) {
                    try {
                        // e() runs before the flag is read. If either call throws, the flag stays
                        // false and the task is not started.
                        Z4.W_2.a_4.e()
                        playServicesAvailable = Z4.W_2.g.a()
                    } catch (e: Throwable) {
                        s5.a.a(Z4.W_2::class.java, e)
                    }
                }
                // The background task is started at most once.
                if (checkEnabled && playServicesAvailable) {
                    val instance = c5.d_2.a_4
                    if (!s5.a.b(instance)) {
                        try {
                            if (!c5.d_2.h) {
                                // The flag is set before the task is submitted, so it stays true
                                // even if execute throws.
                                c5.d_2.h = true
                                Z4.C_2.e().execute(com.facebook.appevents.cloudbridge.i_2(appId, 1))
                            }
                        } catch (e: Throwable) {
                            s5.a.a(instance, e)
                        }
                    }
                }
            } catch (e: Throwable) {
                s5.a.a(c5.d_2::class.java, e)
            }
        }
    }

    /**
     * kind_ selects how a future is derived: kinds 0, 1 and 2, with every other value taking the
     * capture branch.
     */
    override fun apply(input: Any?): com.google.common.util.concurrent.L_2 {
        when (kind_) {
            0 -> {
                val session = first_ as i0_2
                val surface = second_ as androidx.camera.core.impl.I_2
                // The session and the surface each get a() before session.m() supplies the
                // returned future.
                session.a()
                surface.a()
                return session.m()
            }

            1 -> {
                first_ as S_2
                val future = second_ as com.google.common.util.concurrent.L_2
                // Three seconds becomes 3000 ms, which X.h_2 applies to the captured future.
                val timeoutMillis = TimeUnit.SECONDS.toMillis(3L)
                return androidx.camera.core.d_2.s(X.h_2(timeoutMillis, future, null))
            }

            2 -> {
                val session = first_ as O0_2
                val deferrableSurfaces = second_ as List<*>
                val surfaces = input as List<*>
                v.c_2.C("SyncCaptureSessionBase", "[" + session + "] getSurface done with results: " + surfaces)
                val future: X.p_2
                // The surfaces list is matched to deferrableSurfaces by index. An empty list fails
                // with IllegalArgumentException, and a null fails with SurfaceClosedException
                // naming the surface at the first null. For example, [s0, null, null] reports
                // deferrableSurfaces[1].
                if (surfaces.isEmpty()) {
                    val error = IllegalArgumentException("Unable to open capture session without surfaces")
                    future = X.m_2(error)
                } else if (surfaces.contains(null)) {
                    val closedSurface = deferrableSurfaces[surfaces.indexOf(null)] as androidx.camera.core.impl.I_2
                    val error = `DeferrableSurface$SurfaceClosedException`("Surface closed", closedSurface)
                    future = X.m_2(error)
                } else {
                    future = X.l_2.d(surfaces)
                }
                return future
            }

            else -> {
                val captureAdapter = first_ as f0.i_2
                val captureConfigs = second_ as List<*>
                // Only the first capture config is read, so the list must be non-empty. The
                // options E_2.j and E_2.i default to 100 and 0 when unset.
                val jpegQuality = (captureConfigs[0] as androidx.camera.core.impl.E_2).b
                    .k(androidx.camera.core.impl.E_2.j, 100) as Int
                val rotationDegrees = (captureConfigs[0] as androidx.camera.core.impl.E_2).b
                    .k(androidx.camera.core.impl.E_2.i, 0) as Int
                val pipeline = (captureAdapter.c.o as f0.d_2).s
                val future: com.google.common.util.concurrent.L_2
                // Without a pipeline, a failed future is returned, and nothing is thrown.
                if (pipeline != null) {
                    future = (pipeline.o as b0.s_2).d(jpegQuality, rotationDegrees)
                } else {
                    val error = Exception("Failed to take picture: pipeline is not ready.")
                    future = X.m_2(error)
                }
                return future
            }
        }
    }
}
