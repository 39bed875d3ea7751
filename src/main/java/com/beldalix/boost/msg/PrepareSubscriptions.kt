/*
 * Sets up GlobalMsgModel's subscriptions. It hands digest-list preparation to the model's scope
 * and registers a listener for IM data from the ACCS service. It also wraps four state-center
 * flows in SyncFlowAdapters, each with its own index. These are merged into a fifth adapter, which
 * is passed to the model's sync initialisation in the same scope.
 */
package com.beldalix.boost.msg

import android.content.Context
import com.beldalix.boost.moduleCenter
import com.beldalix.core.ibasics.AccsServer
import com.beldalix.core.ibasics.AccsUserBindState
import com.beldalix.core.ibasics.AppActive
import com.beldalix.core.ibasics.LoginStatus
import com.beldalix.core.ibasics.NetConnectState
import kotlinx.coroutines.flow.filterNotNull

/**
 * GlobalMsgModels的prepare过程
 */

internal suspend fun prepareSubscriptions(ctx: Context) {
    // Digest preparation is handed to the scope before any subscription is registered.
    GlobalMsgModel.runInScope(GlobalMsgModel.prepareDigestList(ctx))
    // 订阅：自定义 ACCS IM 服务的数据 flow
    moduleCenter(ctx).accsService().accsObserve(AccsServer.IM.id, AccsDataListener(ctx))

    // 订阅：相关状态的flow (a state not yet published is null and waits)
    val loginStatus = SyncFlowAdapter(
        moduleCenter(ctx).stateCenter().subscribe(LoginStatus::class).filterNotNull(), 0
    )
    val netStatus = SyncFlowAdapter(
        moduleCenter(ctx).stateCenter().subscribe(NetConnectState::class).filterNotNull(), 1
    )
    val appActive = SyncFlowAdapter(
        moduleCenter(ctx).stateCenter().subscribe(AppActive::class).filterNotNull(), 2
    )
    val accsUserState = SyncFlowAdapter(
        moduleCenter(ctx).stateCenter().subscribe(AccsUserBindState::class).filterNotNull(), 3
    )

    // Indices 0 to 3 tag the source flows in the same order as this array, and 4 tags the combined
    // adapter.
    val allSyncFlow = SyncFlowAdapter(
        listOf(loginStatus, netStatus, appActive, accsUserState).toList().toTypedArray(),
        4
    )
    // 聚合了所有flow
    GlobalMsgModel.runInScope(
        GlobalMsgModel.initSync(allSyncFlow, ctx)
    )


}
