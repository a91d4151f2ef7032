package app.scheduling

object TaskContexts {
    val nonBlocking: TaskContext = Mode(false)
    val blocking: TaskContext = Mode(true)

    private class Mode(override val blocking: Boolean) : TaskContext {
        // A finished blocking task gives back the extra thread its scheduler lent it.
        override fun afterTask() {
            if (blocking) (Thread.currentThread() as? TaskScheduler.Worker)?.blockingTaskDone()
        }

        override fun toString() = if (blocking) "Blocking" else "NonBlocking"
    }
}
