/*
 * Colours the status bar; without an activity or window nothing happens.
 */
package uk.co.valroro.ui.theme.statusbar

import androidx.fragment.app.Fragment

object StatusBarStyler {
    fun apply(fragment: Fragment, color: Int) {
        fragment.activity?.window?.statusBarColor = color
    }
}
