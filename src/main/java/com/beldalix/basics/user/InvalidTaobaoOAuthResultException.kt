/*
 * Signals an invalid OAuth result, with or without a message.
 */
package com.beldalix.basics.user

internal class InvalidTaobaoOAuthResultException : TaobaoOAuthException {

    constructor() : super()

    constructor(msg: String) : super(msg)

}
