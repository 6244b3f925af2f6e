package com.example.app.domain.v2.interaction.item

import app.platform.mobile.core.domain.repository.account.AccountRepository
import uk.co.valroro.data.core.repository.subscription.SubscriptionRepository
import uk.co.valroro.disciple.core.repository.app.AppRepository

/** Why the user may not act on an item. */
sealed class ItemInteractorEvent {
    object SignInRequired : ItemInteractorEvent()
    object SubscriptionRequired : ItemInteractorEvent()
}

/**
 * Runs an action on an item when the user may take it, otherwise reports why not to onEvent.
 */
class ItemInteractor(
    private val subscriptionRepository: SubscriptionRepository,
    private val accountRepository: AccountRepository,
    private val appRepository: AppRepository,
    private val onEvent: (ItemInteractorEvent) -> Unit
) {
    fun perform(action: () -> Unit, guestAllowed: Boolean, subscriptionNeeded: Boolean) = when {
        !guestAllowed && accountRepository.currentAccount() == null -> onEvent(ItemInteractorEvent.SignInRequired)
        subscriptionNeeded && appRepository.appFeatures().subscriptionsEnabled() && !subscriptionRepository.isSubscribed() ->
            onEvent(ItemInteractorEvent.SubscriptionRequired)
        else -> action()
    }
}
