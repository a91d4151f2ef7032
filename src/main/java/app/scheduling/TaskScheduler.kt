package app.scheduling

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * A thread pool of [corePoolSize] workers for non-blocking work; each blocking task in flight lends
 * it one more worker, up to [maxPoolSize], so blocking work does not starve the rest.
 */
class TaskScheduler(
    private val corePoolSize: Int,
    idleWorkerKeepAliveNs: Long,
    private val schedulerName: String,
    private val maxPoolSize: Int
) {
    private val workers = AtomicInteger()
    private var blockingTasks = 0
    private val pool = ThreadPoolExecutor(
        corePoolSize, maxPoolSize, idleWorkerKeepAliveNs, TimeUnit.NANOSECONDS, LinkedBlockingQueue()
    ) { Worker(it) }.apply { allowCoreThreadTimeOut(true) }

    inner class Worker(task: Runnable) : Thread(task, "$schedulerName-worker-${workers.incrementAndGet()}") {
        init {
            isDaemon = true
        }

        fun blockingTaskDone() = resize(-1)
    }

    /** The queue is FIFO: every task, tail-dispatched or not, joins its tail. */
    fun dispatch(block: Runnable, context: TaskContext, tailDispatch: Boolean) {
        if (context.blocking) resize(1)
        pool.execute(DispatchedTask(block, System.nanoTime(), context))
    }

    @Synchronized
    private fun resize(delta: Int) {
        blockingTasks += delta
        pool.corePoolSize = minOf(maxPoolSize, corePoolSize + blockingTasks)
    }
}
