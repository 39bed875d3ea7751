/*
 * Refreshes a pool's head by turning the refreshing flag on, fetching the head from the network
 * and handing it to the matching applier, or by mapping a failure to an error state. All model
 * writes hop to Dispatchers.Main, while the requests run in the caller's context. Discovery pools
 * use DiscoveryHeadApplier and all other pools use PoolHeadApplier. Any exception thrown in the
 * block, whether from a request or an applier, goes to RefreshErrorApplier and then
 * RefreshErrorLog.
 */
package com.beldalix.fleamarket.main.pool

import android.content.Context
import com.beldalix.basics.net.MtopRsp
import com.beldalix.core.ibasics.MtopResponseErrorException
import com.beldalix.core.util.DebugLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RefreshCoroutine(
    private val model: TabLikeModel,
    private val pool: PoolSummary,
    private val ctx: Context
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        withContext(
            Dispatchers.Main
        ) {
            RefreshLoadingOn(model).invoke(this)
        }
        // runCatching collects any Throwable; on success exceptionOrNull is null and the elvis
        // returns, so the error steps below run only after a failure.
        val error =
            runCatching {
                if (pool is
                        DiscoveryPoolItem
                ) {
                    // A null head makes !! throw, which is handled like any other failure and,
                    // with no retCode, ends in PoolMarkerThree.
                    val rsp =
                        FishPoolNetwork.getDiscoveryPoolHead(
                            ctx
                        )!!
                    DebugLogger.log(
                        "FishPool",
                        false
                    ) {
                        DiscoveryRefreshLog(
                            rsp
                        ).invoke()
                    }
                    withContext(
                        Dispatchers.Main
                    ) {
                        DiscoveryHeadApplier(
                            model,
                            pool,
                            rsp
                        ).invoke(
                            this
                        )
                    }
                } else {
                    val rsp =
                        FishPoolNetwork.getPoolHead(
                            ctx,
                            pool.poolId.toLong()
                        )
                    DebugLogger.log(
                        "FishPool",
                        false
                    ) {
                        PoolRefreshLog(
                            pool,
                            rsp
                        ).invoke()
                    }
                    withContext(
                        Dispatchers.Main
                    ) {
                        PoolHeadApplier(
                            model,
                            rsp,
                            pool
                        ).invoke(
                            this
                        )
                    }
                }
            }.exceptionOrNull() ?: return
        // retCode is read only from an MtopResponseErrorException whose response is present; any
        // other error leaves it null.
        val retCode =
            ((error as? MtopResponseErrorException)?.response as MtopRsp?)?.retCode
        withContext(
            Dispatchers.Main
        ) {
            RefreshErrorApplier(
                model,
                retCode,
                error
            ).invoke(
                this
            )
        }
        DebugLogger.log(
            "FishPool.refresh",
            false
        ) {
            RefreshErrorLog(pool, error).invoke()
        }
    }
}
