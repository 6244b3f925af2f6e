/*
 * Sends analytics events fire-and-forget: each method builds a request, passes it to
 * AnalyticsService, turns any stream error into a failure Result through ErrorMapper, runs the
 * call on the io scheduler and only logs the outcome through logOutcome. sendEvent and
 * sendEventWithoutId wrap one EventDto in a SendAnalyticsDataDto together with the analytics id
 * and URL from AppRepository and the current account id. The two differ only in that sendEvent
 * also stamps the session id into the event's attributes. Callers get nothing back, so a failed
 * send shows up only in the log.
 */
package uk.co.valroro.disciple.core.repository.analytics

import app.platform.mobile.core.domain.common.ErrorMapper
import app.platform.mobile.core.domain.common.Result
import app.platform.mobile.core.domain.common.logging.LogLevel
import app.platform.mobile.core.domain.common.logging.Logger
import app.platform.mobile.core.domain.repository.account.AccountRepository
import app.platform.mobile.core.domain.service.analytics.AnalyticsService
import uk.co.valroro.disciple.core.repository.analytics.model.EventType
import uk.co.valroro.disciple.core.repository.app.AppRepository
import uk.co.valroro.disciple.core.service.analytics.dto.EventDto
import uk.co.valroro.disciple.core.service.analytics.dto.SendAnalyticsDataDto
import io.reactivex.schedulers.Schedulers
import java.util.UUID

class AnalyticsRepositoryImpl(val analyticsService: AnalyticsService,
                              val appRepository: AppRepository,
                              val accountRepository: AccountRepository) : AnalyticsRepository {
    val TAG = AnalyticsRepositoryImpl::class.java.name

    /**
     * The first lambda logs the failure's errorMessage at ERROR level and the second logs success
     * at INFO level, so every outcome produces exactly one log line.
     */
    private fun logOutcome(result: Result<Unit>) =
        result.process({ Logger.log(LogLevel.ERROR, TAG, "Event not sent: ${it.errorMessage}") }, { Logger.log(LogLevel.INFO, TAG, "Event sent") })

    override fun sendAnalyticsEvent(event: EventType, resourceId: String, options: Map<String, String>?) {
        // The subscription passes only a success consumer, so onErrorReturn is what keeps a thrown
        // error from reaching RxJava with no handler; it becomes a ResultFailure that logOutcome
        // reports.
        analyticsService.sendAnalyticsEvent(event.value, event.resourceType.value, resourceId, options)
            .onErrorReturn { Result.ResultFailure(ErrorMapper.map(it)) }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({ logOutcome(it) })
    }

    override fun sendEvent(sessionId: String, event: EventDto, versionName: String, platformVersion: String) {
        // This overwrites the caller's EventDto id in place with a fresh random UUID, so sending
        // the same object twice yields two different ids.
        event.id = UUID.randomUUID().toString()
        val analyticsId = appRepository.analyticsId()
        val analyticsUrl = appRepository.analyticsUrl()
        // With no signed-in account the payload carries an empty account id rather than failing.
        val accountId = accountRepository.currentAccount()?.id ?: ""
        // put replaces any "session" value already present in the attributes.
        event.attributes.put("session", sessionId)

        val sendAnalyticsDataDto = SendAnalyticsDataDto(
            analyticsId,
            accountId,
            versionName,
            platformVersion,
            "android",
            listOf(event)
        )
        analyticsService.sendEvent(analyticsUrl, sendAnalyticsDataDto)
            .onErrorReturn { Result.ResultFailure(ErrorMapper.map(it)) }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({ logOutcome(it) })
    }

    /**
     * Builds the same payload as sendEvent but leaves the event's attributes untouched, so no
     * session entry is added.
     */
    override fun sendEventWithoutId(event: EventDto, versionName: String, platformVersion: String) {
        event.id = UUID.randomUUID().toString()
        val analyticsId = appRepository.analyticsId()
        val analyticsUrl = appRepository.analyticsUrl()
        val accountId = accountRepository.currentAccount()?.id ?: ""

        val sendAnalyticsDataDto = SendAnalyticsDataDto(
            analyticsId,
            accountId,
            versionName,
            platformVersion,
            "android",
            listOf(event)
        )
        analyticsService.sendEvent(analyticsUrl, sendAnalyticsDataDto)
            .onErrorReturn { Result.ResultFailure(ErrorMapper.map(it)) }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({ logOutcome(it) })
    }
}
