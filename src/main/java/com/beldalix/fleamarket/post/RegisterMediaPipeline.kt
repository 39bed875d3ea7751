/*
 * Wires the media pipeline with media selection as source, image compression as transform and
 * image upload as sink, each through its registration object.
 */
package com.beldalix.fleamarket.post

import com.beldalix.boost.multimedia.scaffold.ScaffoldBuilder

object RegisterMediaPipeline : (ScaffoldBuilder) -> Unit {

    override fun invoke(r: ScaffoldBuilder) {
        r.sources(RegisterMediaSelectorSource)
        r.transformers(RegisterImageCompressTransform)
        r.sinks(RegisterImageUploadSink)
    }
}
