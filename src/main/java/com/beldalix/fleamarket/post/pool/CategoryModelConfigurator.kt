/*
 * Configures a CategoryModel for the pool post by attaching suppliers for image URLs and
 * description text. When the edited item carries a category, it also rebuilds the selected
 * category with its property values and starts a prediction. It has no cleanup, so it returns
 * null.
 */
package com.beldalix.fleamarket.post.pool

import android.content.Context
import com.alibaba.fastjson.JSON
import com.beldalix.fleamarket.dto.CategoryDO
import com.beldalix.fleamarket.dto.CategoryPropertyDO
import com.beldalix.fleamarket.dto.EditItem
import com.beldalix.fleamarket.dto.ItemPV
import com.beldalix.fleamarket.dto.PropertyValueDO
import com.beldalix.fleamarket.post.common.category.CategoryModel

/**
 * Sets up the CategoryModel and fills it from the EditItem DTO.
 */
internal class CategoryModelConfigurator(
    private val dto: EditItem?,
    private val model: PoolPostModel,
    private val ctx: Context
) : (CategoryModel) -> (() -> Unit)? {
    override fun invoke(categoryModel: CategoryModel): (() -> Unit)? {
        categoryModel.allImages = CategoryImageUrlsSupplier(model)
        categoryModel.descContent = CategoryTagStateSupplier(model)
        dto?.category?.let { category ->
            val longValue = category.toLong()
            categoryModel.selectedCategory.value = CategoryDO().apply {
                categoryId = longValue
                categoryName = dto.cateName ?: longValue.toString()
                // The first non-null of the three JSON fields is used, and a parse failure leaves
                // no properties rather than aborting.
                val pvJson = dto.itemPVPairsJsonArr ?: dto.itemPVPairs ?: dto.hashTags
                val pairs = if (pvJson != null) {
                    try {
                        JSON.parseArray(pvJson, ItemPV::class.java)
                    } catch (e: Throwable) {
                        null
                    }
                } else {
                    null
                }
                // Pairs that share a propertyId are merged: [{p1,v1},{p1,v2},{p2,v3}] yields p1
                // with values v1 and v2, then p2 with v3, in first-seen order.
                pairs?.forEach { pv ->
                    propertyValues = propertyValues ?: ArrayList()
                    // Reuse the property already collected for this id, if any
                    val existing = propertyValues?.firstOrNull { it.propertyId == pv.propertyId }
                    val cpdo = existing ?: CategoryPropertyDO().apply {
                        propertyId = pv.propertyId
                        propertyName = pv.propertyText
                    }
                    // Each new property is appended once; later pairs only add values to it.
                    if (existing == null) {
                        (propertyValues as MutableList<CategoryPropertyDO>).add(cpdo)
                    }
                    cpdo.values = cpdo.values ?: ArrayList()
                    (cpdo.values as MutableList<PropertyValueDO>).add(PropertyValueDO().apply {
                        valueId = pv.valueId
                        valueName = pv.valueText
                    })
                }
            }
            // Prediction runs only when the item has a category.
            categoryModel.predict(ctx)
        }
        return null
    }
}
