/*
 * Lazily builds a log text naming the child GalleryListener that was just bound.
 */
package com.beldalix.fleamarket.main.pool.view

private class ChildBoundMessage(private val child: GalleryListener) : () -> String {
    override fun invoke(): String = "child is bound to: ${child}"
}
