package com.beldalix.core.ibasics

/**
 * 状态码常量; a page's tracking name, spm B part and extra properties.
 */
interface StatusCodes {

    val name: String

    val spmB: String

    val params: Map<String, String>?

    companion object {
        const val CODE_OK = 0
    }
}
