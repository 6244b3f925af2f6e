package app.music.player;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Receives the bitmap for one ArtworkTask and reposts the notification with that task's flags.
 */
public class ArtworkListener implements RequestListener<Bitmap> {
    private final ArtworkTask task;

    public ArtworkListener(ArtworkTask t) {
        this.task = t;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        // The bitmap and its URL are cached first, so showNotification takes its cached branch and
        // starts no new load, which stops the callback from looping. Returning false lets Glide
        // deliver the bitmap to the target as usual.
        PlayerNotification.setArtwork(resource);
        PlayerNotification.setArtUrl(this.task.artUrl);
        PlayerNotification.showNotification(this.task.context, PlayerNotification.getLastTitle(), PlayerNotification.getLastAlbum(), this.task.playing, this.task.artUrl, this.task.canSeekBack, this.task.canSeekForward, this.task.showTicker, this.task.controlsEnabled, true);
        return false;
    }
}
