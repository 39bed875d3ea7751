package com.beldalix.fleamarket.chat

/**
 * No-op (String) -> Unit callback used by GridAdapter.
 */
internal object GridAdapterCallback : (String) -> Unit {
    /**
     * Discards its argument; one shared object serves every caller that needs this callback type.
     */
    override fun invoke(it: String) {}
}
