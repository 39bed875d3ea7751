package com.beldalix.core.ibasics;

import android.content.Context;

import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function5;

/**
 * SDK 初始化
 */
public interface SdkInitializer {

    /**
     * 初始化主方法（挂起函数）。
     */
    Object initialize(
            Context context,
            String applicationKey,
            Map<String, String> params,
            Map<String, String> extraParams,
            Function5 factory,
            Continuation continuation
    );
}
