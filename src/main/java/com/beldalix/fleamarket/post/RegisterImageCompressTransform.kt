/*
 * Registers a new image compression component as a transform; RegisterMediaPipeline passes this
 * object to the builder's transformers step.
 */
package com.beldalix.fleamarket.post

import com.beldalix.boost.multimedia.component.ImageCompressCmp
import com.beldalix.boost.multimedia.scaffold.TransformRegistry

object RegisterImageCompressTransform : (TransformRegistry) -> Unit {

    override fun invoke(r: TransformRegistry) {
        r.registerTransform(ImageCompressCmp())
    }
}
