/*
 * Lazily builds a log text naming the child GalleryListener that was just unbound.
 */
package com.beldalix.fleamarket.main.pool.view

private class ChildUnbindMessage(private val child: GalleryListener) : () -> String {
    override fun invoke(): String = "child unbind, previous: ${child}"
}
