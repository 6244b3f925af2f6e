/*
 * Resolves a colour by resource name through getIdentifier. An unknown name gives id 0, which
 * getColor rejects. forFragment needs an attached fragment, or requireContext throws.
 */
package uk.co.valroro.styles.theme

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/** The app's colours, looked up by resource name. */
class ThemeStyles(private val context: Context) {

    fun color(name: String) = ContextCompat.getColor(context, context.resources.getIdentifier(name, "color", context.packageName))

    companion object {
        fun forFragment(fragment: Fragment) = ThemeStyles(fragment.requireContext())
    }
}
