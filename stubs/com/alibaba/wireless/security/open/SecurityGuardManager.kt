// Stand-in for the security-guard SDK's device token (umid): initUMIDSync makes a random token once and
// keeps it in the app's preferences; securityToken reads it back.
package com.alibaba.wireless.security.open

import android.content.Context
import java.util.UUID

class SecurityGuardManager private constructor(private val ctx: Context) {

    val umidComp = Umid()

    inner class Umid {
        private val prefs get() = ctx.getSharedPreferences("security_guard_umid", Context.MODE_PRIVATE)

        val securityToken: String? get() = prefs.getString("umid", null)

        /** env selects the server environment of the real SDK; here the token is made locally. 200 = ready. */
        fun initUMIDSync(env: Int): Int {
            if (securityToken == null) prefs.edit().putString("umid", "U" + UUID.randomUUID().toString().replace("-", "")).commit()
            return 200
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(ctx: Context) = SecurityGuardManager(ctx.applicationContext)
    }
}
