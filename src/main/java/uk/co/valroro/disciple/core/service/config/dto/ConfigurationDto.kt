/*
 * Every field has a default, so an absent flag reads as false, and analytics and profile data
 * default to empty strings and collections. hideSubscriptionSettings is the only nullable field,
 * and its default is null.
 */
package uk.co.valroro.disciple.core.service.config.dto

/**
 * The community's configuration: feature flags, registration, analytics and profile fields.
 */
data class ConfigurationDto(
    val appsflyerEventsEnabled: Boolean = false,
    val areHashtagsEnabled: Boolean = false,
    val forcedTrialEnabled: Boolean = false,
    val friendsAndMessagingEnabled: Boolean = false,
    val gifUploadEnabled: Boolean = false,
    val hideSubscriptionSettings: Boolean? = null,
    val invitationLinkActivityFeedEnabled: Boolean = false,
    val invitationLinkMoreMenuEnabled: Boolean = false,
    val emailConfirmationEnabled: Boolean = false,
    val taplyticsEnabled: Boolean = false,
    val musicStreamingServiceEnabled: Boolean = false,
    val registrationInvitationOnly: Boolean = false,
    val registrationEnabled: Boolean = false,
    val stickerPacksEnabled: Boolean = false,
    val subscriptionsEnabled: Boolean = false,
    val threadedCommentsEnabled: Boolean = false,
    val loginUsingMagicLinks: Boolean = false,
    val freeApplication: Boolean = false,
    val analyticsId: String = "",
    val analyticsUrl: String = "",
    val customUserFields: List<String> = emptyList(),
    val urlIcons: Map<String, String> = emptyMap()
) {
    /**
     * Function form of emailConfirmationEnabled, returning its value unchanged.
     */
    fun isEmailConfirmationEnabled() = emailConfirmationEnabled
}
