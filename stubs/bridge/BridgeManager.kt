// Stand-in for the hosted checkout SDK's plugin registry (bridge.BridgeManager; the hosted checkout SDK isn't in the tree): plugins are kept.
package bridge

class BridgeManager {
    val plugins = ArrayList<Any>()

    fun registerPlugin(plugin: Any) {
        plugins.add(plugin)
    }

    companion object {
        private val instance = BridgeManager()

        @JvmStatic fun getInstance() = instance
    }
}
