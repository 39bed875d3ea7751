/*
 * Builds a log message containing the model's current selected category as JSON, read at
 * invocation time.
 */
package com.beldalix.fleamarket.post.common.category

import com.alibaba.fastjson.JSON

internal class SelectDoneMessage(
    private val model: CategoryModel
) : () -> String {
    override fun invoke(): String {
        return "category selected done:${JSON.toJSONString(model.selectedCategory.value)}"
    }
}
