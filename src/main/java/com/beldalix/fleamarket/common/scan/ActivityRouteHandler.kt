package com.beldalix.fleamarket.common.scan

import androidx.appcompat.app.AppCompatActivity
import app.bridge.openUrl
import com.beldalix.boost.moduleCenter
import com.beldalix.core.util.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

object ActivityRouteHandler: QrScanProcessor {

    override suspend fun handle(
        activity: AppCompatActivity,
        content: String,
        launch: (suspend CoroutineScope.()->Unit)->Job,
        onDone: (Any?) -> Unit
    ): Boolean {
        return if (content.lowercase().startsWith("beldalix://")) {
            try {
                activity.moduleCenter.router().let { router->
                    router.openUrl(activity, content, options = mapOf(
                        "finishAfterOpen" to true
                    ))
                }
                onDone(null)
                true
            }catch (e: Throwable) {
                AppLogger.exception(this::class.simpleName!!, e)
                false
            }
        } else {
            false
        }
    }
}
