/*
 * The name editor: the base dialog titled change_name, saving through changeName. newInstance
 * prefills the current name.
 */
package uk.co.valroro.ui.settings.name

import app.platform.mobile.core.domain.repository.account.AccountRepository
import uk.co.valroro.matthancock.R
import uk.co.valroro.ui.settings.ChangeValueDialog

class ChangeNameDialog : ChangeValueDialog(R.string.change_name, AccountRepository::changeName) {
    companion object {
        fun newInstance(name: String) = ChangeNameDialog().withValue(name)
    }
}
