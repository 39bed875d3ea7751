/*
 * Configures a multimedia scaffold builder with source, transform and sink registrations, each
 * supplied by its own init object.
 */
package com.beldalix.fleamarket.chat

import com.beldalix.boost.multimedia.scaffold.ScaffoldBuilder

object ScaffoldBuilderInit:(ScaffoldBuilder)->Unit {
        override fun invoke(obtain: ScaffoldBuilder) {
                obtain.sources(ScaffoldSourceInit)
                obtain.transformers(ScaffoldTransformInit)
                obtain.sinks(ScaffoldSinkInit)
        }
}
