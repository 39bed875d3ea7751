/*
 * Activity lifecycle hook that copies route data from launching intents into each activity and
 * reports results back to the Router. On creation and on each new intent, the route id, scheme and
 * options extras go onto decor view tags. For activities that supply an availability, they also go
 * onto BaseModel tags, and intent-change and finishing listeners are registered again. On resume,
 * routes whose options set resultAfterOpen complete their pending deferred early. On destroy, or
 * when a finishing listener fires on a finishing activity, the stored result goes to
 * router.setResult.
 */
package com.beldalix.basics.router

import com.beldalix.basics.R

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.alibaba.fastjson.JSON
import com.beldalix.boost.base.BaseActivity
import com.beldalix.boost.base.BaseModel
import com.beldalix.core.base.ActivityHookAdapter
import com.beldalix.core.ibasics.AvailabilityProvider
import app.ext.activities
import app.ext.routeIdSet
import app.ext.unregisterKeys

internal class RouterActivityCallbacks(val router: Router) : ActivityHookAdapter() {
    override fun onDestroyed(activity: Activity) {
        dispatchResult(activity)
    }

    override fun onResumed(activity: Activity) {
        // 对设置了resultAfterOpen的路由，页面打开后即回传结果
        activity.activities.forEach {
            val json = activity.window.decorView.getTag(R.id.router_tag_opt) as? String
            // A missing options tag, or a flag that is missing or false, skips completion.
            // Removing the deferred from the map means each one completes at most once.
            if (json != null && JSON.parseObject(json).getBoolean("resultAfterOpen") == true) {
                Router.pageResultDeferredMap.remove(it as String)?.let { deferred ->
                    deferred.complete(
                        PageResult((activity as? AvailabilityProvider)?.let { provider -> (provider as BaseActivity).routePageId }, 2)
                    )
                }
            }
        }
    }

    fun dispatchResult(activity: Activity) {
        if (activity is AvailabilityProvider) {
            // Dispatch is skipped only when availability exists and reports not available. The
            // result comes from the model's registered-result tag, or from the decor view tag when
            // there is no availability or no registered result.
            if (activity.availability?.isAvailable() != false) router.setResult(activity, activity.availability?.let { (it as BaseModel).tags["_Key_Registered_Result_"] } ?: activity.window.decorView.getTag(R.id.router_tag_result))
        } else {
            router.setResult(activity, activity.window.decorView.getTag(R.id.router_tag_result))
        }
    }

    override fun onCreated(activity: Activity, savedInstanceState: Bundle?) {
        this.bindInfoFromIntent(activity, activity.intent)
    }

    fun bindInfoFromIntent(activity: Activity, intent: Intent) {
        intent.getStringExtra("_igfRouteId_")?.let { activity.activities.add(it) }
        intent.getStringExtra("_Key_Route_Scheme_")?.let { activity.window.decorView.setTag(R.id.router_tag_scheme, it) }
        intent.getStringExtra("_Key_Route_Opt_")?.let { activity.window.decorView.setTag(R.id.router_tag_opt, it) }

        val availability = (activity as? AvailabilityProvider)?.availability
        if (availability != null) {
            // An activity with an availability must be a BaseActivity, or this cast throws.
            val baseActivity = activity as BaseActivity
            activity.window.decorView.setTag(R.id.router_tag_pageId, baseActivity.routePageId)

            intent.getStringExtra("_igfRouteId_")?.let {
                availability.routeIdSet.add(it)
                (availability as BaseModel).tags["_igfRouteSetResult_"] = ResultDispatcher(availability, activity)
            }
            intent.getStringExtra("_Key_Route_Scheme_")?.let { (availability as BaseModel).tags["_Key_Route_Scheme_"] = it }
            intent.getStringExtra("_Key_Route_Opt_")?.let { (availability as BaseModel).tags["_Key_Route_Opt_"] = it }
            val pageId = baseActivity.routePageId
            if (pageId != null) {
                (availability as BaseModel).tags["_Key_Route_Page_ID_"] = pageId
            } else {
                (availability as BaseModel).tags.remove("_Key_Route_Page_ID_")
            }

            //重建后进行重新注册操作
            availability.unregisterKeys.forEach { (it as () -> Unit)() }
            availability.unregisterKeys.clear()
            availability.unregisterKeys.add(
                baseActivity.addIntentChangedListener { act, newIntent ->
                    this.bindInfoFromIntent(act, newIntent)
                }
            )
            availability.unregisterKeys.add(
                baseActivity.addFinishingListener {
                    // Only a finishing activity dispatches its result from this listener.
                    if (activity.isFinishing) {
                        this.dispatchResult(activity)
                    }
                }
            )
        }
    }
}
