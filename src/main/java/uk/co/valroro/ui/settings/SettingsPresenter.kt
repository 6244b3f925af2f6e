package uk.co.valroro.ui.settings

import android.content.SharedPreferences
import io.reactivex.Observable
import uk.co.valroro.disciple.core.repository.app.AppRepository

interface SettingsPresenter : SharedPreferences.OnSharedPreferenceChangeListener {
    fun onPnSettingsClick()
    fun onChangePasswordClick()
    fun onLogoutClick()
    fun onDebugNotModifiedClick()
    fun onChangeNameClick()
    fun onChangeEmailClick()
    fun onSubscribeClick()
    /** Applies the configuration it holds to the items. */
    fun setAppRepository(appRepository: AppRepository)
    /** Premium by other means than a store subscription. */
    fun premiumState(): Observable<Unit>
    fun freeUserState(): Observable<Unit>
    fun premiumUserState(): Observable<Unit>
}
