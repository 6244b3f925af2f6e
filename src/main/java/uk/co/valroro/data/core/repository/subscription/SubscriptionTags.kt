package uk.co.valroro.data.core.repository.subscription

/** Tags of the subscription log lines. */
object SubscriptionTags {
    fun tagPrefix() = "Subscription"
}
