/*
 * Configures a scaffold builder with one pipeline: media selection as the source, image
 * compression as the transformer and image upload as the sink.
 */
package com.beldalix.fleamarket.login

import com.beldalix.boost.multimedia.scaffold.ScaffoldBuilder

internal class PrepareScaffold : (ScaffoldBuilder) -> Unit {
    override fun invoke(obtain: ScaffoldBuilder) {
        obtain.sources(RegisterMediaSelectorSource())
        obtain.transformers(RegisterImageCompressTransform())
        obtain.sinks(RegisterImageUploadSink())
    }
}
