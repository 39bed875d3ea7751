/*
 * Registers one source, one transformer and one sink on a scaffold builder: a media selector,
 * image compression and image upload.
 */
package com.beldalix.fleamarket.agent

import com.beldalix.boost.multimedia.component.ImageCompressCmp
import com.beldalix.boost.multimedia.component.ImageUploadCmp
import com.beldalix.boost.multimedia.component.MediaSelectorCmp
import com.beldalix.boost.multimedia.scaffold.ScaffoldBuilder

/**
 * As a function object, it can be passed wherever a builder configuration lambda is expected.
 */
internal object PrepareBuilder : (ScaffoldBuilder) -> Unit {
    override fun invoke(builder: ScaffoldBuilder) {
        builder.sources { registerSource(MediaSelectorCmp()) }
        builder.transformers { registerTransform(ImageCompressCmp()) }
        builder.sinks { registerSink(ImageUploadCmp()) }
    }
}
