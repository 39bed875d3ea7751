/*
 * Registers a new image compression component as a scaffold transform for each registry it is
 * given.
 */
package com.beldalix.fleamarket.chat

import com.beldalix.boost.multimedia.component.ImageCompressCmp
import com.beldalix.boost.multimedia.scaffold.TransformRegistry

object ScaffoldTransformInit: (TransformRegistry)->Unit {
        override fun invoke(obtain: TransformRegistry) {
                obtain.registerTransform(ImageCompressCmp())
        }
}
