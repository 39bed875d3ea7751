/*
 * Filters an incoming Intent down to a callback: it reads the EasyWrapBox extra, checks it against
 * the optional key and the expected class, and passes its WebBroadcast payload's content on.
 */
package com.beldalix.boost.web.plugin

import android.content.Intent
import android.os.Build
import androidx.core.content.IntentCompat
import com.beldalix.core.util.EasyWrapBox

class RegisterEasyReceiverBlock(
    private val key: String?,
    private val clz: Class<*>,
    private val block: (Any?) -> Unit
) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        val wrap = try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                IntentCompat.getSerializableExtra(intent, "com.easy.EASY_BROADCAST.OBJ", EasyWrapBox::class.java)
            } else {
                (intent.getSerializableExtra("com.easy.EASY_BROADCAST.OBJ") as? EasyWrapBox)
            }
        } catch (_: Throwable) {
            null
        }
        // A null key accepts any box key, and the cast below assumes clz is WebBroadcast or one of
        // its subtypes.
        if (wrap != null && (key == null || key == wrap.key) && clz.isInstance(wrap.content)) {
            val bridge: WebBroadcast = wrap.content as WebBroadcast
            block(bridge.content)
        }
    }
}
