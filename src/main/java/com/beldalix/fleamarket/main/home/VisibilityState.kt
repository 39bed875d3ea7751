/*
 * Type and percent for one page; the monitor only produces percents from 0 to 100.
 */
package com.beldalix.fleamarket.main.home

class VisibilityState(
    val type: VisibilityType,
    val percent: Int,
)
