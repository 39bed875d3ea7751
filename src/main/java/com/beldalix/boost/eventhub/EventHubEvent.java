package com.beldalix.boost.eventhub;

/* EventHub 事件基类 */
public abstract class EventHubEvent {
}
