/*
 * Message content that holds one immutable url string set at construction.
 */
package com.beldalix.boost.msg;

/* 图片消息内容 */
public final class ImageMsgContent extends MsgContent {
    public final String url;

    public ImageMsgContent(String url) {
        this.url = url;
    }
}
