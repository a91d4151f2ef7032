package app.scheduling

import kotlinx.coroutines.CoroutineDispatcher as ExecutorDispatcher
import kotlin.coroutines.CoroutineContext as ExecutionContext

open class SchedulerDispatcher(
    corePoolSize: Int,
    idleWorkerKeepAliveNs: Long,
    maxPoolSize: Int
) : ExecutorDispatcher() {

    var scheduler = TaskScheduler(
        corePoolSize,
        idleWorkerKeepAliveNs,
        "DefaultDispatcher",
        maxPoolSize
    )

    /**
     * Every block runs as non-blocking work on the shared scheduler; final, so subclasses cannot
     * reroute it.
     */
    final override fun dispatch(context: ExecutionContext, block: Runnable) =
        scheduler.dispatch(block, TaskContexts.nonBlocking, false)
}
