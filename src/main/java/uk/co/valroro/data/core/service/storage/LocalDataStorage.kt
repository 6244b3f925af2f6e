package uk.co.valroro.data.core.service.storage

import android.content.Context
import android.content.pm.ApplicationInfo
import androidx.preference.PreferenceManager

/**
 * The debug flags, kept with the app's other settings.
 */
class LocalDataStorage(private val context: Context) {

    private val preferences get() = PreferenceManager.getDefaultSharedPreferences(context)

    /** The debug items are offered only in a debuggable build. */
    val debugging get() = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    /** Whether the server is asked to answer "not modified". */
    var notModifiedResponse: Boolean
        get() = preferences.getBoolean(NOT_MODIFIED, false)
        set(value) = preferences.edit().putBoolean(NOT_MODIFIED, value).apply()

    companion object {
        private const val NOT_MODIFIED = "debug_not_modified_response"
    }
}
