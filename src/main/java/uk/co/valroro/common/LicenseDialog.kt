/*
 * Shows text in a plain alert whose OK button only dismisses it. The text is either the licences
 * text from resources or account text the caller passes.
 */
package uk.co.valroro.common

import android.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import uk.co.valroro.matthancock.R

class LicenseDialog(private val activity: FragmentActivity) {

    fun show() = show(R.string.licenses_title, activity.getString(R.string.licenses_text))

    fun showAccount(text: String) = show(R.string.account_info_title, text)

    private fun show(title: Int, text: String) {
        AlertDialog.Builder(activity).setTitle(title).setMessage(text).setPositiveButton(android.R.string.ok, null).show()
    }
}
