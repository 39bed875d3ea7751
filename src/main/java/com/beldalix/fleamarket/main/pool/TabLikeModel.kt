package com.beldalix.fleamarket.main.pool

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.beldalix.boost.modular.UnitModel
import com.beldalix.fleamarket.main.pool.detail.SingleDetailModel
import com.beldalix.fleamarket.main.pool.domain.PoolHeadResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

open class TabLikeModel : SceneModel2() {
    val headData = MutableLiveData<Any?>()
    val joinData = MutableLiveData<Any?>()
    val actionData = MutableLiveData<Any?>()
    val loadingData = MutableLiveData(false)
    val stateData = MutableLiveData(TabState())
    private var refreshJob: Job? = null

    /**
     * This does nothing by default, for subclasses to override.
     */
    open fun onHeadLoaded(head: PoolHeadResponse) {

    }

    fun refresh(ctx: Context, pool: PoolData) {
        // The previous refresh is cancelled so only the latest one runs; runCatching swallows any
        // exception from cancel.
        runCatching { refreshJob?.cancel() }
        refreshJob = runInScope {
        }
    }

    override suspend fun setup(
        r: SceneContext,
        owner: LifecycleOwner,
        d: SceneData,
    ) {
        val model = r.model as? UnitModel
        // A null model, or any owner other than these two, throws.
        if (model !is FishPoolModel && model !is SingleDetailModel) {
            throw Exception("not supported")
        }
        attachAsSubordinate(r.act, owner, model)
        withContext(Dispatchers.Main) {
        }
        refresh(r.act, d.pool)
        runInScope {
        }
    }
}
