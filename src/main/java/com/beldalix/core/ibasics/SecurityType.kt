/*
 * Verdict on a URL or URI: Safe, Unsafe or Unknown.
 */
package com.beldalix.core.ibasics

enum class SecurityType {
    Safe,
    Unsafe,
    
    Unknown
}
