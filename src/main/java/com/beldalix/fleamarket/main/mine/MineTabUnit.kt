/*
 * Profile tab's unit model, whose attach hook passes straight through to UnitModel and returns
 * whatever function that call produces.
 */
package com.beldalix.fleamarket.main.mine

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.beldalix.boost.modular.UnitHub
import com.beldalix.boost.modular.UnitModel

class MineTabUnit : UnitModel() {

    override fun afterAttached(
        ctx: Context,
        lo: LifecycleOwner,
        hub: UnitHub,
        parent: UnitModel?
    ): () -> Unit {
        return super.afterAttached(ctx, lo, hub, parent)
    }
}
