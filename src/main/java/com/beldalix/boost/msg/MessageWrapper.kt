/*
 * Event that carries a single MessageDO through the tree's callbacks.
 */
package com.beldalix.boost.msg

internal class MessageWrapper(val messageDO: MessageDO) : GroupEventBase()
