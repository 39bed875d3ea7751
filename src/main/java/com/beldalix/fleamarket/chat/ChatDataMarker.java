package com.beldalix.fleamarket.chat;

/**
 * ChatDataSource 与 ChatMessageList 的公共标记接口
 */
public interface ChatDataMarker {
}
