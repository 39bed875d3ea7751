/*
 * Collects the combined hub-state list flow into a new MsgInitCollector built from ctx and 0,
 * suspending until the flow ends or fails.
 */
package com.beldalix.boost.msg

import android.content.Context
import com.beldalix.core.ibasics.IHubState
import kotlinx.coroutines.flow.Flow

internal class InitSyncCollect(
    private val combined: Flow<List<IHubState>>,
    private val ctx: Context
) {
    suspend fun invoke() {
        combined.collect(MsgInitCollector(ctx, 0))
    }
}
