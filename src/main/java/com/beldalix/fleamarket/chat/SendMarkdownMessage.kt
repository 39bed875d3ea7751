/*
 * Builds a Markdown chat message with fixed text and mounts it into the current session through
 * GlobalMsgModel. It then sets a sender id on the same message object after the mount.
 */
package com.beldalix.fleamarket.chat

import com.beldalix.boost.msg.GlobalMsgModel
import com.beldalix.boost.msg.MessageContent
import com.beldalix.boost.msg.MessageContentMarkdown
import com.beldalix.boost.msg.MessageDO
import com.beldalix.boost.msg.MsgContentTypeEnum

/**
 * 添加一条测试MarkDown消息
 */
internal suspend fun ChatDebuger.sendMarkdownMessage() {
    val mdo = MessageDO()
    val content = MessageContent()
    content.contentType = MsgContentTypeEnum.MARKDOWN.contentTypeCode
    val markdown = MessageContentMarkdown()
    // Each line ends in \n, blank lines split paragraphs, and text between ** pairs is bold.
    markdown.text =
        "No selected item.\n" +
                "\n" +
                "**Should I recommend a next batch for you?**\n" +
                "\n" +
                "\n" +
                "\n" +
                "Have sent **'Want it'** greeting message to seller for 4 selected item(s).\n" +
                "\n" +
                "**Please pay attention to seller's reply.**"
    content.markdown = markdown
    mdo.content = content
    val sessionId = chatModel.sessionId.value!!.toLong()
    // The !! throws if the session id has no value, so no message is mounted then.
    GlobalMsgModel.mountMessage(activity, mdo, sessionId)

    // This is assigned only after mounting, in the same order as sendItemCardWithSender.
    mdo.senderId = 97907098098L
}
