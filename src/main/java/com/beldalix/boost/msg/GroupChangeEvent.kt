package com.beldalix.boost.msg

/** Nodes added under a parent and nodes dropped from it, handed to the parent's callback. */
class GroupChangeEvent(
    val addList: List<MsgSessionBase> = emptyList(),
    val delList: List<MsgSessionBase> = emptyList(),
) : GroupEventBase()
