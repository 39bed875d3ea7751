/*
 * Maps a tab to the key produced by its buildTabKey.
 */
package com.beldalix.fleamarket.main.home

private val HomeModelSignTransform = { t: HomeTab -> t.buildTabKey() }
