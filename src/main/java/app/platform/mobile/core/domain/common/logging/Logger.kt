/*
 * Writes a message to Android's log at the priority of the given level, info or error.
 */
package app.platform.mobile.core.domain.common.logging

import android.util.Log

enum class LogLevel(val priority: Int) {
    INFO(Log.INFO),
    ERROR(Log.ERROR)
}

object Logger {
    fun log(level: LogLevel, tag: String, message: String) {
        Log.println(level.priority, tag, message)
    }
}
