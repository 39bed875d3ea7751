package com.beldalix.fleamarket.main.msg

/** A page of the message tab: what it shows, the layout it inflates (index) and its tab's title. */
internal class MsgTabEntry(val contentType: MsgTabContentTypeEnum, val index: Int, val title: Int)
