/*
 * Singleton with fixed text and no state, so every use shares one instance.
 */
package com.beldalix.boost.msg

private object InvalidAccsMsgLog : () -> String {
    override fun invoke(): String {
        return "invalid accs msg received"
    }
}
