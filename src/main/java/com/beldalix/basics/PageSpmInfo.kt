/*
 * Mutable spm record of a page's name, spmB and params. The params are copied into a new
 * insertion-ordered map, which is empty when none are given.
 */
package com.beldalix.basics

import com.beldalix.core.ibasics.StatusCodes

/**
 * spm参数
 */
class PageSpmInfo(
    varName: String,
    varSpmB: String,
    varParams: Map<String, String>? = null
) : StatusCodes {
    override var name: String = varName
    override var spmB: String = varSpmB

    // 复制传入的参数
    override var params: Map<String, String>? = LinkedHashMap<String, String>().apply {
        if (varParams != null) {
            putAll(varParams)
        }
    }

}
