/*
 * Reacts to each login status by driving GlobalMsgModel. A login queues two separate tasks,
 * aggregation start and account sync, through runInScope. A logout resets both cursors to -1 and
 * removes the message tree's leaves under its root node. Any exception raised directly here is
 * caught and only logged.
 */
package com.beldalix.boost.msg

import android.content.Context
import com.beldalix.core.ibasics.LoginStatus
import com.beldalix.core.util.DebugLogger
import kotlinx.coroutines.flow.FlowCollector

internal class LoginStatusCollector(
    private val context: Context
) : FlowCollector<LoginStatus> {
    override suspend fun emit(value: LoginStatus) {
        DebugLogger.log("GlobalMsgModel.prepareDigestListOnLoggedIn", false, log@ {
            "prepareDigestListLog:login=$value"
        })
        runCatching {
            // Statuses other than LoggedIn and LoggedOut reach the empty branch and change
            // nothing.
            when (value) {
                /* 如果登录上啦 */
                is LoginStatus.LoggedIn -> {
                    /* A : 初始化聚合端 */
                    GlobalMsgModel.runInScope { GlobalMsgModel.aggregationOnStart(context) }
                    
                    /* B : 触发同步账户信息 */
                    GlobalMsgModel.runInScope { GlobalMsgModel.syncAccount(context) }
                }
                
                /* 如果账号退出啦 */
                is LoginStatus.LoggedOut -> {
                    /* A : 初始化各项值 */
                    GlobalMsgModel.syncCursor.set(-1)
                    // Both cursors are reset together, so after a logout neither keeps the
                    // previous account's position.
                    GlobalMsgModel.latestCursor.set(-1)

                    /* B : 删除所有节点 */
                    GlobalMsgModel.msgTree.apply { 
                        // The tree's own rootNode is passed, so the removal starts from the top of
                        // the whole message tree.
                        removeLeaves(rootNode)
                    }
                }
                else -> {}
            }
        }.onFailure { e ->
            DebugLogger.log("GlobalMsgModel.prepareDigestListOnLoggedIn", false, log@ {
                "prepareDigestListErrorLog:error=$e"
            })
        }
    }
}
