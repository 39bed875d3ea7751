/*
 * Subtype that TaobaoAuth.login catches and turns into a LoginFailure with its message.
 */
package com.beldalix.basics.user

internal class TaobaoOAuthFailedException: TaobaoOAuthException {
    constructor(): super()

    constructor(message: String?): super(message)
}
