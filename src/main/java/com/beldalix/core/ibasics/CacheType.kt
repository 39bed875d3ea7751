/*
 * Where cached data is kept: in memory only, on disk only, or in both.
 */
package com.beldalix.core.ibasics

enum class CacheType {


    MemoryOnly,

    DiskOnly,


    MemoryAndDisk
}
