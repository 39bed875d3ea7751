/*
 * Registers a new media selector component as the scaffold's source for each registry it is given.
 */
package com.beldalix.fleamarket.chat

import com.beldalix.boost.multimedia.component.MediaSelectorCmp
import com.beldalix.boost.multimedia.scaffold.SourceRegistry

object ScaffoldSourceInit :(SourceRegistry)->Unit{
        override fun invoke(obtain: SourceRegistry) {
                obtain.registerSource(MediaSelectorCmp())
        }

}
