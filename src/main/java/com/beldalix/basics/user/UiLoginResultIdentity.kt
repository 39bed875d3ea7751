package com.beldalix.basics.user

import com.beldalix.core.ibasics.Result2

/**
 * uiLogin 中把 [Result2] 结果原样返回的挂起 lambda。
 */
object UiLoginResultIdentity : suspend (Result2) -> Result2 {
    /**
     * Returns its argument unchanged, as one shared instance with no state.
     */
    override suspend fun invoke(rlt: Result2): Result2 = rlt
}
