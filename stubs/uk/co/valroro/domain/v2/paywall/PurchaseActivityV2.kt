/*
 * Stand-in for the billing library's purchase screen, which can't be had here: nothing can be
 * bought, so it finishes at once, unpaid.
 */
package uk.co.valroro.domain.v2.paywall

import android.app.Activity
import android.content.Intent
import android.os.Bundle

class PurchaseActivityV2 : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_CANCELED, Intent().putExtra(resultKey(), false))
        finish()
    }

    companion object {
        /** The result's extra: true once bought. */
        fun resultKey() = "purchased"
    }
}
