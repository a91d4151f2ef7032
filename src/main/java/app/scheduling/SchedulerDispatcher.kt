/*
 * Coroutine dispatcher that submits blocks to its own TaskScheduler, built from the given pool
 * sizes and idle keep-alive time.
 */
package app.scheduling

import kotlinx.coroutines.CoroutineDispatcher
import kotlin.coroutines.CoroutineContext

open class SchedulerDispatcher(
    corePoolSize: Int,
    idleWorkerKeepAliveNs: Long,
    maxPoolSize: Int
) : CoroutineDispatcher() {

    /**
     * A var, so the scheduler can be replaced; dispatch always uses the current one.
     */
    var scheduler = TaskScheduler(
        corePoolSize,
        idleWorkerKeepAliveNs,
        "DefaultDispatcher",
        maxPoolSize
    )

    /**
     * Final, so subclasses cannot change that blocks go in as non-blocking.
     */
    final override fun dispatch(context: CoroutineContext, block: Runnable) =
        scheduler.dispatch(block, TaskContexts.nonBlocking, false)
}
