// Stand-in for the network SDK's global runtime info, named app.netconfig.GlobalRuntimeInfo by its
// caller (basics/net/Net.kt). The tree's app/netconfig/GlobalRuntimeInfo.java rests on the SDK's
// TnetConfig and session statistics, which are not in the tree, so it stays out; this keeps the
// host the app gives it.
package app.netconfig

object GlobalRuntimeInfo {
    @Volatile @JvmStatic var originalHost: String? = null
        private set

    @JvmStatic fun parseHost(host: String?) { originalHost = host }
}
