/*
 * Ignores the error and only invokes the activity's progressDialog action when one is set.
 */
package com.beldalix.fleamarket.common.share.saveImage

internal class LoadErrorRetry(private val activity: SaveShareImageActivity) : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        activity.progressDialog?.invoke()
    }
}
