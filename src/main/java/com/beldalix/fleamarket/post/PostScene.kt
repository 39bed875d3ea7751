/*
 * Declares three posting scene values, and their ordinals follow this declaration order.
 */
package com.beldalix.fleamarket.post

enum class PostScene {

    Transition,

    MediaSelect,

    Edit
}
