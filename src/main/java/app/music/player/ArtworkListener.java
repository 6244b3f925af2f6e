package app.music.player;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Receives the bitmap for one ArtworkTask and reposts the notification with the latest flags.
 */
public class ArtworkListener implements RequestListener<Bitmap> {
    private final ArtworkTask task;

    public ArtworkListener(ArtworkTask task) {
        this.task = task;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        // Art that arrives after a close or a change of track is dropped. The bitmap and its URL are
        // cached first, so showNotification takes its cached branch and starts no new load, which
        // stops the callback from looping. Returning false lets Glide deliver the bitmap to the
        // target as usual.
        ArtworkTask latest = PlayerNotification.lastRequest;
        if (!PlayerNotification.isActive() || !this.task.artUrl.equals(latest.artUrl)) {
            return false;
        }
        PlayerNotification.setArtwork(resource);
        PlayerNotification.setArtUrl(this.task.artUrl);
        PlayerNotification.showNotification(latest.context, PlayerNotification.getLastTitle(), PlayerNotification.getLastAlbum(), latest.playing, latest.artUrl, latest.canSeekBack, latest.canSeekForward, latest.showTicker, latest.controlsEnabled, true);
        return false;
    }
}
