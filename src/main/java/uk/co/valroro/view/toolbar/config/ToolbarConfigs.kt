package uk.co.valroro.view.toolbar.config

import android.app.Activity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import uk.co.valroro.matthancock.R

/** How each screen sets up the toolbar, which shows its activity's title. */
object ToolbarConfigs {
    fun settings() = Observer<Toolbar> { (it.context as Activity).setTitle(R.string.settings_title) }
}
