package app.scheduling

/** How the scheduler treats a task; afterTask runs once the task's block is done. */
interface TaskContext {
    val blocking: Boolean

    fun afterTask()
}
