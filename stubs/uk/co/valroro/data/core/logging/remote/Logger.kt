/*
 * Stand-in for the remote logging service, which can't be had here: while enabled, lines go to the
 * device log instead of the server.
 */
package uk.co.valroro.data.core.logging.remote

import android.util.Log

object Logger {
    private var enabled = false

    fun isEnabled() = enabled

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun debug(tag: String, message: String) {
        if (enabled) Log.d(tag, message)
    }
}
