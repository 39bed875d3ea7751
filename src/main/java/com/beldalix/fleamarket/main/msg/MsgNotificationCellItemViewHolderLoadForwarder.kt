/*
 * Configures a Coil image request builder by registering a RequestForwarder, created from null and
 * 2, as the request's listener.
 */
package com.beldalix.fleamarket.main.msg

import coil.request.ImageRequest
import com.beldalix.boost.multimedia.image.RequestForwarder

private class MsgNotificationCellItemViewHolderLoadForwarder(
    outer: MsgViewTypeBase,
) : (ImageRequest.Builder) -> Unit {
    override fun invoke(load: ImageRequest.Builder) {
        load.listener(RequestForwarder(null, 2))
        throw NullPointerException()
    }
}
