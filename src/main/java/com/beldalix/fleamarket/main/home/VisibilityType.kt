/*
 * Three visibility levels: not visible, partly visible and fully visible.
 */
package com.beldalix.fleamarket.main.home

enum class VisibilityType {
    Invisible, PartVisible, FullVisible
}
