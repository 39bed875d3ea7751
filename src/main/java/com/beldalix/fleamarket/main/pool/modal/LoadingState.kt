/*
 * Three loading states, which tell a normal load apart from a silent one.
 */
package com.beldalix.fleamarket.main.pool.modal

enum class LoadingState {
    IDLE, LOADING, LOADING_SILENTLY
}
