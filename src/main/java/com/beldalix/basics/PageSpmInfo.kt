package com.beldalix.basics

import com.beldalix.core.ibasics.SpmInfo

/**
 * spm参数
 */
class PageSpmInfo(
    varName: String,
    varSpmB: String,
    varParams: Map<String, String>?
) : SpmInfo {
    private val name: String = varName
    private val spmB: String = varSpmB

    // 复制传入的参数
    private val params: Map<String, String> = LinkedHashMap<String, String>().apply {
        if (varParams != null) {
            putAll(varParams)
        }
    }

    override fun getName(): String {
        return name
    }

    override fun getSpmB(): String {
        return spmB
    }

    /**
     * Never returns null, even though the declared type allows it.
     */
    override fun getParams(): Map<String, String>? {
        return params
    }

}
