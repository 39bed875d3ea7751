/*
 * Pairs a requested URL with whether its load has finished.
 */
package com.beldalix.fleamarket.main.web

class PageRecord(val url: String) {
    var loaded = false
}
