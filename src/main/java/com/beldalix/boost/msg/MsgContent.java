package com.beldalix.boost.msg;

/* 消息内容基类 */
public abstract class MsgContent {
}
