// Stand-in for the device-id SDK (com.ta.utdid2): the id is made once (18 random bytes as 24 base64 characters) and kept
// in a file in the app's files directory, so it stays the same across starts.
package com.ta.utdid2.device

import android.content.Context
import android.util.Base64
import java.io.File
import java.security.SecureRandom

object UTDevice {
    @JvmStatic
    fun getUtdid(ctx: Context): String = synchronized(this) {
        val file = File(ctx.applicationContext.filesDir, ".utdid")
        file.takeIf { it.exists() }?.readText()?.takeIf { it.isNotBlank() }
            ?: Base64.encodeToString(ByteArray(18).also { SecureRandom().nextBytes(it) }, Base64.NO_WRAP or Base64.URL_SAFE)
                .also { file.writeText(it) }
    }
}
