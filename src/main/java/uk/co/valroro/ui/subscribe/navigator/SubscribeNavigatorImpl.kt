/*
 * Opens the purchase screen for a result. The calling activity's onActivityResult receives it with
 * request code 1.
 */
package uk.co.valroro.ui.subscribe.navigator

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import uk.co.valroro.data.core.repository.subscription.IabHelper
import uk.co.valroro.domain.v2.paywall.PurchaseActivityV2

object SubscribeNavigatorImpl {
    private const val PURCHASE_REQUEST = 1

    fun launchPurchaseScreen(activity: FragmentActivity, iabHelper: IabHelper) {
        activity.startActivityForResult(Intent(activity, PurchaseActivityV2::class.java), PURCHASE_REQUEST)
    }
}
