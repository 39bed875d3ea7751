package com.beldalix.boost.msg;

/* 撤回消息内容 */
public final class RevokedMsgContent extends MsgContent {
}
