/*
 * Enumerates the states of a server-sent events connection, from Idle and Connecting through to
 * Completed, Canceled or Error.
 */
package com.beldalix.core.ibasics

enum class SSEStatus {
    Idle,
    Connecting,
    DataInTransit,
    Completed,
    Canceled,
    Error
}
