/*
 * Message content that holds one immutable text string set at construction.
 */
package com.beldalix.boost.msg;

/* 文本消息内容 */
public final class TextMsgContent extends MsgContent {
    public final String text;

    public TextMsgContent(String text) {
        this.text = text;
    }
}
