/*
 * Sends analytics events through the analytics repository, one method per event type.
 */
package uk.co.valroro.analytics

import uk.co.valroro.disciple.core.repository.analytics.AnalyticsRepository
import uk.co.valroro.disciple.core.repository.analytics.model.EventType

enum class FeedType { group, hashtag }

/**
 * The app's analytics events, each sent through the analytics repository.
 */
class AnalyticsEventsFacade(private val analyticsRepository: AnalyticsRepository) {

    fun postFeedView(postId: String, feedType: FeedType, groupKey: String) {
        // The feed type is sent by its enum name; for example, FeedType.hashtag is sent as
        // "hashtag".
        analyticsRepository.sendAnalyticsEvent(EventType.POST_FEED_VIEW, postId, mapOf("feed_type" to feedType.name, "group_key" to groupKey))
    }
}
