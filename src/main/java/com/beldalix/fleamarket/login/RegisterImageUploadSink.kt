/*
 * Registers a new image upload component as a sink; PrepareScaffold passes it to the builder's
 * sinks step.
 */
package com.beldalix.fleamarket.login

import com.beldalix.boost.multimedia.component.ImageUploadCmp
import com.beldalix.boost.multimedia.scaffold.SinkRegistry

internal class RegisterImageUploadSink : (SinkRegistry) -> Unit {
    override fun invoke(sink: SinkRegistry) {
        sink.registerSink(ImageUploadCmp())
    }
}
