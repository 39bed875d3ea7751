/*
 * Supplies the fixed error text used when a bitmap is null.
 */
package com.beldalix.fleamarket.common.share.saveImage

internal object BitmapNullMessage : () -> String {

    override fun invoke(): String {
        return "Bitmap is null"
    }
}
