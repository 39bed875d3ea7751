package com.beldalix.core.ibasics

import response.ResponseBase

/**
 * Both constructors call the no-argument ResponseBase constructor.
 */
class RequestError : ResponseBase {
    constructor(url: String, content: String) : super()

    constructor(url: String, code: String, msg: String) : super()
}
