/*
 * Function object bound to one load record that returns a String when invoked with no arguments.
 */
package com.beldalix.boost.multimedia.image.coil

internal class LoadRecordExecuteLambda(
    private val requestCallback: IGFLoadManager.LoadRecord
) : () -> String {
    override fun invoke(): String = throw NullPointerException()
}
