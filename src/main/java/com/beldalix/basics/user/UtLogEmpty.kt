package com.beldalix.basics.user

/**
 * 空 `utLog` lambda 实例。
 */
object UtLogEmpty : (MutableMap<String, String>) -> Unit {
    /**
     * Leaves the map unchanged, so no UT fields are added.
     */
    override fun invoke(utLog: MutableMap<String, String>) = Unit
}
