/*
 * Stand-in for the analytics server, which can't be had here: it keeps every event it is sent and
 * answers success. Nothing goes over the network.
 */
package uk.co.valroro.stub

import app.platform.mobile.core.domain.common.Result
import app.platform.mobile.core.domain.service.analytics.AnalyticsService
import io.reactivex.Single
import uk.co.valroro.disciple.core.service.analytics.dto.SendAnalyticsDataDto

class RecordingAnalyticsService : AnalyticsService {

    data class Event(val name: String, val resourceType: String, val resourceId: String, val options: Map<String, String>?)

    val events = mutableListOf<Event>()
    val payloads = mutableListOf<Pair<String, SendAnalyticsDataDto>>()

    override fun sendAnalyticsEvent(name: String, resourceType: String, resourceId: String, options: Map<String, String>?) =
        Single.fromCallable<Result<Unit>> { events.add(Event(name, resourceType, resourceId, options)); Result.ResultSuccess(Unit) }

    override fun sendEvent(url: String, data: SendAnalyticsDataDto) =
        Single.fromCallable<Result<Unit>> { payloads.add(url to data); Result.ResultSuccess(Unit) }
}
