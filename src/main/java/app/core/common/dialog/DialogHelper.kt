/*
 * Builds a vertical layout with a bold, padded title text above a given view, so a dialog with a
 * custom view gets a heading. The padding values are raw pixels, not dp.
 */
package app.core.common.dialog

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes

class DialogHelper {
    companion object {
        /** Puts a bold title above [view], for dialogs that show a custom view. */
        fun wrapWithTitle(context: Context, @StringRes title: Int, view: View): View = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply {
                setText(title)
                setTypeface(null, Typeface.BOLD)
                setPadding(32, 32, 32, 16)
            })
            addView(view)
        }
    }
}
