/*
 * Checks the app repository's feature flags against pushed configurations, and the analytics
 * repository's payloads as the recording analytics service captures them. Each test pushes a
 * ConfigurationDto into latestConfiguration or sends events, then reads flags or recorded events.
 * Features read through an object taken before the push still reflect the pushed values.
 */
package uk.co.valroro.disciple.core.repository

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import uk.co.valroro.AppTest
import uk.co.valroro.disciple.core.repository.analytics.model.EventType
import uk.co.valroro.disciple.core.service.analytics.dto.EventDto
import uk.co.valroro.disciple.core.service.config.dto.ConfigurationDto
import uk.co.valroro.stub.RecordingAnalyticsService

class FeaturesAndAnalyticsTest : AppTest() {

    @Test
    fun appFeaturesReportEachFlagOfTheConfiguration() {
        val features = app.appRepository.appFeatures()
        // Before any configuration arrives, this flag has no value.
        assertNull(features.hideSubscriptionSettings())
        app.configurationService.latestConfiguration.onNext(
            ConfigurationDto(
                appsflyerEventsEnabled = true, forcedTrialEnabled = true, gifUploadEnabled = true, hideSubscriptionSettings = false,
                invitationLinkMoreMenuEnabled = true, taplyticsEnabled = true, registrationEnabled = true, subscriptionsEnabled = true
            )
        )
        val flags = with(features) {
            listOf(
                appsflyerEventsEnabled(), areHashtagsEnabled(), forcedTrialEnabled(), friendsAndMessagingEnabled(), gifUploadEnabled(),
                hideSubscriptionSettings(), invitationFeedCard(), invitationMoreButtonVisible(), isEmailConfirmationEnabled(),
                isTaplyticsEnabled(), musicStreamingServiceEnabled(), registrationEnabled(), stickerPacksEnabled(), subscriptionsEnabled(),
                threadedCommentsEnabled()
            )
        }
        // Each flag set true reads true and the hide flag reads false. The invitation more button
        // follows the more-menu link flag, and every flag left unset reads false.
        assertEquals(listOf(true, false, true, false, true, false, false, true, false, true, false, true, false, true, false), flags)
    }

    @Test
    fun registrationNeedsItEnabledAndNotInvitationOnly() {
        val features = app.appRepository.appFeatures()
        // Registration is off when invitation-only is set, even though it is enabled.
        app.configurationService.latestConfiguration.onNext(ConfigurationDto(registrationEnabled = true, registrationInvitationOnly = true))
        assertFalse(features.registrationEnabled())
        app.configurationService.latestConfiguration.onNext(ConfigurationDto(registrationEnabled = false))
        assertFalse(features.registrationEnabled())
    }

    @Test
    fun analyticsEventReachesTheServiceWithItsType() {
        app.analyticsRepository.sendAnalyticsEvent(EventType.POST_FEED_VIEW, "101", mapOf("feed" to "group"))
        // The event type becomes its lower-case name, post_feed_view, with object type post.
        assertEquals(listOf(RecordingAnalyticsService.Event("post_feed_view", "post", "101", mapOf("feed" to "group"))), app.analyticsService.events)
    }

    @Test
    fun eventsCarryAFreshIdTheSessionAndTheAccount() {
        val event = EventDto("old")
        // sendEvent writes its id and session into the event object passed in.
        app.analyticsRepository.sendEvent("session-1", event, "1.0", "35")
        app.backend.logout()
        app.analyticsRepository.sendEventWithoutId(EventDto(), "1.0", "35")
        // The first two recorded payloads, each a pair of destination and body.
        val (withSession, signedOut) = app.analyticsService.payloads
        assertEquals("https://analytics.example.com/events", withSession.first)
        with(withSession.second) {
            // The body carries the analytics id, the signed-in account id 1, the version name, the
            // platform version and android.
            assertEquals(listOf("community-42", "1", "1.0", "35", "android"), listOf(analyticsId, accountId, versionName, platformVersion, platform))
            assertEquals(listOf(event), events)
        }
        assertNotEquals("old", event.id)
        assertEquals("session-1", event.attributes["session"])
        val sent = signedOut.second.events.single()
        // Signed out, the account id is empty, and an event sent without a session gets a new
        // 36-character id and no session attribute.
        assertEquals("", signedOut.second.accountId)
        assertEquals(36, sent.id?.length)
        assertFalse(sent.attributes.containsKey("session"))
    }
}
