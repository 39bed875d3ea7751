/*
 * A step state that records a retry attempt number with its step name.
 */
package com.beldalix.boost.multimedia.scaffold

class RetryState(
    step: String,
    val attempt: Int
) : LabelBase(step) {
}
