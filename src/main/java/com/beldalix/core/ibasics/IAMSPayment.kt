package com.beldalix.core.ibasics

import android.content.Context
import com.beldalix.core.base.IModule

/**
 * Module contract that exposes only a preload step and no payment calls.
 */
interface IAMSPayment : IModule {

    /**
     * 预加载支付 SDK 资源。
     *
     * @param context 调用方上下文
     */
    fun preload(context: Context)

}
