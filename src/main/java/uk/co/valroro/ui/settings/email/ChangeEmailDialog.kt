/*
 * The email editor: the base dialog titled change_email, saving through changeEmail. newInstance
 * prefills the current address.
 */
package uk.co.valroro.ui.settings.email

import app.platform.mobile.core.domain.repository.account.AccountRepository
import uk.co.valroro.matthancock.R
import uk.co.valroro.ui.settings.ChangeValueDialog

class ChangeEmailDialog : ChangeValueDialog(R.string.change_email, AccountRepository::changeEmail) {
    companion object {
        fun newInstance(email: String) = ChangeEmailDialog().withValue(email)
    }
}
