/*
 * One analytics event, with a settable id and an attribute map. A batch adds the analytics id,
 * account, versions and platform.
 */
package uk.co.valroro.disciple.core.service.analytics.dto

data class EventDto(
    var id: String? = null,
    val attributes: MutableMap<String, String> = mutableMapOf()
)

data class SendAnalyticsDataDto(
    val analyticsId: String,
    val accountId: String,
    val versionName: String,
    val platformVersion: String,
    val platform: String,
    val events: List<EventDto>
)
