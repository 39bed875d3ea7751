// Stand-in for the network SDK's runtime switches, named app.netconfig.RuntimeConfig by its caller
// (basics/net/Net.kt): HTTP/2 on or off, and the hosts it applies to (a JSON list, "*" for all).
package app.netconfig

import com.alibaba.fastjson.JSON

object RuntimeConfig {
    @Volatile @JvmStatic var http2Enabled = false
    @Volatile var whiteList: List<String> = emptyList()
        private set

    @JvmStatic fun setWhiteList(json: String) { whiteList = JSON.parseArray(json, String::class.java) }
}
