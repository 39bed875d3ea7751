/*
 * Builds a log message on demand and serializes the given EditItem with fastjson on each
 * invocation.
 */
package com.beldalix.fleamarket.main.pool.modal

import com.alibaba.fastjson.JSON
import com.beldalix.fleamarket.dto.EditItem

class OpenAnnouncementEditorLog(private val createDTO: EditItem) : (() -> String) {
    override fun invoke(): String {
        return "Editing item: ${JSON.toJSONString(createDTO)}"
    }
}
