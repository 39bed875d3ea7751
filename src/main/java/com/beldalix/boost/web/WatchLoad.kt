/*
 * Arms a load timeout: registers or refreshes a deadline record keyed by url and tag, then
 * suspends past that deadline. If the record is still there and its deadline has passed, it
 * removes the record and reports Alarm.TimeOut on the main thread to the shared callback and to
 * each attached waiter.
 */
package com.beldalix.boost.web

import android.os.SystemClock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.watchLoad(
    watchDog: LoadWatchDog,
    delay: Long,
    url: String,
    tag: String,
    watchDone: Waiter?
) {
    val timestamp = SystemClock.uptimeMillis()
    synchronized(watchDog.watchers) {
        val key = LoadWatchDog.buildKey(url, tag)
        var record = watchDog.watchers[key]
        if (record == null) {
            record = UrlRecord(timestamp + delay, url, tag)
            watchDog.watchers[key] = record
        }
        watchDone?.let { record.waiters.add(watchDone) }
        // Re-watching a key moves its deadline forward, so an earlier pending watch sees the later
        // deadline and stays quiet.
        record.timestamp = timestamp + delay
    }

    // 多等待一帧后再检查是否超时
    delay(delay + 16)
    synchronized(watchDog.watchers) {
        val key = LoadWatchDog.buildKey(url, tag)
        // Removing the record under the lock lets only one watcher report a given record.
        watchDog.watchers[key]?.takeIf { SystemClock.uptimeMillis() > it.timestamp }
            ?.also { watchDog.watchers.remove(key) }
    }?.let { record ->
        // 于指定时间内，未发现对应的回调同步
        if (SystemClock.uptimeMillis() > record.timestamp) {
            withContext(Dispatchers.Main) {
                watchDog.callback?.invoke(Alarm.TimeOut, record.url, record.suffix, null)
                // 同步回调局部观察者
                record.waiters.forEach {
                    it.invoke(Alarm.TimeOut, record.url, record.suffix, null)
                }
            }
        }
    }
}
