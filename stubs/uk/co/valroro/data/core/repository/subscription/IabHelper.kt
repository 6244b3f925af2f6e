/*
 * Stand-in for the billing library, which can't be had here: the user has bought nothing and no
 * subscription details are stored. Only a test's own call adds to purchases.
 */
package uk.co.valroro.data.core.repository.subscription

class IabHelper {

    data class Purchase(val productId: String)

    data class SubscriptionDetails(val packageName: String, val subscriptionId: String)

    val purchases = mutableListOf<Purchase>()

    val subscriptionDetails: SubscriptionDetails? = null

    fun queryPurchases(subscriptions: Boolean, inApp: Boolean): List<Purchase> = purchases.toList()
}
