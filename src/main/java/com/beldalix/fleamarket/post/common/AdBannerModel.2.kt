package com.beldalix.fleamarket.post.common

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.beldalix.boost.modular.UnitHub
import com.beldalix.boost.modular.UnitModel
import com.beldalix.fleamarket.post.PostViewModel

class AdBannerModel : PostViewModel() {

    val selectedTab = MutableLiveData<Int?>()


    /**
     * The attach task is queued before super.afterAttached runs. run returns whatever super
     * returns.
     */
    override fun afterAttached(
        ctx: Context,
        lo: LifecycleOwner,
        hub: UnitHub,
        unit: UnitModel?
    ) = run {
        runInScope(AdBannerAttachedTask(ctx, this))
        super.afterAttached(ctx, lo, hub, unit)
    }

}
