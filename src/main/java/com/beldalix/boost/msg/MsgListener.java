package com.beldalix.boost.msg;

/* 消息监听器标记接口 */
public interface MsgListener {
}
