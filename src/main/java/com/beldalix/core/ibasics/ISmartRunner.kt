package com.beldalix.core.ibasics

import androidx.lifecycle.LiveData
import com.beldalix.core.base.IModule
import kotlinx.coroutines.Deferred
import kotlin.reflect.KClass

interface ISmartRunner : IModule {
    /**
     * This is set through setAppBootCompleted, with the name of who set it.
     */
    val appBootCompleted: Deferred<String>
    val prepareToRestart: LiveData<Boolean>

    /**
     * 在任意合适时机，等待某个任务完成
     * 注意泛型参数与mark参数一致
     */
    suspend fun<T> waitFor(markedAs: KClass<out SmartRunAble<T>>, runImmediately :Boolean = false): T

    /**
     * 标记app启动完成
     */
    fun setAppBootCompleted(by: String = "")

    /**
     * 运行某个任务
     * @param markNeed false 表示不需要记录状态，只需运行
     * 注意泛型参数与mark参数一致
     */
    suspend fun <T> idleRun(runAble: SmartRunAble<T>, markNeed: Boolean = false): T
    fun markToRestart()

    /**
     * hasMark and remove accept any KClass, whereas waitFor only takes SmartRunAble classes.
     */
    fun hasMark(mark: KClass<*>): Boolean
    fun remove(mark: KClass<*>)
}
