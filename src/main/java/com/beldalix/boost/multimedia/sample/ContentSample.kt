/*
 * A FileSample subtype that adds nothing beyond re-declaring id.
 */
package com.beldalix.boost.multimedia.sample

class ContentSample(id: String) : FileSample(id) {
    override val id: String = id
}
