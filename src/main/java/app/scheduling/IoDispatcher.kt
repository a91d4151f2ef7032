package app.scheduling

import coroutines.Dispatcher
import execution.ExecutionContext

object IoDispatcher : Dispatcher() {

    override fun dispatch(context: ExecutionContext, block: Runnable) {
        val blockingContext = TaskContexts.blocking
        // Shares the default dispatcher's scheduler, but tags the work as blocking.
        DefaultScheduler.dispatcher.run {
            scheduler.dispatch(block, blockingContext, false)
        }
    }
}
