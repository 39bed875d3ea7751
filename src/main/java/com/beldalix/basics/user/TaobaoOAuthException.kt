/*
 * Base unchecked exception for the Taobao sign-in flow, with an optional message.
 */
package com.beldalix.basics.user

// 淘宝相关异常
internal open class TaobaoOAuthException: RuntimeException {
    constructor(): super()

    constructor(message: String?): super(message)
}
