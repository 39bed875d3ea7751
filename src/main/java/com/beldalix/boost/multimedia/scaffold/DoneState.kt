/*
 * A step state that adds nothing to LabelBase beyond its step name.
 */
package com.beldalix.boost.multimedia.scaffold

class DoneState(
    step: String
) : LabelBase(step) {
}
