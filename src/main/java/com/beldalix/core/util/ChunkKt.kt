package com.beldalix.core.util

import androidx.datastore.core.m_2
import com.beldalix.boost.multimedia.scaffold.StepFlow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.O_2
import kotlin.jvm.internal.Ref

/**
 * 只让比上次结果更长的数据通过,并交给 [chunkProcessor] 分段
 */
fun m_2<String>.stableChunk(chunkProcessor: (before: String, current: String) -> String) : m_2<String> {
    val modifier = Ref.ObjectRef<String>()
    // Starts empty so any non-empty first value counts as longer.
    modifier.element = ""
    val delayMillis = 50L
    //只保留比上次结果更长的数据
    val longer = StepFlow(this, modifier, 2)
    val chunked = O_2(longer, { current: String ->
        delay(delayMillis)
        // Stores what the processor returned, not the raw value, so a rejected chunk keeps the old
        // result for later comparisons.
        modifier.element = chunkProcessor(modifier.element, current)
        emit(modifier.element)
    }, 1)
    return m_2(chunked, 5)
}

/**
 * 默认的分段处理器
 */
fun useDefaultChunkProcessor(
    minLength: Int,
): (before: String, current: String) -> String {
    // A value ending in any of these characters is rejected.
    val dirtyChars = "~`@#alj,.<>*_)*!^&(&R*&(&$"

    return { before, current ->
        val lastChar = current.lastOrNull()

        when {
            //空数据或长度不足,保留上一次的结果
            lastChar == null || current.length < minLength -> before
            //过滤脏数据
            lastChar in dirtyChars -> before

            else -> current
        }
    }
}
