/*
 * Scene keys that choose which detail fragment the host builds.
 */
package com.beldalix.fleamarket.main.pool.detail

enum class DetailType {
    Single, Multi
}
