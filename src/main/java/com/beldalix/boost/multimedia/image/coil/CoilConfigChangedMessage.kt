/*
 * Supplies the fixed text "onConfigurationChanged" as a string-returning function object.
 */
package com.beldalix.boost.multimedia.image.coil

internal object CoilConfigChangedMessage : () -> String {
    override fun invoke() = "onConfigurationChanged"
}
