package uk.co.valroro.disciple.core.repository.app

import io.reactivex.Observable
import uk.co.valroro.disciple.core.service.config.dto.ConfigurationDto

/**
 * What the app knows about its community: features, registration, analytics and profile fields.
 */
interface AppRepository {
    fun appFeatures(): AppFeatures
    fun appRegistration(): AppRegistration
    fun watchConfigurationUpdate(): Observable<ConfigurationDto>
    fun loadConfiguration()
    fun analyticsId(): String
    fun analyticsUrl(): String
    fun isMessagingEnabled(): Boolean
    /** Icon names by the start of the URLs they mark, e.g. "https://twitter.com" to "twitter". */
    fun urlIcons(): Map<String, String>
    /** Names of the custom profile fields, in the order of each user's values. */
    fun customUserFields(): List<String>
}

class AppRegistration(private val magicLinks: Boolean, private val free: Boolean) {
    fun loginUsingMagicLinks() = magicLinks

    fun freeApplication() = free
}
