/*
 * Scenes the selection activity can switch between; Common is the only one.
 */
package com.beldalix.fleamarket.common.select

enum class SelectScene {
    Common,
}
