/*
 * Answers feature-flag questions from ConfigurationService. Most flags go through latestConfig,
 * which reads the current value of latestConfiguration, while the appsflyer, friends-and-messaging
 * and subscription-settings flags read the configuration property instead. registrationEnabled is
 * the one flag that combines both sources.
 */
package uk.co.valroro.disciple.core.repository.app

import app.platform.mobile.core.domain.service.config.ConfigurationService
import uk.co.valroro.disciple.core.service.config.dto.ConfigurationDto

class AppFeatures(val configurationService: ConfigurationService) {

    /**
     * The !! throws NullPointerException when latestConfiguration holds no value yet, so every
     * flag routed through here fails until a configuration has been loaded.
     */
    private fun latestConfig(): ConfigurationDto = configurationService.latestConfiguration.value!!

    fun appsflyerEventsEnabled() = configurationService.configuration.appsflyerEventsEnabled

    fun areHashtagsEnabled() = latestConfig().areHashtagsEnabled

    fun forcedTrialEnabled() = latestConfig().forcedTrialEnabled

    fun friendsAndMessagingEnabled() = configurationService.configuration.friendsAndMessagingEnabled

    fun gifUploadEnabled() = latestConfig().gifUploadEnabled

    fun hideSubscriptionSettings() = configurationService.configuration.hideSubscriptionSettings

    fun invitationFeedCard() = latestConfig().invitationLinkActivityFeedEnabled

    fun invitationMoreButtonVisible() = latestConfig().invitationLinkMoreMenuEnabled

    fun isEmailConfirmationEnabled() = latestConfig().isEmailConfirmationEnabled()

    fun isTaplyticsEnabled() = latestConfig().taplyticsEnabled

    fun musicStreamingServiceEnabled() = latestConfig().musicStreamingServiceEnabled

    /**
     * Invitation-only registration always wins: if registrationInvitationOnly is true the result
     * is false and configuration is never read because of short-circuiting; if it is false and
     * configuration.registrationEnabled is true, the result is true.
     */
    fun registrationEnabled() = !latestConfig().registrationInvitationOnly && configurationService.configuration.registrationEnabled

    fun stickerPacksEnabled() = latestConfig().stickerPacksEnabled

    fun subscriptionsEnabled() = latestConfig().subscriptionsEnabled

    fun threadedCommentsEnabled() = latestConfig().threadedCommentsEnabled
}
