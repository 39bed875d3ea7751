/*
 * Enumerates generic outcomes: success, not found, denied or failed.
 */
package com.beldalix.core.ibasics

enum class ResultCode {
    Success,
    NotFound,
    Denied,
    Failed
}
