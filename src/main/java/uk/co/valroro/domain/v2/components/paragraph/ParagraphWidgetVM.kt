/*
 * Turns a paragraph's text into a SpannableString, adding whole-text bold, style items and mention
 * styling. Publishes the result and the selectable flag through LiveData for the view to observe.
 * setContent sets LiveData values directly, so it must run on the main thread.
 */
package uk.co.valroro.domain.v2.components.paragraph

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import androidx.lifecycle.MutableLiveData
import app.feed.post.model.ParagraphMentionItem
import app.feed.post.model.ParagraphStyleItem
import uk.co.valroro.domain.livechat.CustomTypefaceSpan

/** A paragraph's text with its spans, and whether the user may select it. */
class ParagraphWidgetVM {
    val content = MutableLiveData<Spannable>()
    val selectable = MutableLiveData<Boolean>()

    fun setContent(context: Context, text: String, bold: Boolean, customSpans: List<Any>, typeface: Typeface, selectable: Boolean) {
        val spannable = SpannableString(text)
        // Every span is exclusive at both ends, so text inserted at a span's edge does not take
        // its style. Start and end must lie within the text, or setSpan throws.
        fun span(what: Any, start: Int, end: Int) = spannable.setSpan(what, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // A bold paragraph is bold over its whole length, and style items can add to it.
        if (bold) span(StyleSpan(Typeface.BOLD), 0, text.length)
        customSpans.forEach {
            // A style value other than bold, italic or underline adds nothing, and items of any
            // other type are skipped.
            when (it) {
                is ParagraphStyleItem -> when (it.value) {
                    "bold" -> StyleSpan(Typeface.BOLD)
                    "italic" -> StyleSpan(Typeface.ITALIC)
                    "underline" -> UnderlineSpan()
                    else -> null
                }?.let { style -> span(style, it.start, it.end) }
                is ParagraphMentionItem -> {
                    // A mention gets both its colour and the given typeface over the same range.
                    span(ForegroundColorSpan(it.color), it.start, it.end)
                    span(CustomTypefaceSpan("sans-serif", typeface), it.start, it.end)
                }
            }
        }
        content.value = spannable
        this.selectable.value = selectable
    }
}
