/*
 * FlowCollector whose handling of each emitted value depends on a kind fixed at construction. For
 * kind 0 it treats the value as one server-sent-event line of JSON, parses it into a MessageDO,
 * logs the raw line and hands the message to the ChatModelAIPart target; other kinds ignore the
 * value.
 */
package com.beldalix.fleamarket.chat;

import com.alibaba.fastjson.JSON;
import com.beldalix.boost.msg.MessageDO;
import com.beldalix.core.util.DebugLogger;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class SseCollector implements FlowCollector {
    public final Object target;
    public final int kind;

    /**
     * Kind 0 expects a ChatModelAIPart and JSON strings (the heartbeat's network kind stands in
     * ChatHeartbeatNetCollector).
     */
    public SseCollector(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        switch (kind) {
            case 0: {
                // Assumes kind 0 receives only Strings; any other type throws ClassCastException.
                String line = (String) value;
                final MessageDO messageDO = JSON.parseObject(line, MessageDO.class);
                DebugLogger.log(
                        "ChatModelAIPart.exec",
                        false,
                        () -> "sse line: " + line
                );

                // Parsing runs before this cast, so a line that fails to parse throws before the
                // target is touched.
                final ChatModelAIPart part = (ChatModelAIPart) target;

                part.onAnswer(messageDO);
                return Unit.INSTANCE;
            }
            default:
                // Non-zero kinds return Unit at once, consuming the value with no effect.
                return Unit.INSTANCE;
        }
    }
}
