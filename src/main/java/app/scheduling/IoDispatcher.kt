package app.scheduling

import kotlinx.coroutines.CoroutineDispatcher as Dispatcher
import kotlin.coroutines.CoroutineContext as ExecutionContext

object IoDispatcher : Dispatcher() {

    override fun dispatch(context: ExecutionContext, block: Runnable) {
        val blockingContext = TaskContexts.blocking
        // Shares the default dispatcher's scheduler, but tags the work as blocking.
        DefaultScheduler.dispatcher.run {
            scheduler.dispatch(block, blockingContext, false)
        }
    }
}
