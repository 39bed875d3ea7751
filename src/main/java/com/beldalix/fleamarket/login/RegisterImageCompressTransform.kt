/*
 * Each time it is invoked, registers a new image compression component with the transform
 * registry; PrepareScaffold passes it to the builder's transformers step.
 */
package com.beldalix.fleamarket.login

import com.beldalix.boost.multimedia.component.ImageCompressCmp
import com.beldalix.boost.multimedia.scaffold.TransformRegistry

internal class RegisterImageCompressTransform : (TransformRegistry) -> Unit {
    override fun invoke(transform: TransformRegistry) {
        transform.registerTransform(ImageCompressCmp())
    }
}
