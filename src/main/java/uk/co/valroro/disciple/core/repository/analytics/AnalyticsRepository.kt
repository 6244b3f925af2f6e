/*
 * Sends analytics in two ways. One is a typed event about one resource with optional options. The
 * other is a prebuilt event with app and platform versions, with or without a session id.
 */
package uk.co.valroro.disciple.core.repository.analytics

import uk.co.valroro.disciple.core.repository.analytics.model.EventType
import uk.co.valroro.disciple.core.service.analytics.dto.EventDto

interface AnalyticsRepository {
    fun sendAnalyticsEvent(event: EventType, resourceId: String, options: Map<String, String>?)
    fun sendEvent(sessionId: String, event: EventDto, versionName: String, platformVersion: String)
    fun sendEventWithoutId(event: EventDto, versionName: String, platformVersion: String)
}
