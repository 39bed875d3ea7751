/*
 * Builds the log line for a page appearing only when invoked, with the page class name and its
 * params as JSON.
 */
package com.beldalix.boost.base

import com.alibaba.fastjson.JSON
import com.beldalix.core.ibasics.StatusCodes

internal class PageAppearMessage(
    private val owner: PageUtCoordinator,
    private val params: StatusCodes
) : () -> String {

    override fun invoke(): String {
        return "page:${owner.page::class.simpleName} appear, ut:${JSON.toJSONString(params)}"
    }
}
