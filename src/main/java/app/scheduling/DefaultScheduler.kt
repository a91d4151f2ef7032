package app.scheduling

import java.util.concurrent.TimeUnit

/** The shared scheduler: one worker per processor (at least 2), idle workers end after 60 s. */
object DefaultScheduler {
    private val cores = Runtime.getRuntime().availableProcessors().coerceAtLeast(2)

    val dispatcher = SchedulerDispatcher(cores, TimeUnit.SECONDS.toNanos(60), maxOf(64, cores))
}
