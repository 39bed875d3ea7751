package com.beldalix.boost.compatibility

import android.content.Context
import com.beldalix.core.ibasics.SmartRunAble

class IGFCompatTest : SmartRunAble<Unit> {

    override suspend fun run(ctx: Context) {
        IGFCompat.testRegisters(ctx)
    }

}
