/*
 * Collector that checks each emitted hub state. When the state is a UserInfo with a non-null id,
 * it sets that id as the user nick on both the crash reporter and the send service, then logs it.
 */
package com.beldalix.basics

import com.alibaba.motu.crashreporter.MotuCrashReporter
import com.alibaba.motu.tbrest.SendService
import com.beldalix.core.ibasics.IHubState
import com.beldalix.core.ibasics.UserInfo
import com.beldalix.core.util.DebugLogger
import kotlinx.coroutines.flow.FlowCollector

object UserNickCollector : FlowCollector<IHubState?> {
    /**
     * 将用户id同步到崩溃上报和埋点发送服务
     */
    override suspend fun emit(value: IHubState?) {
        (value as? UserInfo)?.id?.let {
            id ->
            MotuCrashReporter.getInstance().setUserNick(id)
            SendService.getInstance().userNick = id

            DebugLogger.log("CrashReporter", false) { "userId为 $id，设置至UT系统." }
        }
    }
}
