/*
 * Cursor-style view over MessageDO items: read the size and a message by index, move the position,
 * and register insert listeners.
 */
package com.beldalix.fleamarket.chat;

import com.beldalix.boost.msg.MessageDO;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public interface ChatMessageList extends ChatDataMarker {
    /// 获取游标
    int getPosition();

    /// 设置游标
    void setPosition(int index);

    /// 消息条数
    int getSize();

    /// 获取第几条消息
    MessageDO getMessage(int index);

    /// 添加监听器
    Function0 addListener(Function2 onInserted);
}
