/*
 * Builds the content view for a bottom sheet that previews shared content and sends it to one chat
 * session. The receiver's nickname and avatar come from the model, and the item preview is filled
 * only when the share carries an item. The cancel button reports false through the sheet
 * callbacks. The send button launches work in the model's scope: it builds one MessageDO from the
 * item, text or image URL, sends it with GlobalMsgModel, and reports true if nothing threw. The
 * model's isReady and isLoading flags are shared between clicks, which keeps sends from
 * overlapping or repeating.
 */
package com.beldalix.fleamarket.common.share.sendShare

import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import kotlin.coroutines.cancellation.CancellationException

import com.beldalix.boost.moduleCenter
import com.beldalix.boost.msg.GlobalMsgModel
import com.beldalix.boost.msg.ItemPrice
import com.beldalix.boost.msg.MessageContent
import com.beldalix.boost.msg.MessageContentEvent
import com.beldalix.boost.msg.MessageContentImage
import com.beldalix.boost.msg.MessageContentItemCard
import com.beldalix.boost.msg.MessageContentText
import com.beldalix.boost.msg.MessageDO
import com.beldalix.boost.msg.MsgContentTypeEnum
import com.beldalix.boost.multimedia.image.loadAvatarDefault
import com.beldalix.boost.multimedia.image.loadSmall
import com.beldalix.boost.widget.IGFImage
import com.beldalix.boost.widget.IGFText
import com.beldalix.boost.widget.dialog.BottomSheetCallbacks
import com.beldalix.fleamarket.R

import coil.transform.RoundedCornersTransformation

/**
 * Builds the bottom sheet content that previews the shared content and sends it to a chat session.
 */
