/*
 * Configures a media scaffold builder as a three-stage pipeline: a media selector as the source,
 * image compression as the transformer and image upload as the sink.
 */
package com.beldalix.boost.web

import com.beldalix.boost.multimedia.component.ImageCompressCmp
import com.beldalix.boost.multimedia.component.ImageUploadCmp
import com.beldalix.boost.multimedia.component.MediaSelectorCmp
import com.beldalix.boost.multimedia.scaffold.ScaffoldBuilder

object EnsureScaffoldConfig : (ScaffoldBuilder) -> Unit {
    override fun invoke(builder: ScaffoldBuilder) {
        builder.sources { registerSource(MediaSelectorCmp()) }
        builder.transformers { registerTransform(ImageCompressCmp()) }
        builder.sinks { registerSink(ImageUploadCmp()) }
    }
}
