/*
 * Analytics event names and the kind of resource each concerns, with their string values.
 */
package uk.co.valroro.disciple.core.repository.analytics.model

enum class ResourceType(val value: String) {
    POST("post")
}

enum class EventType(val value: String, val resourceType: ResourceType) {
    POST_FEED_VIEW("post_feed_view", ResourceType.POST)
}
