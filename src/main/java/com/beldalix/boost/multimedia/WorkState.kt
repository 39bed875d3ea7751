/*
 * Defines four work states: idle, working, finished, or stopped by an error.
 */
package com.beldalix.boost.multimedia

enum class WorkState {
    Idle, Working, Finished, Error,
}
