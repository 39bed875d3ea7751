package com.beldalix.core.ibasics

/**
 * 可用性接口
 */
interface Availability {
    fun isAvailable(): Boolean

    /**
     * What the page keeps for its routes (route ids, registered result, ...).
     */
    val tags: MutableMap<Any, Any>
}
