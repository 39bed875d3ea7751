/*
 * Session event that carries a message content as its error.
 */
package com.beldalix.boost.msg

class ErrorResult(val error: MsgContent) : SessionEvent()
