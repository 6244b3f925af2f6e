/*
 * Sends debug and error messages straight to Android's Log; exception uses the throwable's own
 * message as the text.
 */
package app.base.logging

import android.util.Log

object Logger {
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun exception(tag: String, throwable: Throwable) {
        Log.e(tag, throwable.message, throwable)
    }

    fun error(tag: String, message: String?, throwable: Throwable?) {
        Log.e(tag, message, throwable)
    }
}
