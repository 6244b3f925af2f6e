/*
 * Shows the user settings screen as a preference list, passes clicks and shared-preference changes
 * to a SettingsPresenter, and lets that presenter call back through the SettingsView methods to
 * change titles, summaries and visibility or to open dialogs and the store page. onCreate inflates
 * the preference XML and hides entries based on app registration and features. It then builds the
 * presenter, which the click listeners registered just before only reach once clicked. onResume
 * registers the presenter for shared-preference changes and subscribes to its three user-state
 * streams, and onPause undoes both. A configuration-update subscription lives from onCreate to
 * onDestroy.
 */
package uk.co.valroro.domain.settings

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import androidx.preference.SwitchPreference
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.coroutines.launch
import uk.co.valroro.activity.BaseActionBarActivity
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.common.LicenseDialog
import uk.co.valroro.common.MusicServiceManager
import uk.co.valroro.data.core.logging.remote.Logger
import app.platform.mobile.core.domain.repository.account.AccountRepository
import uk.co.valroro.data.core.repository.subscription.IabHelper
import uk.co.valroro.data.core.repository.subscription.SubscriptionRepository
import uk.co.valroro.data.core.repository.subscription.SubscriptionTags
import uk.co.valroro.data.core.service.messaging.MessagingService
import uk.co.valroro.data.core.service.storage.LocalDataStorage
import uk.co.valroro.disciple.core.repository.app.AppRepository
import uk.co.valroro.domain.v2.paywall.PurchaseActivityV2
import uk.co.valroro.helpers.AppDataClearer
import uk.co.valroro.helpers.GcmManager
import uk.co.valroro.matthancock.R
import uk.co.valroro.styles.theme.ThemeStyles
import uk.co.valroro.ui.settings.SettingsPresenter
import uk.co.valroro.ui.settings.SettingsPresenterImpl
import uk.co.valroro.ui.settings.SettingsView
import uk.co.valroro.ui.settings.email.ChangeEmailDialog
import uk.co.valroro.ui.settings.name.ChangeNameDialog
import uk.co.valroro.ui.subscribe.navigator.SubscribeNavigatorImpl
import uk.co.valroro.ui.theme.statusbar.StatusBarStyler
import uk.co.valroro.view.toolbar.config.ToolbarConfigs

/**
 * Acts as the SettingsView for SettingsPresenterImpl, so the presenter decides what to show and
 * this class only applies it to preferences, dialogs and intents.
 */
class UserSettingsFragment2 : PreferenceFragmentCompat(), SettingsView {

    @Inject
    lateinit var accountRepository: AccountRepository

    @Inject
    lateinit var gcmManager: GcmManager

    @Inject
    lateinit var localDataStorage: LocalDataStorage

    @Inject
    lateinit var appDataClearer: AppDataClearer

    @Inject
    lateinit var appRepository: AppRepository

    @Inject
    lateinit var subscriptionRepository: SubscriptionRepository

    @Inject
    lateinit var messagingService: MessagingService

    @Inject
    lateinit var musicServiceManager: MusicServiceManager
    /**
     * Each lazy lookup runs on first access, so it must come after addPreferencesFromResource in
     * onCreate, and the !! makes that first access throw if the key is absent from the XML.
     */
    private val profileSettingsGroup by lazy { findPreference<PreferenceGroup>(getString(R.string.profile_settings_button_text))!! }
    private val streamingServicePreference by lazy { findPreference<Preference>(getString(R.string.prefs_streaming_service_key))!! }
    private val pnSettingsPreference by lazy { findPreference<Preference>(getString(R.string.pn_settings))!! }
    private val changePasswordPreference by lazy { findPreference<Preference>(getString(R.string.change_password))!! }
    private val logoutPreference by lazy { findPreference<Preference>(getString(R.string.logout))!! }
    private val debugSubscriptionPreference by lazy { findPreference<Preference>(getString(R.string.pref_debug_subscription))!! }
    private val debugNotModifiedPreference by lazy { findPreference<Preference>(getString(R.string.pref_debug_not_modified_response))!! }
    /**
     * This and subscriptionCategory look up the same key, so both resolve to one preference
     * object, typed two ways.
     */
    private val subscriptionPreference by lazy { findPreference<Preference>(getString(R.string.subscription))!! }
    private val subscriptionCategory by lazy { findPreference<PreferenceCategory>(getString(R.string.subscription))!! }
    /**
     * The only nullable lookup, so its uses in onCreate go through ?. instead of !!.
     */
    private val remoteDebuggingPreference by lazy { findPreference<SwitchPreference>(getString(R.string.pref_remote_debugging)) }
    private val debugSubscribedPreference by lazy { findPreference<Preference>(getString(R.string.pref_debug_subscribed))!! }
    private val debugPnServicePreference by lazy { findPreference<Preference>(getString(R.string.pref_debug_gcm))!! }
    private val debugPubnubPreference by lazy { findPreference<Preference>(getString(R.string.pref_debug_pubnub))!! }
    private val debugPrefsTagPreference by lazy { findPreference<Preference>(getString(R.string.debug_prefs_tag))!! }
    private val changeNamePreference by lazy { findPreference<Preference>(getString(R.string.change_name))!! }
    private val changeEmailPreference by lazy { findPreference<Preference>(getString(R.string.change_email))!! }

