/*
 * Starts an implicit intent built from params in a new task and always returns an empty success.
 * The action defaults to VIEW, a decoded url becomes the data, and a non-empty packageName limits
 * which package can handle it.
 */
package com.beldalix.fleamarket

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.beldalix.core.ibasics.ResultFactory
import com.beldalix.core.util.decodeUrl

internal object IntentRoute {
    suspend operator fun invoke(context: Context, route: String, params: Map<String, Any?>?, options: Map<String, Any?>?): Any? {
        val action = params?.get("action")?.toString() ?: "android.intent.action.VIEW"
        val url = params?.get("url")?.toString()?.decodeUrl()
        val packageName = params?.get("packageName")?.toString()
        runCatching {
            val intent = Intent(action)
            if (url != null) {
                intent.data = Uri.parse(url)
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (!packageName.isNullOrEmpty()) {
                intent.setPackage(packageName)
            }
            val target = context.packageManager.resolveActivity(intent, 0)?.activityInfo
            // An intent that resolves to a non-exported activity of this app is not started, but
            // the caller still gets success.
            if (target != null && target.packageName == context.packageName && !target.exported) {
                return@runCatching
            }
            context.startActivity(intent)
        }
        return ResultFactory.emptySuccess()
    }
}
