package com.beldalix.core.ibasics

/**
 * What a resource load gives: the content, or an error code and message.
 */
class RequestError : ResultBase {
    val url: String
    val content: String?
    val code: String?
    val msg: String?

    constructor(url: String, content: String) : super() {
        this.url = url
        this.content = content
        this.code = null
        this.msg = null
    }

    constructor(url: String, code: String, msg: String) : super() {
        this.url = url
        this.content = null
        this.code = code
        this.msg = msg
    }
}
