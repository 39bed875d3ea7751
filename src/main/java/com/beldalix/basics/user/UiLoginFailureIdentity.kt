package com.beldalix.basics.user

import com.beldalix.core.ibasics.FailureBase

/**
 * uiLogin 中把 [FailureBase] 结果原样返回的挂起 lambda。
 */
object UiLoginFailureIdentity : suspend (FailureBase) -> FailureBase {
    /**
     * Returns its argument unchanged, as one shared instance with no state.
     */
    override suspend fun invoke(rlt: FailureBase): FailureBase = rlt
}
