/*
 * Registers a new image upload component as a sink; RegisterMediaPipeline passes this object to
 * the builder's sinks step.
 */
package com.beldalix.fleamarket.post

import com.beldalix.boost.multimedia.component.ImageUploadCmp
import com.beldalix.boost.multimedia.scaffold.SinkRegistry

object RegisterImageUploadSink : (SinkRegistry) -> Unit {

    override fun invoke(r: SinkRegistry) {
        r.registerSink(ImageUploadCmp())
    }
}
