/*
 * Registers a new media selector component as a source; RegisterMediaPipeline passes this object
 * to the builder's sources step.
 */
package com.beldalix.fleamarket.post

import com.beldalix.boost.multimedia.component.MediaSelectorCmp
import com.beldalix.boost.multimedia.scaffold.SourceRegistry

object RegisterMediaSelectorSource : (SourceRegistry) -> Unit {

    override fun invoke(r: SourceRegistry) {
        r.registerSource(MediaSelectorCmp())
    }
}
