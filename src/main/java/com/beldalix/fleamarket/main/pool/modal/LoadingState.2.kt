package com.beldalix.fleamarket.main.pool.modal

/**
 * fetchPageAndNotify resets this to IDLE after every fetch, even a failed one.
 */
enum class LoadingState {
    IDLE,
    LOADING,
    LOADING_SILENTLY
}
