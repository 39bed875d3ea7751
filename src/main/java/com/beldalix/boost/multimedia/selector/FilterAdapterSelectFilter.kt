/*
 * Hands the chosen filter name to the model, then stamps the model's idGenerator with the current
 * time on the main thread.
 */
package com.beldalix.boost.multimedia.selector

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 选中滤镜后交由模型处理，并在主线程写入当前时间戳。
 */
internal suspend fun FilterAdapter.selectFilter(filterName: String) {
    model.applyFilter(filterName)
    // The main-thread switch happens only after applyFilter returns, so the timestamp changes once
    // the filter is applied.
    withContext(Dispatchers.Main) {
        model.idGenerator.setValue(System.currentTimeMillis())
    }
}
