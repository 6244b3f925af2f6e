/*
 * Base of dialogs that edit one account text. A subclass passes the title and the
 * AccountRepository call that stores the value. The caller prefills the value with withValue, sets
 * a listener and shows the dialog. OK runs the change against the application's backend on the io
 * scheduler. The listener hears on the main thread, and only when the result succeeds.
 */
package uk.co.valroro.ui.settings

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.platform.mobile.core.domain.common.Result
import app.platform.mobile.core.domain.repository.account.Account
import app.platform.mobile.core.domain.repository.account.AccountRepository
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import uk.co.valroro.application.DiscipleApplication

/**
 * Edits one value of the account, prefilled with the current one. OK saves it and, once saved,
 * hands it to the result listener.
 */
abstract class ChangeValueDialog(
    private val title: Int,
    private val change: AccountRepository.(String) -> Single<Result<Account>>
) : DialogFragment() {

    private var onResult: ((String) -> Unit)? = null

    fun setOnResultListener(listener: (String) -> Unit) {
        onResult = listener
    }

    /**
     * A null activity throws at !!, and the class's simple name becomes the fragment tag.
     */
    fun show(activity: FragmentActivity?) = show(activity!!.supportFragmentManager, javaClass.simpleName)

    /**
     * The value is kept in the arguments bundle, which the fragment manager restores along with
     * the fragment.
     */
    fun withValue(value: String) = apply { arguments = Bundle().apply { putString(VALUE, value) } }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requireArguments throws if withValue was never called.
        val edit = EditText(requireContext()).apply { setText(requireArguments().getString(VALUE)) }
        return AlertDialog.Builder(requireContext()).setTitle(title).setView(edit)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ -> save(edit.text.toString()) }
            .create()
    }

    private fun save(value: String) {
        // The listener is read at OK time, so one set later is not told.
        val listener = onResult
        // Runs the subclass's change as an extension on the backend. A failed result notifies no
        // one.
        DiscipleApplication.getInstance().backend.change(value)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result -> result.onSuccess { listener?.invoke(value) } }
    }

    companion object {
        private const val VALUE = "value"
    }
}
