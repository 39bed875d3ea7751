// Stand-in for the tracking SDK's device id (com.ut.device): the same id as com.ta.utdid2's UTDevice.
package com.ut.device

import android.content.Context

object UTDevice {
    @JvmStatic
    fun getUtdid(ctx: Context): String = com.ta.utdid2.device.UTDevice.getUtdid(ctx)
}
