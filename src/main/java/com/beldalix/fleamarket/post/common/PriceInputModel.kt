package com.beldalix.fleamarket.post.common

import androidx.lifecycle.MutableLiveData
import com.beldalix.boost.modular.UnitHub
import com.beldalix.fleamarket.post.PostViewModel

/** The price sheet's state, as the lookups of the sheet see it. */
interface IPriceInputModel {
    /** True while the price sheet is open. */
    val show: MutableLiveData<Boolean>
}

/**
 * The price sheet's model: open or closed, and the price model it edits.
 */
class PriceInputModel : PostViewModel(), IPriceInputModel {
    override val show = MutableLiveData<Boolean>()

    fun host(): UnitHub? = hub

    fun priceModel(): PriceModel? = hub?.find(PriceModel::class.java) { true }
}
