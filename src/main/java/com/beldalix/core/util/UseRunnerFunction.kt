/*
 * Launches each given block as a new coroutine in the held scope, adding runner to its context,
 * and returns that coroutine's Job.
 */
package com.beldalix.core.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * useRunner 返回的启动函数: 在 runner 上启动代码块.
 */
private class UseRunnerFunction(private val scope: CoroutineScope) :
    (suspend CoroutineScope.() -> Unit) -> Job {
    override fun invoke(block: suspend CoroutineScope.() -> Unit): Job {
        return scope.launch(runner) { block() }
    }
}
