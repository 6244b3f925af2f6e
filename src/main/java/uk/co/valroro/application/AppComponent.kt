package uk.co.valroro.application

import uk.co.valroro.data.core.service.messaging.MessagingService
import uk.co.valroro.data.core.service.storage.LocalDataStorage
import uk.co.valroro.domain.settings.UserSettingsFragment2
import uk.co.valroro.helpers.AppDataClearer
import uk.co.valroro.helpers.GcmManager

/**
 * Hands the app's objects to the screens that ask for them. musicServiceManager is left to the
 * fragment, which binds it to its activity.
 */
class AppComponent(private val app: DiscipleApplication) {

    private val localDataStorage = LocalDataStorage(app)
    private val gcmManager = GcmManager()
    private val messagingService = MessagingService()
    private val appDataClearer = AppDataClearer()

    fun inject(fragment: UserSettingsFragment2) {
        fragment.accountRepository = app.backend
        fragment.gcmManager = gcmManager
        fragment.localDataStorage = localDataStorage
        fragment.appDataClearer = appDataClearer
        fragment.appRepository = app.appRepository
        fragment.subscriptionRepository = app.subscriptionRepository
        fragment.messagingService = messagingService
    }
}
