/*
 * Adds no state of its own; both constructors pass straight to TaobaoOAuthException, one with a
 * nullable message.
 */
package com.beldalix.basics.user

internal class TaobaoUserCancelledException : TaobaoOAuthException {
    constructor() : super()

    constructor(message: String?) : super(message)
}
