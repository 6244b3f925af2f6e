/*
 * What the settings presenter asks of its screen: adding or removing items, setting summaries,
 * showing dialogs, licences and the debug state, loading, and clearing app data.
 */
package uk.co.valroro.ui.settings

interface SettingsView {
    fun addStreamingPreference()
    fun removeStreamingPreference()
    fun removeDebugPreferences()
    fun openSubscriptionUrl()
    fun showDisabled()
    fun showEnabled()
    fun showFreeUser()
    fun showPremiumUser()
    fun showLicenses()
    fun showAccountInfo()
    fun clearAppData()
    fun setEmailSummary(value: String)
    fun showChangeEmailDialog(email: String)
    fun setDebugServerSummary(value: String)
    fun setNameSummary(value: String)
    fun showChangeNameDialog(username: String)
    fun setStreamingServiceSummary(value: String)
    fun onStopLoading()
    fun onStartLoading()
}
