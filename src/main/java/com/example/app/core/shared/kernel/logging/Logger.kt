/*
 * A thin wrapper over android.util.Log; the one-argument error form uses the throwable's own
 * message.
 */
package com.example.app.core.shared.kernel.logging

import android.util.Log

object Logger {
    fun debug(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun error(tag: String, t: Throwable) = error(tag, t.message, t)

    fun error(tag: String, msg: String?, t: Throwable?) {
        Log.e(tag, msg, t)
    }
}
