package com.beldalix.fleamarket.post

/**
 * 事件定义：会话开始
 */
class SessionStartEvent(val sessionId: String) : PostAction()
