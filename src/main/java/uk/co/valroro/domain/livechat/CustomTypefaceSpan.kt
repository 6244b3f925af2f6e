package uk.co.valroro.domain.livechat

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

/** Draws its text in [typeface], which needs no installed font family. */
class CustomTypefaceSpan(family: String, private val typeface: Typeface) : TypefaceSpan(family) {

    override fun updateDrawState(ds: TextPaint) {
        ds.typeface = typeface
    }

    override fun updateMeasureState(paint: TextPaint) {
        paint.typeface = typeface
    }
}
