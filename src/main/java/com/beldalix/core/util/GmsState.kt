/*
 * Three states: NotSupport, Unavailable and Available.
 */
package com.beldalix.core.util

enum class GmsState {
    NotSupport, Unavailable, Available
}
