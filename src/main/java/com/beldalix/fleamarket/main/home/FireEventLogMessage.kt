/*
 * Function object that builds a log line pairing the event name with its payload.
 */
package com.beldalix.fleamarket.main.home

class FireEventLogMessage(
    val eventName: String,
    val payload: String,
) : () -> String {
    override operator fun invoke(): String {
        return "name:$eventName payload:$payload"
    }
}
