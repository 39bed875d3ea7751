/*
 * Lists three directions: top, left and right.
 */
package com.beldalix.boost.widget

enum class StackFrom {
    Top,
    Left,
    Right,
}
