/*
 * Handles a broadcast intent by reading its wrapped serializable extra. The extra is accepted only
 * when no key was given or its key matches, and when its content is an instance of clz. The view's
 * load-or-refresh path then runs.
 */
package com.beldalix.fleamarket.main.msg

import android.content.Intent
import android.os.Build
import com.beldalix.core.util.EasyWrapBox
import androidx.core.content.IntentCompat
import java.io.Serializable

class NotificationRefreshReceiver(
    private val key: String?,
    val clz: Class<out Serializable>,
    val view: MsgNotificationsWebView
) : (Intent) -> Unit {

    override fun invoke(intent: Intent) {
        val fromIntent = try {
            // API 33 and up reads the box through IntentCompat; older versions read the
            // serializable extra.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                IntentCompat.getSerializableExtra(intent, "com.easy.EASY_BROADCAST.OBJ", EasyWrapBox::class.java)
                    ?.takeIf { (key == null || key == it.key) && clz.isInstance(it.content) }
            } else {
                val serializableExtra = intent.getSerializableExtra("com.easy.EASY_BROADCAST.OBJ")
                (serializableExtra as? EasyWrapBox)?.takeIf { (key == null || key == it.key) && clz.isInstance(it.content) }
            }
        } catch (ignored: Throwable) {
            null
        }

        if (fromIntent != null) {
            // The content must also be MsgTabNotificationRefreshNeed; any other type throws
            // ClassCastException here, outside the try, and the refresh does not run.
            fromIntent.content as MsgTabNotificationRefreshNeed
            view.loadOrRefresh()
        }
    }

}
