/*
 * Builds the log line for a page disappearing only when invoked, with the page class name and its
 * params serialized as JSON.
 */
package com.beldalix.boost.base

import com.alibaba.fastjson.JSON
import com.beldalix.core.ibasics.StatusCodes

internal class PageDisappearMessage(
    private val owner: PageUtCoordinator,
    private val params: StatusCodes
) : () -> String {

    override fun invoke(): String {
        return "page:${owner.page::class.simpleName} disappear, ut:${JSON.toJSONString(params)}"
    }
}
