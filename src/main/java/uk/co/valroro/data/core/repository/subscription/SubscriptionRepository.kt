package uk.co.valroro.data.core.repository.subscription

import io.reactivex.Observable

/**
 * Whether the user has a subscription, as the billing library's purchases say.
 */
class SubscriptionRepository(private val iabHelper: IabHelper) {

    fun isSubscribed() = iabHelper.queryPurchases(true, false).isNotEmpty()

    /** Emits the state at each subscription. */
    fun subscriptionChanges(): Observable<Boolean> = Observable.fromCallable(::isSubscribed)
}
