package com.beldalix.basics.router

import android.content.Context
import android.content.Intent
import com.beldalix.core.ibasics.Result2

/**
 * 构造目标 Intent 的统一接口。
 */
interface IntentProvider {
    /**
     * 同步：构造 Intent。
     */
    fun createIntent(ctx: Context, query: Map<String, Any?>?, options: Map<String, Any?>?): Intent?

    /**
     * 挂起：构造 Intent（并打开路由）。
     */
    suspend fun createIntentSuspend(context: Context, query: Map<String, Any?>?, options: Map<String, Any?>?): Result2?
}
