/*
 * A WebView that carries bookkeeping for the provider's pool: a process-unique id, an
 * insertion-ordered property map, the time it was last borrowed, and its assigned container.
 */
package com.beldalix.fleamarket

import android.content.Context
import com.beldalix.boost.web.IGFWebView
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicLong

class LongLifeCycleWebView(ctx: Context) : IGFWebView(ctx, null, 0, true, 0) {
  companion object {
    /**
     * The counter is shared by all instances. It is incremented atomically, so two views created
     * in the same millisecond still get distinct ids.
     */
    @JvmField
    val ID_COUNTER = AtomicLong(0)
  }

  /** 唯一视图ID，用于标识和管理 */
  val viewId = "${System.currentTimeMillis()}-${ID_COUNTER.incrementAndGet()}"

  val props: MutableMap<String, Any> = LinkedHashMap<String, Any>()

  /** 最后一次被借用的时间戳 */
  var lastBorrowedTimestamp: Long = System.currentTimeMillis()

  /** 当前分配的容器Id */
  var containerId: String = ""
}
