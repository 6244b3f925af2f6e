/*
 * Answers AppRepository from the configuration service. It rereads the current configuration on
 * every call, so its answers follow the latest loaded one. The same AppFeatures object, built once
 * over that service, answers both appFeatures and isMessagingEnabled.
 */
package uk.co.valroro.disciple.core.repository.app

import app.platform.mobile.core.domain.service.config.ConfigurationService

class AppRepositoryImpl(private val configurationService: ConfigurationService) : AppRepository {

    private val features = AppFeatures(configurationService)

    private fun configuration() = configurationService.configuration

    override fun appFeatures() = features

    /**
     * Builds a new AppRegistration on each call, copying both flags from the current
     * configuration.
     */
    override fun appRegistration() = AppRegistration(configuration().loginUsingMagicLinks, configuration().freeApplication)

    /** Only configurations loaded after the call are emitted. */
    override fun watchConfigurationUpdate() = configurationService.latestConfiguration.skip(1)

    override fun loadConfiguration() = configurationService.loadConfiguration()

    override fun analyticsId() = configuration().analyticsId

    override fun analyticsUrl() = configuration().analyticsUrl

    /**
     * Messaging follows the friends-and-messaging feature.
     */
    override fun isMessagingEnabled() = features.friendsAndMessagingEnabled()

    override fun urlIcons() = configuration().urlIcons

    override fun customUserFields() = configuration().customUserFields
}
