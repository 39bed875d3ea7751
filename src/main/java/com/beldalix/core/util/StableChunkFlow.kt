/*
 * Expands each full message into chunkProcessor's steps from the previous one, waiting interval ms
 * before each emission, and stores the message in the shared ref as the next base.
 */
package com.beldalix.core.util

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.onEach
import kotlin.jvm.internal.Ref

class StableChunkFlow(
    private val chunkProcessor: (String, String) -> List<String>,
    private val chunked: Ref.ObjectRef<String>,
    private val interval: Long
) : suspend (String) -> Flow<String> {
    override suspend fun invoke(msg: String): Flow<String> {
        val result = chunkProcessor(msg, chunked.element)
        chunked.element = msg
        return result.asFlow().onEach(StableChunkDelay(interval))
    }
}
