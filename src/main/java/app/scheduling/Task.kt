package app.scheduling

/** A unit of work for [TaskScheduler]: when it was submitted and how it is treated. */
abstract class Task(
    val submissionTime: Long,
    val taskContext: TaskContext
) : Runnable
