/*
 * Emits a sync record into the shared digest events flow of GlobalMsgModel.
 */
package com.beldalix.boost.msg

internal suspend fun emitSyncData(syncData: SyncData){
    GlobalMsgModel.digestEvents.emit(syncData)
}
