package com.beldalix.basics.router;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

import kotlin.coroutines.Continuation;

/**
 * 构造目标 Intent 的统一接口。
 */
public interface IntentProvider {
    /**
     * 同步：构造 Intent。
     *
     * @param source      用作 Context
     * @param contextData 上下文参数
     * @param extraInfo   扩展参数
     */
    Intent createIntent(Context source,
                        Map contextData,
                        Map extraInfo);

    /**
     * 挂起：构造 Intent。
     */
    Object createIntentSuspend(Context source,
                               Map contextData,
                               Map extraInfo,
                               Continuation continuation);
}
