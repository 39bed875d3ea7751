/*
 * Keeps live activities in creation order and keeps the environment's currentActivity pointing at
 * a visible one. A resume sets it directly. A stop falls back to the newest tracked activity that
 * is still RESUMED.
 */
package com.beldalix.boost

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.beldalix.core.base.ActivityHookAdapter
import com.beldalix.core.util.DebugLogger

internal class ActivityTracker(
    private val env: BeldaLixEnv,
) : ActivityHookAdapter() {
    private val activities = ArrayDeque<Activity>()
    override fun onCreated(act: Activity, savedInstanceState: Bundle?) {
        activities.add(act)
    }

    override fun onDestroyed(act: Activity) {
        activities.remove(act)
    }
    override fun onResumed(act: Activity) {
        env.currentActivity = act
        DebugLogger.log("BeldaLixEnv", false) { "onActivityResumed $act" }
    }
    /**
     * Only AppCompatActivity instances can qualify. If none is resumed, currentActivity keeps its
     * previous value, which may be the activity that just stopped.
     */
    override fun onStopped(act: Activity) {
        // 回退到最近一个仍处于 RESUMED 状态的 Activity
        val fallback = activities.reversed().firstOrNull {
            (it as? AppCompatActivity)?.lifecycle?.currentState == Lifecycle.State.RESUMED
        }
        fallback?.let {
            env.currentActivity = it
            DebugLogger.log("BeldaLixEnv", false) { "onActivityStopped $it" }
        }
    }
}
