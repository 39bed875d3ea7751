package com.beldalix.basics.user

import com.alibaba.fastjson.JSON

/**
 * uiLogin 的诊断日志，输出 [rlt] 的 JSON。
 */
class UiLoginRltMessage(private val rlt: Any?) : () -> String {
    /**
     * Serialization runs on each call, so the JSON cost is only paid when invoked.
     */
    override fun invoke(): String = "User.uiLogin, rlt" + JSON.toJSONString(rlt)
}
