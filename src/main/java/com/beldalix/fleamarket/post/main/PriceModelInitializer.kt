/*
 * Prepares a price model by injecting lookups into the owner's category, images and description,
 * then restoring saved price fields from the edit item.
 */
package com.beldalix.fleamarket.post.main

import com.beldalix.fleamarket.dto.EditItem
import com.beldalix.fleamarket.post.common.PriceModel
import com.beldalix.fleamarket.post.common.SuggestPrice

internal class PriceModelInitializer(
    private val dto: EditItem?,
    private val owner: MainPostModel,
) : Function1<PriceModel, Function0<Unit>?> {

    override operator fun invoke(priceModel: PriceModel): Function0<Unit>? {
        // ===== 注入依赖 ====================================================
        priceModel.selectedCategory = {
            owner.getCategoryModel()?.selectedCategory?.value
        }
        priceModel.allImages = {
            owner.getImageList()
                ?.mapNotNull { it.format }
        }
        priceModel.descContent = {
            owner.getContentModel()
                ?.state?.value
        }

        // ===== 恢复状态 ================================================
        dto?.free?.let { priceModel.special.value = it }
        dto?.reservePrice?.let { priceModel.priceValue.value = it.toLong() }
        dto?.lowPrice?.let { priceModel.priceAlert.value = it.toLong() }
        
        // Suggested price needs all three parts; otherwise it is left unset.
        if (dto?.suggestPrice != null && dto.suggestMinPrice != null && dto.suggestMaxPrice != null) {
            priceModel.suggestPrice.value = SuggestPrice(
                dto.suggestPrice,
                dto.suggestMinPrice,
                dto.suggestMaxPrice
            )
        }

        return null
    }
}
