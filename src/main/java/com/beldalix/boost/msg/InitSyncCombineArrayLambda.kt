/*
 * Supplies a fresh all-null IHubState array with one slot per flow in flowArray; for example,
 * three flows give three null slots.
 */
package com.beldalix.boost.msg

import com.beldalix.core.ibasics.IHubState
import kotlinx.coroutines.flow.Flow

internal class InitSyncCombineArrayLambda(
    private val flowArray: Array<out Flow<IHubState>>
) : kotlin.jvm.functions.Function0<Array<IHubState?>> {
    override fun invoke(): Array<IHubState?> = arrayOfNulls(flowArray.size)
}
