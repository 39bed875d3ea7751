// Stand-in for the network SDK's connection strategies (anet.channel.strategy): the protocol chosen for
// each host, kept.
package anet.channel.strategy

import java.util.concurrent.ConcurrentHashMap

class ConnProtocol private constructor(val protocol: String, val rtt: String?, val publicKey: String?) {
    companion object {
        @JvmStatic fun valueOf(protocol: String, rtt: String?, publicKey: String?) = ConnProtocol(protocol, rtt, publicKey)
    }
}

class StrategyTemplate private constructor() {
    val protocols = ConcurrentHashMap<String, ConnProtocol>()

    fun registerConnProtocol(host: String?, protocol: ConnProtocol) { if (host != null) protocols[host] = protocol }

    companion object {
        private val instance = StrategyTemplate()
        @JvmStatic fun getInstance() = instance
    }
}
