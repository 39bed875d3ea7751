/*
 * 加载慢了才显示转圈圈: waits 250 ms so that a session id arriving within that time shows no spinner. If the
 * id is still null, it shows the progress view, then observes the id for the activity's lifecycle
 * so ProgressVisibilityCallback hides the view once the id is set.
 */
package com.beldalix.fleamarket.chat

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import kotlinx.coroutines.delay

/**
 * 加载慢了才显示转圈圈
 */
private suspend fun showProgressAfterDelay(
    model: ChatModel,
    progress: View,
    act: AppCompatActivity
) {
    delay(250)
    if (model.sessionId.value == null) {
        progress.visibility = View.VISIBLE
    }

    model.sessionId.observe(
        act,
        Observer(ProgressVisibilityCallback(progress))
    )
}
