package com.beldalix.core.ibasics

/**
 * 提供页面的 UT 页面 ID
 */
interface UtPageProvider {
    val utPageId: String
}
