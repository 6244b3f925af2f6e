/*
 * Declares the calls that send analytics events to the server; each answers a Single that emits a
 * Result with no value on success.
 */
package app.platform.mobile.core.domain.service.analytics

import app.platform.mobile.core.domain.common.Result
import io.reactivex.Single
import uk.co.valroro.disciple.core.service.analytics.dto.SendAnalyticsDataDto

/**
 * The analytics server's API.
 */
interface AnalyticsService {
    fun sendAnalyticsEvent(name: String, resourceType: String, resourceId: String, options: Map<String, String>?): Single<Result<Unit>>
    fun sendEvent(url: String, data: SendAnalyticsDataDto): Single<Result<Unit>>
}
