/*
 * Builds the UCC SDK init failure message from the throwable's message.
 */
package com.beldalix.basics.user


internal class InitUccSdkFailedLog(private val t: Throwable): () -> String {
    override fun invoke(): String = "Init UCC SDK Failed. Exception: ${t.message}"
}
