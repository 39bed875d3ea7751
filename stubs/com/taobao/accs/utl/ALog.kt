// Stand-in for the push SDK's log switches (com.taobao.accs.utl): printLog makes the push channel print
// its delivery failures.
package com.taobao.accs.utl

object ALog {
    @Volatile internal var print = false
    @Volatile internal var tlog = false

    @JvmStatic fun setPrintLog(enabled: Boolean) { print = enabled }
    @JvmStatic fun setUseTlog(enabled: Boolean) { tlog = enabled }
}
