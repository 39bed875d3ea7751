// Stand-in for the hosted checkout SDK's task scheduler (scheduler.TaskScheduler; the hosted checkout SDK isn't in the tree): tasks run one at a
// time on a background thread.
package scheduler

import java.util.concurrent.Executors

object TaskScheduler {
    private val executor = Executors.newSingleThreadExecutor()

    @JvmStatic fun execute(task: Runnable) {
        executor.execute(task)
    }
}