    private lateinit var presenter: SettingsPresenter
    /**
     * Kept only so onDestroy can dispose the configuration watcher.
     */
    private var configurationSubscription: Disposable? = null
    /**
     * Holds only the current resume's state subscriptions: cleared and replaced in onPause,
     * refilled in onResume.
     */
    private var disposables = CompositeDisposable()
    /**
     * Stays null when the host is not a BaseActionBarActivity, which is why each use in this class
     * goes through ?. or ?.let.
     */
    private var iabHelper: IabHelper? = null

    /**
     * Left empty because the preferences are added in onCreate through addPreferencesFromResource
     * instead.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must come first, since appRepository and the other injected fields are read a
        // few lines below.
        DiscipleApplication.component.inject(this)
        addPreferencesFromResource(R.xml.preferences)

        (activity as? BaseActionBarActivity)?.let {
            iabHelper = it.iabHelper
        }

        // Replaces the injected instance with one bound to the host; the cast throws if the
        // fragment has no FragmentActivity.
        musicServiceManager = MusicServiceManager(activity as FragmentActivity)
        if (appRepository.appRegistration().loginUsingMagicLinks()) {
            changePasswordPreference.isVisible = false
            changeEmailPreference.isVisible = false
        }
        // The same three entries are hidden for a free app or when the feature flag hides
        // subscription settings; the == true check treats a null flag as showing them.
        if (appRepository.appRegistration().freeApplication()) {
            subscriptionCategory.isVisible = false
            debugSubscriptionPreference.isVisible = false
            debugSubscribedPreference.isVisible = false
        } else {
            if (appRepository.appFeatures().hideSubscriptionSettings() == true) {
                subscriptionCategory.isVisible = false
                debugSubscriptionPreference.isVisible = false
                debugSubscribedPreference.isVisible = false
            }
        }

        // The switch starts from the logger's current state, and returning true lets the
        // preference save the new value; anything but Boolean true turns logging off.
        remoteDebuggingPreference?.isChecked = Logger.isEnabled()

        remoteDebuggingPreference?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
            Logger.setEnabled(newValue == true)
            true
        }
        // These listeners read presenter only when clicked, after the lateinit assignment below
        // has run.
        pnSettingsPreference.setOnPreferenceClickListener {
            presenter.onPnSettingsClick()
            true
        }
        changePasswordPreference.setOnPreferenceClickListener {
            presenter.onChangePasswordClick()
            true
        }
        logoutPreference.setOnPreferenceClickListener {
            presenter.onLogoutClick()
            true
        }
        debugNotModifiedPreference.setOnPreferenceClickListener {
            presenter.onDebugNotModifiedClick()
            true
        }
        changeNamePreference.setOnPreferenceClickListener {
            presenter.onChangeNameClick()
            true
        }
        changeEmailPreference.setOnPreferenceClickListener {
            presenter.onChangeEmailClick()
            true
        }
        val preferences = preferenceManager.sharedPreferences

        // The fragment passes itself as the view and the shared preferences it listens on, so
        // presenter callbacks land in the override methods below.
        presenter = SettingsPresenterImpl(
            this, localDataStorage, accountRepository,
            subscriptionRepository,
            iabHelper, musicServiceManager, preferences, gcmManager, messagingService
        )

        // Given the repository once now and again on each configuration update that arrives while
        // the screen is showing.
        presenter.setAppRepository(appRepository)

        // Updates are applied only while the fragment is added and visible, and other emissions
        // are dropped. The subscription is disposed in onDestroy.
        configurationSubscription = appRepository.watchConfigurationUpdate()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { _ ->
                if (isAdded && isVisible) {
                    presenter.setAppRepository(appRepository)
                }
            }
        // Called after the watcher is subscribed; an update it triggers is applied only if the
        // fragment is then added and visible.
        appRepository.loadConfiguration()
        StatusBarStyler.apply(this, Color.BLACK)
    }

    @SuppressLint("RestrictedApi")
    override fun onPause() {
        super.onPause()
        // Paired with the registration in onResume so the presenter gets preference changes only
        // while this screen is resumed.
        preferenceScreen.sharedPreferences
            .unregisterOnSharedPreferenceChangeListener(presenter)
        disposables.clear()
        disposables = CompositeDisposable()
    }

    @SuppressLint("RestrictedApi")
    override fun onResume() {
        super.onResume()
        preferenceScreen.sharedPreferences
            .registerOnSharedPreferenceChangeListener(presenter)
        // Each stream selects one of three states for the subscription entry: premiumState
        // disables it, while freeUserState and premiumUserState enable it with different click
        // actions.
        disposables.addAll(
            presenter.premiumState().subscribe { showPremiumState() },
            presenter.freeUserState().subscribe { showFreeUser() },
            presenter.premiumUserState().subscribe { showPremiumUser() }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Divider and background colours come from the fragment's theme; the divider height is one
        // pixel.
        setDivider(ColorDrawable(ThemeStyles.forFragment(this).color("post_detail")))
        setDividerHeight(1)
        view.setBackgroundColor(ThemeStyles.forFragment(this).color("post_background"))

        // Hides the bottom navigation and floating button and shows the action bar; any view the
        // host layout lacks is skipped through the nullable lookups.
        activity?.apply {
            val bottomNav = findViewById<BottomNavigationView?>(R.id.bottom_nav_view)
            val actionbar = findViewById<View?>(R.id.actionbar_layout)
            val floatingButton = findViewById<View?>(R.id.floating_button)
            floatingButton?.visibility = View.GONE
            bottomNav?.visibility = View.GONE
            actionbar?.visibility = View.VISIBLE
        }
        (activity as? BaseActionBarActivity)?.let {
            // The host activity is the lifecycle owner, so the settings toolbar config applies
            // while that activity is active.
            it.toolbarState().observe(it, ToolbarConfigs.settings())
        }
        val toolbar = activity?.findViewById<Toolbar?>(R.id.tb)
        // The nullable cast lets a missing toolbar pass through as null; flags of zero keep the
        // toolbar fixed instead of scrolling away with the list.
        val params = toolbar?.layoutParams as AppBarLayout.LayoutParams?
        params?.scrollFlags = 0 // clear all scroll flags
        toolbar?.layoutParams = params
    }

    override fun onDestroy() {
        super.onDestroy()
        configurationSubscription?.dispose()
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked: any OK result whose extras carry a true purchase flag
        // switches the entry to the premium-user state.
        if (Activity.RESULT_OK == resultCode && data!!.extras!!
                .getBoolean(PurchaseActivityV2.resultKey())
        ) {
            showPremiumUser()
        }
    }

    override fun addStreamingPreference() {
        // The lazy field keeps the preference object after removal, so it can be added back to the
        // profile group later.
        profileSettingsGroup.addPreference(streamingServicePreference)
    }

    override fun removeStreamingPreference() {
        profileSettingsGroup.removePreference(streamingServicePreference)
    }

    override fun removeDebugPreferences() {
        // Both debug entries are removed from the root screen rather than from a sub-group.
        preferenceScreen.removePreference(remoteDebuggingPreference)
        preferenceScreen.removePreference(debugPrefsTagPreference)
    }

    override fun openSubscriptionUrl() {
        // Scoped to this fragment, on the main thread, so it does not run once the screen is gone.
        lifecycleScope.launch {
            // An active purchase wins over stored subscription details; for example a purchase
            // with productId "gold" gives the pair ("com.example.app", "gold") and opens the store
            // page with sku=gold&package=com.example.app.
            val purchase = iabHelper?.queryPurchases(true, false)?.firstOrNull()
            val subDetails = iabHelper?.subscriptionDetails
            val sub: Pair<String, String>? =
                when {
                    purchase != null -> Pair("com.example.app", purchase.productId)
                    subDetails != null -> subDetails.packageName to subDetails.subscriptionId
                    else -> null
                }

            // Logs both parts even when no subscription was found, in which case each prints as
            // null.
            Logger.debug("${SubscriptionTags.tagPrefix()}_Open", "Open subscription : sku=${sub?.second}&package=${sub?.first}")
            if (sub != null) {
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions?sku=${sub.second}&package=${sub.first}"))
                startActivity(browserIntent)
            } else {
                // With neither a purchase nor details, it opens the generic management URL from
                // the string resources.
                startActivity(Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(getString(R.string.manage_subscription_url))
                })
            }
        }
    }

    override fun showDisabled() {
        // Summary for the not-modified debug toggle, driven by the presenter's
        // onDebugNotModifiedClick handling.
        debugNotModifiedPreference.summary = getString(R.string.disabled_text)
    }

    override fun showEnabled() {
        debugNotModifiedPreference.summary = getString(R.string.enabled_text)
    }

    override fun showFreeUser() {
        debugSubscriptionPreference.title = getString(R.string.free_user)
        // Clicking launches the purchase screen only when an IAB helper exists; it returns true
        // either way, so the click counts as handled.
        debugSubscriptionPreference.setOnPreferenceClickListener {
            iabHelper?.let {
                SubscribeNavigatorImpl.launchPurchaseScreen(requireActivity(), it)
            }

            true
        }
        debugSubscriptionPreference.isEnabled = true
    }

    /**
     * Disables the entry but leaves whatever click listener an earlier state set, which cannot
     * fire while disabled.
     */
    fun showPremiumState() {
        debugSubscriptionPreference.title = getString(R.string.premium_user)
        debugSubscriptionPreference.isEnabled = false
    }

