/*
 * An unchecked exception that adds no behaviour and passes every constructor straight to
 * RuntimeException. This includes the form that controls suppression and whether the stack trace
 * is writable.
 */
package com.beldalix.core.util

class CoroutineExceptionUncaughtException: RuntimeException {
    constructor(): super()
    constructor(message: String?): super(message)
    constructor(message: String?, cause: Throwable?): super(
        message, cause
    )
    constructor(cause: Throwable?): super(cause)
    constructor(
        message: String?,
        cause: Throwable?,
        enableSuppression: Boolean,
        writableStackTrace: Boolean
    ): super(
        message, cause, enableSuppression, writableStackTrace
    )
}
