/*
 * Wraps a title's text; instances come only from fromText.
 */
package app.toolbar

class ScreenTitle private constructor(val text: String) {
    companion object {
        fun fromText(text: String) = ScreenTitle(text)
    }
}
