/*
 * Configures a CategoryModel for the post screen. It gives the model lazy providers for image
 * formats and description text, so each call reads the current post. When the edited item carries
 * a category id, it rebuilds a CategoryDO with its property and value pairs from JSON, selects it
 * and then asks for a prediction. It needs no cleanup, so it returns null.
 */
package com.beldalix.fleamarket.post.main

import android.content.Context
import com.alibaba.fastjson.JSON
import com.beldalix.fleamarket.dto.CategoryDO
import com.beldalix.fleamarket.dto.CategoryPropertyDO
import com.beldalix.fleamarket.dto.EditItem
import com.beldalix.fleamarket.dto.ItemPV
import com.beldalix.fleamarket.dto.PropertyValueDO
import com.beldalix.fleamarket.post.common.category.CategoryModel

class ApplyQueryCategorySetup(
    private val dto: EditItem?,
    private val model: MainPostModel,
    private val ctx: Context
) : Function1<CategoryModel, Function0<Unit>?> {
    override fun invoke(categoryModel: CategoryModel): Function0<Unit>? {
        // Images whose format is null are dropped, so only formats that are set are reported.
        categoryModel.allImages = {
            model.getImageList()?.mapNotNull { item ->
                item.format
            }
        }
        categoryModel.descContent = {
            model.getContentModel()?.state?.value
        }


        dto?.category?.toLong()?.let { category_id ->
            val category: CategoryDO = CategoryDO().also {
                it.categoryId = category_id
                // The name falls back to the id as text, so id 123 with no name shows as "123".
                it.categoryName = dto?.cateName ?: category_id.toString()
                // The first non-null of the three fields is used. An empty value is still picked,
                // because only null falls through.
                val list = dto?.itemPVPairsJsonArr ?: dto?.itemPVPairs ?: dto?.hashTags
                // Malformed JSON gives null here, so the category is kept with no properties
                // instead of failing.
                val pv = runCatching {
                    list?.let { JSON.parseArray(list,ItemPV::class.java) }
                }.getOrNull()
                pv?.forEach { itemPV ->
                    it.propertyValues = it.propertyValues ?: mutableListOf<CategoryPropertyDO>()
                    // Pairs are grouped by propertyId. For example, two pairs with propertyId 5
                    // give one CategoryPropertyDO holding two values, named from the first pair's
                    // propertyText.
                    val set = it.propertyValues?.find { property -> property.propertyId == itemPV.propertyId }
                        ?: CategoryPropertyDO().also { cate ->
                            cate.propertyId = itemPV.propertyId
                            cate.propertyName = itemPV.propertyText
                            (it.propertyValues as MutableList<CategoryPropertyDO>).add(cate)
                        }
                    set.values = set.values ?: mutableListOf<PropertyValueDO>()
                    (set.values as MutableList<PropertyValueDO>).add(PropertyValueDO().also { value ->
                        value.valueId = itemPV.valueId
                        value.valueName = itemPV.valueText
                    })

                }
            }
            // The selection is set before predict, so the prediction sees this category.
            categoryModel.selectedCategory.value = category
            categoryModel.predict(ctx)
        }


        return null
    }
}
