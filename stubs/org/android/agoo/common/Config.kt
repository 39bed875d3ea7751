// Stand-in for the push SDK's settings (org.android.agoo.common): the device token made at registration.
package org.android.agoo.common

import android.content.Context
import com.taobao.agoo.TaobaoRegister

object Config {
    @JvmStatic fun getDeviceToken(ctx: Context): String = TaobaoRegister.deviceToken.orEmpty()
}
