/*
 * Enumerates whether data loads from cache only, network only, or from one of them first.
 */
package com.beldalix.core.ibasics

enum class LoadStrategy {
    CacheOnly,

    NetworkOnly,

    CacheFirst,

    NetworkFirst
}
