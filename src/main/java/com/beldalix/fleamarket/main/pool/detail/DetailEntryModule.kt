/*
 * Turns the launching Activity's intent into a PoolDetailQuery, publishes it through query, and
 * selects the single-detail unit. This happens once, right after the base attach step, and the
 * base unregister callback is handed back unchanged.
 */
package com.beldalix.fleamarket.main.pool.detail

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.beldalix.boost.modular.UnitHub
import com.beldalix.boost.modular.UnitModel
import com.beldalix.boost.modular.UnitViewModel
import com.beldalix.boost.moduleCenter

class DetailEntryModule : UnitViewModel() {

    val query = MutableLiveData<PoolDetailQuery>()

    override fun afterAttached(
        ctx: Context, lo: LifecycleOwner, hub: UnitHub, g: UnitModel?
    ): () -> Unit {
        val unregister = super.afterAttached(ctx, lo, hub, g)

        (ctx as Activity).let {
            // ctx must be an Activity or this cast throws; when parsing yields null, query keeps
            // no value.
            ctx.moduleCenter().router().parseQuery(it.intent, PoolDetailQuery::class)
        }?.also {
            query.value = it
        }

        // Set whether or not a query was parsed.
        shownUnit.value = DetailType.Single
        return unregister
    }
}
