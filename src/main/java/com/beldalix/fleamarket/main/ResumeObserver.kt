/*
 * Runs the popup's resume check with the activity and model each time the observed lifecycle
 * resumes: directly when the app-boot Deferred is already complete, otherwise through
 * whenAppBootCompleted on the activity's lifecycle scope.
 */
package com.beldalix.fleamarket.main

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.whenAppBootCompleted
import kotlinx.coroutines.Deferred
import androidx.lifecycle.lifecycleScope

class ResumeObserver(
    val activity: MainActivity,
    val model: MainModel,
    val popup: PostPopup
): DefaultLifecycleObserver {

    override fun onResume(owner: LifecycleOwner) {
        activity.apply {
            if ((moduleCenter().appStatus().appBootCompleted as Deferred<*>).isCompleted) {
                popup.onResumeCheck(this, model)
            } else {
                whenAppBootCompleted(lifecycleScope) { popup.onResumeCheck(activity, model) }
            }
        }
    }
}
