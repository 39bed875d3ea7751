/*
 * Builds an Intent that opens one fixed Activity class for a route scheme, and optionally starts
 * it and waits for its result. Each intent gets a route id, which is copied into the extras, the
 * query, any route URL and the data URI. createIntent only returns the intent. createIntentSuspend
 * builds the same intent and stores a CompletableDeferred in Router.pageResultDeferredMap under
 * the id. It then starts the Activity and suspends until that deferred is completed with a
 * PageResult.
 */
package com.beldalix.basics.router

import com.beldalix.basics.R

import android.app.Activity
import android.app.ActivityOptions
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.context.AppHelper
import com.alibaba.fastjson.JSON
import com.beldalix.core.ibasics.Result2
import com.beldalix.core.ibasics.ResultCode
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.updateQueryParams
import kotlinx.coroutines.CompletableDeferred

internal class ActivityRouteHandler(val actClass: Class<out Activity>, val targetScheme: String) :
    IntentProvider {

    override fun createIntent(
        ctx: Context, query: Map<String, Any?>?, options: Map<String, Any?>?
    ): Intent {
        val intent = Intent(ctx, actClass)

        // The id is the current time in milliseconds, an underscore and the intent's hash code, as
        // in "<millis>_<hash>". It is the key for the result deferred.
        val id = System.currentTimeMillis().toString() + "_" + intent.hashCode()
        intent.putExtra("_igfRouteId_", id)
        intent.putExtra("_Key_Route_Scheme_", targetScheme)

        // queryFix starts with the id and then takes the caller's query on top, so a
        // caller-supplied "_igfRouteId_" replaces the generated one in the URI.
        val queryFix: MutableMap<String, Any?> = mutableMapOf()
        queryFix["_igfRouteId_"] = id
        query?.let { queryFix.putAll(it) }

        if (query != null) {
            // This extra holds the caller's query as given; only queryFix, used for the URI, gets
            // the id and the rewritten route URL.
            intent.putExtra("_Key_Route_Query_", JSON.toJSONString(query))
            if (query.containsKey("_igfRouteUrl_")) {
                val url = query["_igfRouteUrl_"].toString()
                val uri = Uri.parse(url)
                // The route URL keeps its other parameters and gains the route id as a query
                // parameter.
                val urlFix = uri.updateQueryParams { this["_igfRouteId_"] = id }
                queryFix["_igfRouteUrl_"] = urlFix.toString()
            }
        }
        if (options != null) {
            intent.putExtra("_Key_Route_Opt_", JSON.toJSONString(options))
        }
        intent.data = Uri.parse(buildUri(targetScheme, queryFix, options))
        // Android requires FLAG_ACTIVITY_NEW_TASK when an Activity is started from a non-Activity
        // context.
        if (ctx !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        return intent
    }

    override suspend fun createIntentSuspend(
        context: Context, query: Map<String, Any?>?, options: Map<String, Any?>?
    ): Result2 {
        val intent = Intent(context, actClass)
        val id = System.currentTimeMillis().toString() + "_" + intent.hashCode()
        intent.putExtra("_igfRouteId_", id)
        intent.putExtra("_Key_Route_Scheme_", targetScheme)

        val queryFix: MutableMap<String, Any?> = mutableMapOf()
        queryFix["_igfRouteId_"] = id
        query?.let { queryFix.putAll(it) }

        if (query != null) {
            intent.putExtra("_Key_Route_Query_", JSON.toJSONString(query))
            if (query.containsKey("_igfRouteUrl_")) {
                val url = query["_igfRouteUrl_"].toString()
                val uri = Uri.parse(url)
                val urlFix = uri.updateQueryParams { this["_igfRouteId_"] = id }
                queryFix["_igfRouteUrl_"] = urlFix.toString()
            }
        }
        if (options != null) {
            intent.putExtra("_Key_Route_Opt_", JSON.toJSONString(options))
        }
        intent.data = Uri.parse(buildUri(targetScheme, queryFix, options))
        if (context !is Activity) {

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // Completed with the page result once the started page finishes
        val deferred = CompletableDeferred<PageResult>()

        // The deferred is stored before startActivity, so it is already in the map by the time the
        // started page can run.
        Router.pageResultDeferredMap[id] = deferred
        var observeResultEndFromStartFinishActivityCallback: RouteResultCleaner? = null

        val app = context.applicationContext as Application

        try {

            // This needs an Activity context and the Boolean true; a string "true" does not match.
            if (context is Activity && options?.get("finishAfterOpen") == true) {
                observeResultEndFromStartFinishActivityCallback = RouteResultCleaner(
                    context, app
                )
                AppHelper.registerLifecycleCallbacks(
                    app, observeResultEndFromStartFinishActivityCallback
                )
            }

            // Only an explicit false disables the default transition; a missing or null value
            // takes the else branch.
            if (options?.get("animate") == false && context is Activity) {

                val opt = ActivityOptions.makeCustomAnimation(
                    context, R.anim.router_curtain_hide, R.anim.router_curtain_hide
                )

                context.startActivity(intent, opt.toBundle())
                context.overridePendingTransition(
                    R.anim.router_curtain_hide, R.anim.router_curtain_hide
                )

            } else {
                context.startActivity(intent)
            }

            // The calling Activity is finished after the start call, not before it.
            if (options?.get("popBeforeOpen") == true && context is Activity) {
                context.finish()
            }

        } catch (e: Throwable) {
            // On any throwable, the handler logs it and drops the map entry. It also completes the
            // deferred with an empty PageResult and unregisters the cleaner, then reports
            // NotFound.
            DebugLogger.log("IGFRouter", false) { e.stackTraceToString() }

            Router.pageResultDeferredMap.remove(id)
            deferred.complete(PageResult(null, null))
            observeResultEndFromStartFinishActivityCallback?.let {
                AppHelper.unregisterLifecycleCallbacks(app, it)
            }
            return RouteResultImpl(code = ResultCode.NotFound, data = null)
        }


        // There is no timeout here, so the caller stays suspended until the deferred is completed.
        val pr = deferred.await()
        return RouteResultImpl(code = ResultCode.Success, data = pr.result)
    }
}
