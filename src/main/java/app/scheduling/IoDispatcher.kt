/*
 * Dispatches coroutine blocks to the shared default scheduler with the blocking task context,
 * whatever the coroutine context is.
 */
package app.scheduling

import kotlinx.coroutines.CoroutineDispatcher
import kotlin.coroutines.CoroutineContext

object IoDispatcher : CoroutineDispatcher() {

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        val blockingContext = TaskContexts.blocking
        DefaultScheduler.dispatcher.run {
            scheduler.dispatch(block, blockingContext, false)
        }
    }
}
