/*
 * Holds one chat message payload as a set of nullable, mutable fields, one slot per kind of
 * content, with contentType as the integer code that says which slot is meant to be filled.
 * Readers first use contentTypeEnum to learn the kind, then call the matching accessor. Each
 * accessor passes the expected kind to assertContentType and then returns its slot with a non-null
 * assertion. childContents, index, operation, path, streamStage and fallBackContent have no
 * accessor and are read directly. Because the class is java.io.Serializable, every non-null nested
 * object must also be serializable when a whole message is serialized.
 */
package com.beldalix.boost.msg

import com.beldalix.core.base.Navigation
import com.beldalix.core.util.DebugLogger
import java.io.Serializable

class MessageContent : Serializable, Navigation {
    /**
     * Nested messages of the same type; no accessor checks them against contentType.
     */
    var childContents: List<MessageContent>? = null

    var commonCard: MessageContentCommonCard? = null
    var composite: MessageContentComposite? = null
    /**
     * Integer code decoded by contentTypeEnum; it must be set before that property or any typed
     * accessor is used.
     */
    var contentType: Int? = null

    var cpvCard: MessageContentCPVCard? = null

    var doubleButtonCard: MessageContentDoubleButtonCard? = null

    var eventCard: MessageContentEvent? = null

    var fallBackContent: FallBackContent? = null
    var feedbackCard: MessageContentFeedbackCard? = null
    var image: MessageContentImage? = null
    var index: Int? = null
    var itemBuyCard: MessageContentItemBuyCard? = null
    var itemCard: MessageContentItemCard? = null
    var itemPublishCard: MessageContentItemPublishCard? = null
    var location: MessageContentLocation? = null
    var markdown: MessageContentMarkdown? = null
    var multiImage: MessageContentMultiImage? = null
    var operation: String? = null
    var path: String? = null
    var priceCard: MessageContentPriceCard? = null
    var singleButtonCard: MessageContentSingleButtonCard? = null
    var stepCard: MessageContentStepCard? = null
    var streamStage: Int? = null
    var systemCard: MessageContentSystemCard? = null
    var text: MessageContentText? = null
    var tip: MessageContentTip? = null
    var tradeCard: MessageContentTradeCard? = null
    var waitingCard: MessageContentWaitingCard? = null
    var warningCard: MessageContentWarningCard? = null

    /**
     * Recomputed on every read from contentType; a null contentType makes the !! throw
     * NullPointerException before the enum lookup runs.
     */
    val contentTypeEnum: MsgContentTypeEnum
        get() = MsgContentTypeEnum.fromContentTypeCode(contentType!!)

    /**
     * Hands the comparison to DebugLogger and returns nothing. The message is passed as a lambda,
     * so its text is built only if the logger calls it.
     */
    private fun assertContentType(expect: MsgContentTypeEnum) {
        DebugLogger.assertTrue(contentTypeEnum == expect, { "Unexpected contentType: $contentTypeEnum, expected: $expect" })
    }

    /**
     * Expects COMMON_WARNING_CARD but returns the commonCard slot. In this and every accessor
     * below, the !! throws NullPointerException when the slot is null, whatever the assertion did,
     * so a wrong type with an empty slot still fails here.
     */
    fun commonWarningCard(): MessageContentCommonCard {
        assertContentType(MsgContentTypeEnum.COMMON_WARNING_CARD)
        return commonCard!!
    }

    fun composite(): MessageContentComposite {
        assertContentType(MsgContentTypeEnum.COMPOSITE)
        return composite!!
    }

    fun cpvCard(): MessageContentCPVCard {
        assertContentType(MsgContentTypeEnum.CPV_CARD)
        return cpvCard!!
    }

    fun doubleButtonCard(): MessageContentDoubleButtonCard {
        assertContentType(MsgContentTypeEnum.DOUBLE_BUTTON_CARD)
        return doubleButtonCard!!
    }

    fun eventCard(): MessageContentEvent {
        assertContentType(MsgContentTypeEnum.EVENT_CARD)
        return eventCard!!
    }

    fun feedbackCard(): MessageContentFeedbackCard {
        assertContentType(MsgContentTypeEnum.FEEDBACK_CARD)
        return feedbackCard!!
    }

    fun image(): MessageContentImage {
        assertContentType(MsgContentTypeEnum.IMAGE)
        return image!!
    }

    fun itemBuyCard(): MessageContentItemBuyCard {
        assertContentType(MsgContentTypeEnum.ITEM_BUY_CARD)
        return itemBuyCard!!
    }

    fun itemCard(): MessageContentItemCard {
        assertContentType(MsgContentTypeEnum.ITEM_CARD)
        return itemCard!!
    }

    fun itemPublishCard(): MessageContentItemPublishCard {
        assertContentType(MsgContentTypeEnum.ITEM_PUBLISH_CARD)
        return itemPublishCard!!
    }

    fun location(): MessageContentLocation {
        assertContentType(MsgContentTypeEnum.LOCATION)
        return location!!
    }

    fun markdown(): MessageContentMarkdown {
        assertContentType(MsgContentTypeEnum.MARKDOWN)
        return markdown!!
    }

    fun multiImage(): MessageContentMultiImage {
        assertContentType(MsgContentTypeEnum.MULTI_IMAGE)
        return multiImage!!
    }

    fun priceCard(): MessageContentPriceCard {
        assertContentType(MsgContentTypeEnum.PRICE_CARD)
        return priceCard!!
    }

    fun singleButtonCard(): MessageContentSingleButtonCard {
        assertContentType(MsgContentTypeEnum.SINGLE_BUTTON_CARD)
        return singleButtonCard!!
    }

    fun stepCard(): MessageContentStepCard {
        assertContentType(MsgContentTypeEnum.STEP_CARD)
        return stepCard!!
    }

    fun systemCard(): MessageContentSystemCard {
        assertContentType(MsgContentTypeEnum.SYSTEM_CARD)
        return systemCard!!
    }

    fun text(): MessageContentText {
        assertContentType(MsgContentTypeEnum.TEXT)
        return text!!
    }

    fun tip(): MessageContentTip {
        assertContentType(MsgContentTypeEnum.TIP)
        return tip!!
    }

    fun tradeCard(): MessageContentTradeCard {
        assertContentType(MsgContentTypeEnum.TRADE_CARD)
        return tradeCard!!
    }

    fun waitingCard(): MessageContentWaitingCard {
        assertContentType(MsgContentTypeEnum.WAITING_CARD)
        return waitingCard!!
    }

    fun warningCard(): MessageContentWarningCard {
        assertContentType(MsgContentTypeEnum.WARNING_CARD)
        return warningCard!!
    }
}
