package com.beldalix.fleamarket.post

/**
 * 事件定义：会话开始
 */
class AiRequestingState(val sessionId: String) : PostAction()