class SendShareSheetBuilder(
    private val act: SendShareActivity, private val model: SendShareModel
) : (BottomSheetCallbacks<Boolean>) -> View {

    /**
     * The returned view is the sheet body, and buildCtx is held by both click listeners so that
     * each can report its outcome later through setResult.
     */
    override fun invoke(
        buildCtx: BottomSheetCallbacks<Boolean>
    ): View {
        val contentView = View.inflate(act, com.beldalix.fleamarket.R.layout.sendshare_sheet, null)
        val receiverAvatar: IGFImage = contentView.findViewById(com.beldalix.fleamarket.R.id.sendshare_receiverAvatar)
        val receiverNickname: IGFText = contentView.findViewById(com.beldalix.fleamarket.R.id.sendshare_receiverNickname)
        // A null nickname leaves whatever text the layout defines, while the avatar loader is
        // always called, even with a null URL.
        model.nickname?.let { nickname ->
            receiverNickname.text = nickname
        }
        receiverAvatar.loadAvatarDefault(model.avatarUrl)
        // Text-only and image-only shares skip this block, so the item preview keeps the
        // visibility set in the layout.
        model.shareParams?.shareContent?.let { shareParams ->
            shareParams.item?.let { item ->
                contentView.findViewById<View>(com.beldalix.fleamarket.R.id.sendshare_itemInfoLayout).apply {
                    // Only this block makes the item preview visible.
                    visibility = View.VISIBLE
                }
                contentView.findViewById<IGFImage>(com.beldalix.fleamarket.R.id.sendshare_shareItemImg).apply {
                    loadSmall(item.mainAbsolutePictUrl) {
                        placeholder(R.drawable.skeleton_bg_shimmer_small_rounded)
                        // If the image fails to load, items of type "e" fall back to the invite
                        // icon and all other items fall back to a grey rounded background.
                        error(if (item.itemType == "e") R.drawable.ic_invite else R.drawable.bg_round_grey_10)
                        // Converts a 4dp radius to pixels using densityDpi / 160; at 480 dpi the
                        // scale is 3.0, so the radius becomes 12 px.
                        transformations(RoundedCornersTransformation(4 * (act.resources.displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT.toFloat())))
                    }
                }
                contentView.findViewById<IGFText>(com.beldalix.fleamarket.R.id.sendshare_shareItemTitle).apply {
                    text = item.title
                    // isEvent decides the title layout here, while the image fallback above and
                    // the send path below test itemType == "e" directly.
                    if (item.isEvent()) {
                        contentView.findViewById<IGFText>(com.beldalix.fleamarket.R.id.sendshare_shareItemPrice).apply {
                            visibility = View.GONE
                        }
                        // Events have no price line, so the title takes the full height
                        val params = layoutParams
                        // The height is changed only when the parent uses LinearLayout params, and
                        // assigning layoutParams back makes the view apply the new height.
                        if (params is LinearLayout.LayoutParams) {
                            params.height = ViewGroup.LayoutParams.MATCH_PARENT
                            layoutParams = params
                            gravity = Gravity.CENTER_VERTICAL
                        }
                    } else {
                        // Non-event items explicitly show the price line, with displayCurrentPrice
                        // as its text.
                        contentView.findViewById<IGFText>(com.beldalix.fleamarket.R.id.sendshare_shareItemPrice).apply {
                            visibility = View.VISIBLE
                            text = item.displayCurrentPrice
                        }
                    }
                }
                contentView.findViewById<IGFText>(com.beldalix.fleamarket.R.id.sendshare_shareItemStatus).apply {
                    // A non-blank conditionStatus is shown, and return@apply skips the hiding
                    // below; a null or blank status hides both this text and the separate "new"
                    // marker view.
                    item.conditionStatus?.let {
                        if (it.isNotBlank()) {
                            text = it
                            return@apply
                        }
                    }
                    contentView.findViewById<View>(com.beldalix.fleamarket.R.id.sendshare_shareItemStatusNew).visibility = View.GONE
                    visibility = View.GONE
                }
            }
        }
        contentView.findViewById<View>(
            com.beldalix.fleamarket.R.id.sendshare_cancel
        ).apply {
            setOnClickListener {
                // The result is set before the tracking call, so the tracking block never affects
                // the outcome the sheet receives.
                buildCtx.setResult(false)
                act.trackClicked("CancelSharing") {
                    // Without an item, itemId is null and toString writes the string "null" under
                    // both keys.
                    val itemId = model.shareParams?.shareContent?.item?.itemId
                    put("itemId", itemId.toString())
                    put("itemid", itemId.toString())
                    model.userId?.let { userId ->
                        put("userid1", userId)
                    }
                    // The id from the user center's userInfo is added only when it is present.
                    moduleCenter(act).userCenter().userInfo?.id?.let { userId ->
                        put("userid2", userId)
                    }
                }
            }
        }

        contentView.findViewById<View>(com.beldalix.fleamarket.R.id.sendshare_send).apply {
            setOnClickListener {
                // Ignore clicks while a send is running or after it has succeeded
                if (!model.isReady && !model.isLoading && model.sessionId != null) {
                    model.isReady = true
                    // The button is disabled and dimmed at once, and only the failure path
                    // restores it.
                    isEnabled = false
                    alpha = 0.5f
                    model.sessionId?.let {
                        // The session id is passed as a Long to sendMessageSimple.
                        val data = it.toLong()
                        // The work inside runs through the model's runInScope, and every toast or
                        // view change inside it goes through model.runOnUI.
                        model.runInScope {
                            try {
                                // Branches are checked in order: item, then text, then imageUrl,
                                // and only the first non-null one is sent. For example, a share
                                // with both text and imageUrl sends just the text.
                                when {
                                    model.shareParams?.shareContent?.item != null -> {
                                        model.shareParams?.shareContent?.item?.let { item ->
                                            var messageDO = MessageDO()
                                            messageDO.content = MessageContent().apply {
                                                contentType = MsgContentTypeEnum.ITEM_CARD.contentTypeCode
                                                itemCard = MessageContentItemCard().apply {
                                                    itemId = item.itemId
                                                    itemTitle = item.title
                                                    itemDesc = item.description
                                                    itemPrice = ItemPrice().apply {
                                                        displayPrice = item.displayCurrentPrice
                                                    }
                                                    itemType = item.itemType
                                                    conditionStatus = item.conditionStatus
                                                    itemMainPic = item.mainAbsolutePictUrl
                                                    canBuy = item.itemCanBuy
                                                    userId = item.userId
                                                    // Free postage text is set only when free is exactly
                                                    // true; false or null leaves displayShipPrice null.
                                                    displayShipPrice =
                                                        if (item.free == true) act.getString(R.string.item_card_free_postage)
                                                        else null
                                                }
                                            }
                                            // Events are sent as an event card instead of an item card
                                            if (item.itemType == "e") {
                                                val locationUlr =
                                                    "shopapp://itemDetail?itemId=${item.itemId}"
                                                messageDO = MessageDO()
                                                messageDO.content = MessageContent().apply {
                                                    contentType = MsgContentTypeEnum.EVENT_CARD.contentTypeCode
                                                    eventCard = MessageContentEvent().apply {
                                                        eventId = item.itemId
                                                        eventTime = item.eventInfo?.startTimeStamp
                                                        location = item.eventInfo?.address
                                                        content = item.title
                                                        this.locationUrl = locationUlr
                                                    }
                                                }
                                            }
                                            // Any exception thrown by the send reaches the catch
                                            // blocks below, which skips the success toast and the
                                            // isLoading update.
                                            GlobalMsgModel.sendMessageSimple(act, messageDO, data)
                                            model.runOnUI {
                                                Toast.makeText(act, act.getString(R.string.send_success), Toast.LENGTH_SHORT).show()
                                            }
                                            // Marking isLoading after a successful send makes the
                                            // click guard reject every later click on this sheet.
                                            model.isLoading = true
                                        }
                                    }

                                    model.shareParams?.shareContent?.text != null -> {
                                        model.shareParams?.shareContent?.text?.let {
                                            val messageDO = MessageDO()
                                            messageDO.content = MessageContent().apply {
                                                contentType = MsgContentTypeEnum.TEXT.contentTypeCode
                                                text = MessageContentText().apply {
                                                    text = it
                                                }
                                            }
                                            // Text shares go through the same send call, toast and
                                            // isLoading update as item shares.
                                            GlobalMsgModel.sendMessageSimple(act, messageDO, data)
                                            model.runOnUI {
                                                Toast.makeText(act, act.getString(R.string.send_success), Toast.LENGTH_SHORT).show()
                                            }
                                            model.isLoading = true
                                        }
                                    }

                                    // Image shares are tried only when there is neither an item
                                    // nor text.
                                    model.shareParams?.shareContent?.imageUrl != null -> {
                                        model.shareParams?.shareContent?.imageUrl?.let {
                                            var messageDO = MessageDO()
                                            messageDO.content = MessageContent().apply {
                                                contentType = MsgContentTypeEnum.IMAGE.contentTypeCode
                                                image = MessageContentImage().apply {
                                                    type = 0
                                                    url = it
                                                }
                                            }
                                            GlobalMsgModel.sendMessageSimple(act, messageDO, data)
                                            model.runOnUI {
                                                Toast.makeText(act, act.getString(R.string.send_success), Toast.LENGTH_SHORT).show()
                                            }
                                            model.isLoading = true
                                        }
                                    }
                                }
                            } catch (e: CancellationException) {
                                // Cancellation is rethrown so that it is not reported as a failed
                                // share; the finally block still clears isReady.
                                throw e
                            } catch (e: Exception) {
                                // On failure the button is re-enabled and its opacity restored so
                                // the user can retry; isLoading stays false, so the guard will
                                // accept the next click.
                                model.runOnUI {
                                    Toast.makeText(act, act.getString(R.string.share_failed), Toast.LENGTH_SHORT).show()
                                    this@apply.isEnabled = true
                                    this@apply.alpha = 1f
                                }
                                // Returning here skips setResult(true), so a failed send never
                                // reports success.
                                return@runInScope
                            } finally {
                                // Runs on success, failure and cancellation, so isReady never
                                // stays set after the attempt ends.
                                model.isReady = false
                            }
                            // Reached only when the try block finished without throwing.
                            buildCtx.setResult(true)
                        }
                        // This tracking call is outside runInScope, so it runs on every accepted
                        // click whatever the send's result, using the same keys as the cancel
                        // event.
                        act.trackClicked("SendSharing") {
                            val itemId = model.shareParams?.shareContent?.item?.itemId
                            put("itemId", itemId.toString())
                            put("itemid", itemId.toString())
                            model.userId?.let { userId ->
                                put("userid1", userId)
                            }
                            moduleCenter(act).userCenter().userInfo?.id?.let { userId ->
                                put("userid2", userId)
                            }
                        }
                    }
                }
            }
        }

        // The listeners hold references to the model and buildCtx, so they act on the shared state
        // whenever the user taps.
        return contentView
    }
}
