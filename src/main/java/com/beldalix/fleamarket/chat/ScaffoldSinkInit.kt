/*
 * Registers a new image upload component as the scaffold's sink for each registry it is given.
 */
package com.beldalix.fleamarket.chat

import com.beldalix.boost.multimedia.component.ImageUploadCmp
import com.beldalix.boost.multimedia.scaffold.SinkRegistry

object ScaffoldSinkInit :(SinkRegistry)->Unit {
        override fun invoke(obtain: SinkRegistry) {
                obtain.registerSink(ImageUploadCmp())
        }

}
