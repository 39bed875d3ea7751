package com.beldalix.fleamarket

import android.content.Context
import com.beldalix.boost.appEnv
import com.beldalix.fleamarket.main.MainActivity

internal object PublishGuideRoute {
    suspend operator fun invoke(context: Context, route: String, params: Map<String, Any?>?, options: Map<String, Any?>?): Any? {
        // Prefer the current top activity, fall back to the calling context.
        val activity = appEnv(context).currentActivity as? MainActivity
            ?: context as? MainActivity
            ?: return false
        activity.showFastGuidePost()
        return true
    }
}
