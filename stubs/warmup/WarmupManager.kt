// Stand-in for the hosted checkout SDK's page warm-up (warmup.WarmupManager; the hosted checkout SDK isn't in the tree): never ready, so tasks wait.
package warmup

import webbridge.ConfigTask

class WarmupManager {
    val isReady = false
    val pendingTasks = ArrayList<ConfigTask>()

    companion object {
        private val instance = WarmupManager()

        @JvmStatic fun getInstance() = instance
    }
}
