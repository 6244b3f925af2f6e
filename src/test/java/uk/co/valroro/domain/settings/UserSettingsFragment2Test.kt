/*
 * Tests the settings screen under Robolectric by opening LauncherActivity on its settings screen,
 * taking the UserSettingsFragment2 from the content container and clicking its preferences. Each
 * test then checks what follows: dialogs, started or stopped components, the backend's account and
 * the default shared preferences. withData writes a temporary copy of stubs/backend.json with text
 * replaced and points the backend.data system property at it while a block runs, so
 * BackendData.load inside that block reads the copy. Tests that need another configuration reload
 * it inside that block, either before opening the screen or while it is open.
 */
package uk.co.valroro.domain.settings

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Color
import android.widget.EditText
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import java.io.File
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import uk.co.valroro.AppTest
import uk.co.valroro.activity.LauncherActivity
import uk.co.valroro.data.core.logging.remote.Logger
import uk.co.valroro.domain.music.player.service.MediaPlayerService3
import uk.co.valroro.domain.v2.paywall.PurchaseActivityV2
import uk.co.valroro.matthancock.R

class UserSettingsFragment2Test : AppTest() {

    private lateinit var activity: LauncherActivity

    private fun open(): UserSettingsFragment2 {
        // Reassigns the field on every call, so after a second open() the activity checks use the
        // newest activity.
        activity = launch(LauncherActivity.SCREEN_SETTINGS)
        return activity.supportFragmentManager.findFragmentById(R.id.content) as UserSettingsFragment2
    }

    /**
     * findPreference gives null for a key the screen lacks, which is how tests assert that an item
     * is absent.
     */
    private fun UserSettingsFragment2.pref(key: String) = findPreference<Preference>(key)

    private val streaming = "prefs_streaming_service_key"

    /**
     * For example, on("freeApplication") gives "\"freeApplication\": false" to
     * "\"freeApplication\": true". It only matches text written with exactly that spacing.
     */
    private fun on(flag: String) = "\"$flag\": false" to "\"$flag\": true"

    /** Opens the screen after loading a copy of the backend data with the edits made. */
    private fun openWith(vararg edits: Pair<String, String>) = withData(*edits) { app.appRepository.loadConfiguration(); open() }

    private fun <T> withData(vararg edits: Pair<String, String>, block: () -> T): T {
        val file = File.createTempFile("backend", ".json")
        // Starts from the stub file's text and applies each pair in order with String.replace,
        // which changes every match, so a later pair sees the text left by earlier ones.
        file.writeText(edits.fold(File("stubs/backend.json").readText()) { t, e -> t.replace(e.first, e.second) })
        // setProperty returns the previous value, or null when none was set.
        val old = System.setProperty("backend.data", file.path)
        // Restoring in finally keeps later tests on the previous file even if the block throws. It
        // clears rather than sets when there was no old value, because System.setProperty rejects
        // a null value.
        try { return block() } finally { if (old == null) System.clearProperty("backend.data") else System.setProperty("backend.data", old) }
    }

    /**
     * Robolectric keeps the most recently shown dialog, so each call after a click refers to the
     * newest one.
     */
    private fun dialog() = ShadowAlertDialog.getLatestAlertDialog()

    @Test
    fun opensAsConfigured() {
        val f = open()
        assertTrue(f.pref("Change password")!!.isVisible && f.pref("Change email")!!.isVisible && f.pref("Subscription")!!.isVisible)
        assertNull(f.pref(streaming))
        assertTrue(f.pref("pref_remote_debugging") != null && f.pref("Debug") != null)
        assertEquals("Settings", activity.supportActionBar!!.title)
        assertEquals(Color.BLACK, activity.window.statusBarColor)
        // ANDing with the inverted flag clears only FLAG_DEBUGGABLE. The screen opened next is
        // built as if the app were not debuggable.
        app.applicationInfo.run { flags = flags and ApplicationInfo.FLAG_DEBUGGABLE.inv() }
        // The elvis gives null only when both debug items are missing.
        assertNull(open().run { pref("pref_remote_debugging") ?: pref("Debug") })
    }

