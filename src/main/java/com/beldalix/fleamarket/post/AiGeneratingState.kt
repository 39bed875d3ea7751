package com.beldalix.fleamarket.post

/**
 * 事件定义：会话结束
 */
class AiGeneratingState(val sessionId: String) : PostAction()
