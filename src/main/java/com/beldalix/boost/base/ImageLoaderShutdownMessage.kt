/*
 * Builds a log text naming the fragment class whose image loader was shut down.
 */
package com.beldalix.boost.base

internal class ImageLoaderShutdownMessage(
    private val fragment: BaseFragment
) : () -> String {
    override fun invoke(): String {
        return "${fragment::class.simpleName} loader shutdown when fragment destroyed"
    }
}
