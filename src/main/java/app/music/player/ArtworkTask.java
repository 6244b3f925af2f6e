package app.music.player;

import android.content.Context;

import app.core.common.image.loading.ArtworkLoader;

/**
 * Holds a snapshot of the playback flags and art URL of one showNotification call. It is posted to
 * the main looper, where run starts the load.
 */
final class ArtworkTask implements Runnable {
    final Context context;
    final String artUrl;
    final boolean playing;
    final boolean canSeekBack;
    final boolean canSeekForward;
    final boolean showTicker;
    final boolean controlsEnabled;

    ArtworkTask(Context context, String artUrl, boolean playing, boolean canSeekBack, boolean canSeekForward, boolean showTicker, boolean controlsEnabled) {
        this.context = context;
        this.artUrl = artUrl;
        this.playing = playing;
        this.canSeekBack = canSeekBack;
        this.canSeekForward = canSeekForward;
        this.showTicker = showTicker;
        this.controlsEnabled = controlsEnabled;
    }

    public void run() {
        ArtworkLoader.loadBitmap(this.context, this.artUrl, new ArtworkListener(this));
    }
}
