/*
 * Callback that holds a load manager and takes a Bitmap when invoked.
 */
package com.beldalix.boost.multimedia.image.coil

internal class LoadTargetCallback(
    private val coilFetcher: IGFLoadManager
) : (Bitmap) -> Unit {
    override fun invoke(state: Bitmap): Unit = throw NullPointerException()
}
