/*
 * Collects log lines in one string, each prefixed by a newline and ">>".
 */
package com.beldalix.core.ibasics

class LogBuffer {
    @JvmField
    var text: String = ""
    fun append(info: String) {
        text += StringBuilder().append("\n").append(">>").append(info).toString()
    }
}
