/*
 * Each call looks up the avatar ImageView inside the view's content again, with no caching.
 */
package com.beldalix.boost.msg

import android.widget.ImageView
import com.beldalix.boost.R

private class ChatNotifyViewAvatarLookup(
    private val view: ChatNotifyView,
) : () -> ImageView {
    override fun invoke(): ImageView = view.content.findViewById(R.id.itemMsgAvatar2)
}
