/*
 * Registers a new media selector component as the source that PrepareScaffold passes to the
 * scaffold builder.
 */
package com.beldalix.fleamarket.login

import com.beldalix.boost.multimedia.component.MediaSelectorCmp
import com.beldalix.boost.multimedia.scaffold.SourceRegistry

internal class RegisterMediaSelectorSource : (SourceRegistry) -> Unit {
    override fun invoke(source: SourceRegistry) {
        source.registerSource(MediaSelectorCmp())
    }
}
