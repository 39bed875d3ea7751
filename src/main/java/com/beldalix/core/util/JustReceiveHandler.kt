/*
 * Unwraps the EasyWrapBox stored under "com.easy.EASY_BROADCAST.OBJ" and filters it before calling
 * process. Example: with key "a" and clazz String, a box ("a", "hi") calls process("hi"), while a
 * box ("b", "hi") or ("a", 5) is dropped.
 */
package com.beldalix.core.util

import android.content.Intent
import android.os.Build
import androidx.core.content.IntentCompat
import java.io.Serializable

class JustReceiveHandler(
    private val key: String?,
    private val clazz: Class<out Serializable>,
    private val process: Function1<Serializable, Unit>
) : Function1<Intent, Unit> {
    override fun invoke(intent: Intent) {
        val res: EasyWrapBox? = try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                IntentCompat.getSerializableExtra(intent, "com.easy.EASY_BROADCAST.OBJ", EasyWrapBox::class.java)
            } else intent.getSerializableExtra("com.easy.EASY_BROADCAST.OBJ") as? EasyWrapBox
        } catch (e: Throwable) {
            null
        }
        if (res != null
            && (key == null || key == res.key)
            && clazz.isInstance(res.content))
            process(res.content as Serializable)
    }
}
