package uk.co.valroro.helpers

import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager

/** Wipes what the signed-out user left: the app's settings. */
class AppDataClearer {
    fun clear(activity: FragmentActivity) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().clear().apply()
    }
}
