/*
 * A SmartRunAble whose run calls IGFCompat.testRegisters only when the app environment enables
 * compatibility testing.
 */
package com.beldalix.boost.compatibility

import android.content.Context
import com.beldalix.boost.appEnv
import com.beldalix.core.ibasics.SmartRunAble

class IGFCompatTest : SmartRunAble<Unit> {

    override suspend fun run(ctx: Context) {
        if (appEnv(ctx).isCompatTestEnabled()) IGFCompat.testRegisters(ctx)
    }

}