    override fun showPremiumUser() {
        debugSubscriptionPreference.title = getString(R.string.premium_user)
        debugSubscriptionPreference.isEnabled = true
        // In this state the click goes to the presenter instead of straight to the purchase
        // screen.
        debugSubscriptionPreference.setOnPreferenceClickListener {
            presenter.onSubscribeClick()
            true
        }
    }

    override fun showLicenses() {
        LicenseDialog(requireActivity()).show()
    }

    override fun showAccountInfo() {
        // Requires a signed-in account: currentAccount() returning null throws here.
        LicenseDialog(requireActivity()).showAccount(accountRepository.currentAccount()!!.debugInfo())
    }

    override fun clearAppData() {
        appDataClearer.clear(requireActivity())
    }

    override fun setEmailSummary(value: String) {
        changeEmailPreference.summary = value
    }

    override fun showChangeEmailDialog(email: String) {
        val dialog = ChangeEmailDialog.newInstance(email)
        // The dialog's result becomes the summary directly, without a round trip through the
        // presenter.
        dialog.setOnResultListener { setEmailSummary(it) }
        dialog.show(activity)
    }

    override fun setDebugServerSummary(value: String) {
        // Looked up by a fixed key on each call rather than through a cached lazy field.
        findPreference<Preference>("pref_debug_server_2")!!.summary = value
    }

    override fun setNameSummary(value: String) {
        changeNamePreference.summary = value
    }

    override fun showChangeNameDialog(username: String) {
        val dialog = ChangeNameDialog.newInstance(username)
        dialog.setOnResultListener { setNameSummary(it) }
        dialog.show(activity)
    }

    override fun setStreamingServiceSummary(value: String) {
        // Re-resolves the same key as streamingServicePreference on each call instead of using the
        // cached field.
        findPreference<Preference>(getString(R.string.prefs_streaming_service_key))!!.summary = value
    }

    /**
     * Loading start and stop have no visible effect on this screen.
     */
    override fun onStopLoading() {
    }

    override fun onStartLoading() {
    }
}
