/*
 * One click listener class serves many views by switching on an integer action code. For each code
 * it casts target and argument to the types that code expects and calls into a notification,
 * gallery, settings, agent, chat, preview or share component. Codes 0 to 6, 9 and 10 are handled,
 * and any other code does nothing. Callers must pair each code with matching target and argument
 * types, or the casts throw ClassCastException when the view is clicked.
 */
package com.beldalix.boost.msg

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import coil.request.ImageRequest
import com.beldalix.boost.globalRun
import com.beldalix.boost.multimedia.MediaInfo
import com.beldalix.boost.widget.NestAbleHorizontalImageGalleryView
import com.beldalix.core.ibasics.ExtendedListener
import com.beldalix.fleamarket.GeneralSettingsActivity
import com.beldalix.fleamarket.agent.AgentInputView
import com.beldalix.fleamarket.agent.AgentViewModel
import com.beldalix.fleamarket.chat.ChatModel
import com.beldalix.fleamarket.chat.GridAdapter
import com.beldalix.fleamarket.chat.InputIntent
import com.beldalix.fleamarket.chat.cell.BaseChatCell
import com.beldalix.fleamarket.chat.cell.HumanChatCell
import com.beldalix.fleamarket.common.preview.DrawableSuccessCallback
import com.beldalix.fleamarket.common.preview.PreviewAdapter
import com.beldalix.fleamarket.common.share.share.ShareAdapter
import com.beldalix.fleamarket.common.share.share.UserViewHolder

public class ViewClickListener(val action: Int, val target: Any?, val argument: Any?): View.OnClickListener {

    override fun onClick(v: View?) {
        // There is no else branch, so unlisted codes such as 7 or 8 return silently.
        when (action) {
            // redirectUrl and context are resolved against the nested receivers of the
            // NotificationData and the ChatNotifyView. A null url skips the redirect.
            0 -> (target as NotificationData).run {
                (argument as ChatNotifyView).apply {
                    redirectUrl?.let { url ->
                        globalRun(context) { bindRedirect(url) }
                    }
                }
            }
            1 -> (target as NestAbleHorizontalImageGalleryView).run {
                val image = argument as NestAbleHorizontalImageGalleryView.ItemImage
                // v!! throws if the click arrives with a null view. A null onImageClickListener
                // makes the click do nothing.
                onImageClickListener?.invoke(v!!, image)
            }
            2 -> {
                (target as GeneralSettingsActivity).bindListener(argument as ExtendedListener)
            }
            3 -> (target as AgentInputView).sendPicture(argument as AgentViewModel)
            4 -> (target as GridAdapter).onItemClick(argument as String)
            // Resets the input intent for the cell's act to InputIntent.Idle.
            5 -> (target as ChatModel).changeInputIntent(
                (argument as BaseChatCell).act, InputIntent.Idle
            )
            6 -> HumanChatCell.launchSubjectiveBind(
                target as ChatModel, argument as HumanChatCell)
            // Builds a Coil request for the MediaInfo uri and sends its result to a
            // DrawableSuccessCallback bound to this adapter. enqueue is asynchronous, so onClick
            // returns before the image arrives.
            9 -> (target as PreviewAdapter).run {
                ImageRequest.Builder(context)
                    .data((argument as MediaInfo).uri)
                    .target(DrawableSuccessCallback(this))
                    .build()
                    .run {
                        imageLoader.enqueue(this)
                    }
            }
            // Passes both the view holder and its adapter to the static shareToChat.
            10 -> (target as UserViewHolder).run {
                ShareAdapter.shareToChat(this, argument as ShareAdapter)
            }
        }
    }
}
