/*
 * Server-side error message, built from an error code passed to ErrorMessage.
 */
package com.beldalix.core.ibasics

class ServerError : ErrorMessage {
    constructor(code: String) : super(code)

    constructor(code: String, flags: Int) : super(code)
}
