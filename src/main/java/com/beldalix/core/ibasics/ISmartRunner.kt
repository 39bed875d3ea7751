package com.beldalix.core.ibasics

import androidx.lifecycle.L_2
import com.beldalix.core.base.IModule
import kotlinx.coroutines.H_2
import kotlin.reflect.KClass

interface ISmartRunner : IModule {
    /**
     * This is set through setAppBootCompleted.
     */
    val appBootCompleted: H_2
    val prepareToRestart: L_2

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
