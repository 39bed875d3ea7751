package com.beldalix.boost.eventhub

import com.beldalix.fleamarket.main.pool.TimestampedText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.yield

// Consumer coroutine of the hub: hands each event taken from the channel to the receivers queued for its class.
internal suspend fun CoroutineScope.eventHubLoop(owner: EventHub, channel: Channel<Any>)
{
    while(isActive)
    {
        val t = channel.receive() as TimestampedText
        // A ConcurrentModificationException rewalks the queue, so receivers already called may get
        // the event twice.
        while(true) {
            try{
                // Lookup is by exact runtime class. A failing receiver doesn't stop the rest.
                owner.queues[t.javaClass]?.forEach{        r ->
                    runCatching { r(t) }
                }
                break
            }catch(e: ConcurrentModificationException){
            }catch(e: Exception){
                "eventLoop owner.queues".logE(e);
                break
            }
        }
        yield()
    }
}
