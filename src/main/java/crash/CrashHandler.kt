package crash

import android.os.Process
import logging.Logger
import kotlin.system.exitProcess

/** Logs an uncaught crash, then ends the process as the platform does. */
class CrashHandler : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, error: Throwable) {
        Logger.logError(error)
        Process.killProcess(Process.myPid())
        exitProcess(10)
    }
}
