/*
 * Wraps a Runnable as a scheduler Task that carries its submission time and task context.
 */
package app.scheduling

import coroutines.DebugStrings

class DispatchedTask(
    val block: Runnable,
    submissionTime: Long,
    taskContext: TaskContext
) : Task(submissionTime, taskContext) {

    override fun run() {
        // The finally block calls afterTask on the context even when the block throws.
        try {
            block.run()
        } finally {
            taskContext.afterTask()
        }
    }

    override fun toString() =
        "Task[${block::class.java.simpleName}@${DebugStrings.addressOf(block)}, $submissionTime, $taskContext]"
}
