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

/**
 * The model of a pool scene: the pool's head, its content tabs and the selected one, and the page
 * state (a PoolMarker: content One, no network Two, error Three, not in this location Empty);
 * refreshing (while the head loads) and loading (while on stage) come from PoolViewModel.
 */
open class TabLikeModel : PoolViewModel() {
    val headData = MutableLiveData<PoolSummary?>()
    val joinData = MutableLiveData<PoolTab2?>()
    val actionData = MutableLiveData<List<PoolTab2>?>()
    val loadState = MutableLiveData<PoolMarker?>()
    /** The scene's scroll offset, kept while another scene is on stage and restored when it returns. */
    val scrollY = MutableLiveData<Int>()
    /** True while the tab's fake head (FakeStickBarStub) stands in for the scene's title bar. */
    val fakeHeadSync = MutableLiveData(false)
    private var refreshJob: Job? = null

    /**
     * This does nothing by default, for subclasses to override.
     */
    open fun onHeadLoaded(head: PoolHeadResponse) {

    }

    fun refresh(ctx: Context, pool: PoolSummary) {
        // The previous refresh is cancelled so only the latest one runs; runCatching swallows any
        // exception from cancel.
        runCatching { refreshJob?.cancel() }
        refreshJob = runInScope { RefreshCoroutine(this@TabLikeModel, pool, ctx)(this) }
    }

    open suspend fun setup(
        r: SceneContext,
        owner: LifecycleOwner,
        d: SceneData,
    ) {
        val model = r.model as? UnitModel
        // A null model, or any owner other than these two, throws.
        if (model !is FishPoolModel && model !is SingleDetailModel) {
            throw Exception("not supported")
        }
        withContext(Dispatchers.Main) {
            attachAsSubordinate(r.act, owner, model)
        }
        refresh(r.act, d.pool)
    }
}