    @Test
    fun changesNameAndEmail() {
        val f = open()
        // The old values are the account's name and email in the backend data file.
        for ((key, old, new) in listOf(Triple("Change name", "Ann Archer", "Bo"), Triple("Change email", "ann@example.com", "b@x.com"))) {
            f.pref(key)!!.performClick()
            idle()
            val edit = shadowOf(dialog()).view as EditText
            assertEquals(old, edit.text.toString())
            edit.setText(new)
            dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idle()
            assertEquals(new, f.pref(key)!!.summary)
        }
        // Checks that the edits reached the backend account, not just the preference summaries.
        assertEquals("Bo" to "b@x.com", app.backend.currentAccount()!!.run { name to email })
    }

    @Test
    fun subscriptionStaysFree() {
        val f = open()
        val item = f.pref("pref_debug_subscription")!!
        assertEquals("Free user", item.title)
        item.performClick()
        // nextStartedActivity takes the intent off Robolectric's queue, so a later call sees only
        // activities started afterwards.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(PurchaseActivityV2::class.java.name, intent.component!!.className)
        val purchase = Robolectric.buildActivity(PurchaseActivityV2::class.java, intent).setup().get()
        assertTrue(purchase.isFinishing && shadowOf(purchase).resultCode == Activity.RESULT_CANCELED)
        assertEquals("Free user", item.title)
        // Once bought, a tap opens the store's subscriptions page, and only while the screen is there.
        f.onActivityResult(0, Activity.RESULT_OK, Intent().putExtra(PurchaseActivityV2.resultKey(), true))
        item.performClick()
        assertEquals(app.getString(R.string.manage_subscription_url), shadowOf(activity).nextStartedActivity.dataString)
        // commitNow removes the fragment at once, so the next direct call runs with the fragment
        // detached.
        activity.supportFragmentManager.beginTransaction().remove(f).commitNow()
        f.openSubscriptionUrl()
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun debugSwitches() {
        val f = open()
        val remote = f.pref("pref_remote_debugging")!!
        remote.performClick()
        assertTrue(Logger.isEnabled())
        remote.performClick()
        assertFalse(Logger.isEnabled())
        val notModified = f.pref("pref_debug_not_modified_response")!!
        // Each summary is checked before the click that flips it. Three clicks leave the setting
        // enabled when the test ends.
        for (summary in listOf("Disabled", "Enabled", "Disabled")) {
            assertEquals(summary, notModified.summary)
            notModified.performClick()
        }
    }

    @Test
    fun logsOut() {
        val f = open()
        f.pref("Log out")!!.performClick()
        assertNull(app.backend.currentAccount())
        assertFalse(f.gcmManager.registered || f.messagingService.registered)
        assertEquals(MediaPlayerService3::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).all.isEmpty())
    }

    @Test
    fun showsLicencesAndAccount() {
        val f = open()
        f.showLicenses()
        assertTrue(shadowOf(dialog()).message.contains("Apache License"))
        f.showAccountInfo()
        assertTrue(shadowOf(dialog()).message.contains("ann@example.com"))
    }

    @Test
    fun appliesConfigurationUpdate() {
        val f = open()
        assertNull(f.pref(streaming))
        withData(on("musicStreamingServiceEnabled")) { app.appRepository.loadConfiguration() }
        idle()
        assertEquals("Spotify", f.pref(streaming)!!.summary)
    }

    @Test
    fun hidesItemsByRegistration() {
        var f = openWith(on("loginUsingMagicLinks"), on("freeApplication"))
        assertFalse(f.pref("Change password")!!.isVisible || f.pref("Change email")!!.isVisible || f.pref("Subscription")!!.isVisible)
        // This replaces "\"freeApplication\": false" with the same text plus ",
        // \"hideSubscriptionSettings\": true". freeApplication stays false, so only the new key
        // can hide Subscription.
        f = openWith(on("freeApplication").run { first to "$first, \"hideSubscriptionSettings\": true" })
        assertFalse(f.pref("Subscription")!!.isVisible)
    }

    @Test
    fun preferenceChangesRefreshSummaries() {
        val f = openWith(on("musicStreamingServiceEnabled"))
        val server = f.findPreference<EditTextPreference>("pref_debug_server_2")!!
        // Setting the value in code, without a dialog, must still update the summary.
        server.text = "https://b"
        assertEquals("https://b", server.summary)
        f.findPreference<ListPreference>(streaming)!!.value = "Deezer"
        assertEquals("Deezer", f.pref(streaming)!!.summary)
    }
}
