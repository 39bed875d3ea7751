/*
 * Tracks heartbeats per tag and subTag: each call sets that key's deadline to now plus delay,
 * registers its waiter, then sleeps past the deadline. A sleeper whose record was not pushed
 * forward by a later call removes it and reports TimeOut on the main thread to the shared callback
 * and every registered waiter.
 */
package com.beldalix.boost.web

import android.os.SystemClock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

/** The heartbeat requests a page has not answered yet, by tag (see heartbeatReq). */
class IGFHeartbeatWatchDog(val callback: Waiter? = null) {
    val watchers = mutableMapOf<String, TagRecord<Any?>>()

    fun buildKey(tag: String, subTag: String): String = "$tag-$subTag"
}

/**
 * 心跳检测
 */
suspend fun IGFHeartbeatWatchDog.heartbeatReq(
	delay: Long,
	tag:String,
	subTag: String,
	watchDone: Waiter?
) {
	val now = SystemClock.uptimeMillis()
	synchronized(watchers) {
		val item = watchers.getOrPut(buildKey(tag, subTag)){ TagRecord(now + delay, tag, subTag) }
		watchDone?.let { item.waiters.add(it) }
		item.timestamp = now + delay
	}
	// The extra 16 ms lets uptime pass an unrefreshed deadline, e.g. delay 1000 at t=0 and t=500:
	// the first sleeper wakes at 1016, below the deadline of 1500, and does nothing, while the
	// second wakes at 1516 and fires.
	kotlinx.coroutines.delay(delay + 16)
	val record = synchronized(watchers) {
		watchers[buildKey(tag, subTag)]?.takeIf { SystemClock.uptimeMillis() > it.timestamp }
			?.also { watchers.remove(buildKey(tag, subTag)) }
	}
	// 在超时时间内没有收到心跳消息, 触发超时
	if (record != null && SystemClock.uptimeMillis() > record.timestamp) {
		withContext(Dispatchers.Main) {
			callback?.invoke(Alarm.TimeOut, record.tag, record.suffix, null)
			record.waiters.forEach {
				it.invoke(Alarm.TimeOut, record.tag, record.suffix, null)
			}
		}
	}
}
