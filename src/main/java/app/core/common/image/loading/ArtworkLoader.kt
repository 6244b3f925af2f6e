/*
 * Loads images from URLs as bitmaps through Glide, either in the background for a listener or
 * straight into an ImageView with a placeholder.
 */
package app.core.common.image.loading

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.core.common.image.ImageType
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener

object ArtworkLoader {

    /** The listener is called on Glide's thread, at the image's own size. */
    @JvmStatic
    fun loadBitmap(context: Context, url: String, listener: RequestListener<Bitmap>) {
        // The application context keeps the request off the caller's lifecycle, and submit() loads
        // with no view target.
        Glide.with(context.applicationContext).asBitmap().load(url).listener(listener).submit()
    }

    @JvmStatic
    fun loadImage(url: String, view: ImageView, type: ImageType, placeholder: Drawable?, listener: RequestListener<Bitmap>) {
        // Glide.with(view) ties the request to the view's host.
        Glide.with(view).asBitmap().load(url).placeholder(placeholder).listener(listener).into(view)
    }
}
