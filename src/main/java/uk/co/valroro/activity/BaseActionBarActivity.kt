package uk.co.valroro.activity

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.data.core.repository.subscription.IabHelper

/**
 * An activity with the app's toolbar as its action bar. Screens configure the toolbar by observing
 * toolbarState().
 */
open class BaseActionBarActivity : AppCompatActivity() {

    val iabHelper: IabHelper? get() = DiscipleApplication.getInstance().iabHelper

    private val toolbar = MutableLiveData<Toolbar>()

    fun toolbarState(): LiveData<Toolbar> = toolbar

    override fun setSupportActionBar(toolbar: Toolbar?) {
        super.setSupportActionBar(toolbar)
        this.toolbar.value = toolbar
    }

    /** Toasts show only while the activity is in front. */
    fun canShowToast() = lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
}
