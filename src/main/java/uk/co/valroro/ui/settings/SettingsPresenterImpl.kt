/*
 * Drives the settings screen. It fills or removes items from the configuration, the account and
 * the build's debug flag, and answers clicks. It follows preference changes for the streaming and
 * debug server summaries, and turns subscription state into free or premium signals.
 * setAppRepository must come before any preference change or other use of the app repository,
 * which is lateinit. Logout runs its teardown between the loading calls, then has the view clear
 * app data.
 */
package uk.co.valroro.ui.settings

import android.content.SharedPreferences
import io.reactivex.Observable
import app.platform.mobile.core.domain.repository.account.AccountRepository
import uk.co.valroro.common.MusicServiceManager
import uk.co.valroro.data.core.repository.subscription.IabHelper
import uk.co.valroro.data.core.repository.subscription.SubscriptionRepository
import uk.co.valroro.data.core.service.messaging.MessagingService
import uk.co.valroro.data.core.service.storage.LocalDataStorage
import uk.co.valroro.disciple.core.repository.app.AppRepository
import uk.co.valroro.helpers.GcmManager

class SettingsPresenterImpl(
    private val view: SettingsView,
    private val localDataStorage: LocalDataStorage,
    private val accountRepository: AccountRepository,
    private val subscriptionRepository: SubscriptionRepository,
    iabHelper: IabHelper?,
    private val musicServiceManager: MusicServiceManager,
    private val preferences: SharedPreferences?,
    private val gcmManager: GcmManager,
    private val messagingService: MessagingService
) : SettingsPresenter {

    /**
     * Set only by setAppRepository; reading it first throws UninitializedPropertyAccessException.
     */
    private lateinit var appRepository: AppRepository

    private fun streamingEnabled() = appRepository.appFeatures().musicStreamingServiceEnabled()

    /**
     * A missing key and a null preferences object both give "".
     */
    private fun stored(key: String) = preferences?.getString(key, null) ?: ""

    override fun onPnSettingsClick() {
    }

    override fun onChangePasswordClick() {
    }

    override fun onLogoutClick() {
        // The steps run in order on the caller's thread, so an exception in one skips the rest,
        // onStopLoading included.
        view.onStartLoading()
        accountRepository.logout()
        gcmManager.unregister()
        messagingService.unregister()
        musicServiceManager.stop()
        view.onStopLoading()
        view.clearAppData()
    }

    override fun onDebugNotModifiedClick() {
        // Flips the stored flag, e.g. false to true, then shows the value read back.
        localDataStorage.notModifiedResponse = !localDataStorage.notModifiedResponse
        showNotModified()
    }

    private fun showNotModified() = if (localDataStorage.notModifiedResponse) view.showEnabled() else view.showDisabled()

    override fun onChangeNameClick() = view.showChangeNameDialog(accountRepository.currentAccount()?.name ?: "")

    override fun onChangeEmailClick() = view.showChangeEmailDialog(accountRepository.currentAccount()?.email ?: "")

    override fun onSubscribeClick() = view.openSubscriptionUrl()

    override fun setAppRepository(appRepository: AppRepository) {
        this.appRepository = appRepository
        // The streaming item stays, with its stored summary, only while the feature is on.
        if (streamingEnabled()) {
            view.addStreamingPreference()
            view.setStreamingServiceSummary(stored(STREAMING_SERVICE))
        } else {
            view.removeStreamingPreference()
        }
        // With no signed-in account both summaries are empty.
        accountRepository.currentAccount().let {
            view.setNameSummary(it?.name ?: "")
            view.setEmailSummary(it?.email ?: "")
        }
        // Debug items stay only in a debuggable build.
        if (localDataStorage.debugging) {
            view.setDebugServerSummary(stored(DEBUG_SERVER))
            showNotModified()
        } else {
            view.removeDebugPreferences()
        }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        when {
            // Only the two watched keys update a summary, and only while their item exists.
            key == STREAMING_SERVICE && streamingEnabled() -> view.setStreamingServiceSummary(stored(key))
            key == DEBUG_SERVER && localDataStorage.debugging -> view.setDebugServerSummary(stored(key))
        }
    }

    /**
     * subscriptionChanges reads the state once per subscription. Each subscriber therefore gets at
     * most one Unit: when subscribed is true, premiumUserState emits once and freeUserState emits
     * nothing.
     */
    private fun subscribed(subscribed: Boolean) = subscriptionRepository.subscriptionChanges().filter { it == subscribed }.map { }

    /**
     * Emits nothing and completes at once.
     */
    override fun premiumState(): Observable<Unit> = Observable.empty()

    override fun freeUserState() = subscribed(false)

    override fun premiumUserState() = subscribed(true)

    companion object {
        /** The values of R.string.prefs_streaming_service_key and the debug server's key. */
        private const val STREAMING_SERVICE = "prefs_streaming_service_key"
        private const val DEBUG_SERVER = "pref_debug_server_2"
    }
}
