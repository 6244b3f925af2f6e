/*
 * Builds the media notification from a collapsed and an expanded RemoteViews layout and posts it
 * under one fixed id. All of its state lives in static fields shared with ArtworkTask and
 * ArtworkListener. showNotification fills in the text and buttons. When the art URL matches
 * lastArtUrl it reuses the cached bitmap; otherwise it posts an ArtworkTask to the main looper.
 * When that load finishes, the listener caches the bitmap and URL and calls showNotification again
 * with the saved title, album and flags, which then takes the cached branch. cancelNotification
 * clears active, so a load that ends after it is dropped.
 */
package app.music.player;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import uk.co.valroro.domain.livechat.CustomTypefaceSpan;
import uk.co.valroro.domain.music.player.service.MediaPlayerService3;
import uk.co.valroro.matthancock.R;

/**
 * Builds and posts the single media notification. All state is static, so there is one
 * notification per process. lastTitle, lastAlbum, lastRequest, lastArtUrl and artwork let an artwork
 * load that finishes later redraw it with the latest text and flags.
 */
public class PlayerNotification {

    public static String lastTitle = "";
    public static String lastAlbum = "";
    public static String lastArtUrl = "";
    /**
     * notify and cancel both use this id, so a change between those two calls would leave the
     * posted notification in place.
     */
    public static int NOTIFICATION_ID = 650;
    /**
     * Replaced on every showNotification call. setContentView and setBigContentView write into
     * whichever instance is current.
     */
    public static Notification notification;
    /**
     * Set by showNotification and cleared by cancelNotification. ArtworkListener reads it to drop
     * art that arrives after a close.
     */
    public static boolean active = false;
    /**
     * Only reused while its URL still equals lastArtUrl and it has not been recycled.
     */
    public static Bitmap artwork;
    /** The flags and art URL of the latest showNotification call, for a load that ends later. */
    static ArtworkTask lastRequest;

    /**
     * ArtworkListener calls this together with setArtUrl. The pair makes the next showNotification
     * for the same URL draw this bitmap instead of starting a load.
     */
    public static Bitmap setArtwork(Bitmap bitmap) {
        artwork = bitmap;
        return bitmap;
    }

    public static String setArtUrl(String url) {
        lastArtUrl = url;
        return url;
    }

    public static String getLastTitle() {
        return lastTitle;
    }

    public static String getLastAlbum() {
        return lastAlbum;
    }

    /**
     * active is cleared before the cancel, so an artwork load that finishes afterwards returns
     * without posting the notification again.
     */
    public static void cancelNotification(Context context) {
        active = false;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(NOTIFICATION_ID);
    }

    public static boolean isActive() {
        return active;
    }

    /**
     * Needs notification to have been built already. showNotification builds it before calling
     * this.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void setBigContentView(RemoteViews rv) {
        notification.bigContentView = rv;
    }

    public static void setContentView(RemoteViews rv) {
        notification.contentView = rv;
    }

    /**
     * A disabled button is drawn at alpha 125 of 255, about half transparent, and is still given
     * its intent. All buttons share request code 0, but each one's intent has a different action,
     * so each action gets its own PendingIntent; FLAG_UPDATE_CURRENT refreshes the extras of one
     * that already exists.
     */
    public static void setControlButton(RemoteViews contentView, boolean isEnabled, int buttonResId, String action, Context context) {
        int alpha = isEnabled ? 255 : 125;
        contentView.setBoolean(buttonResId, "setEnabled", isEnabled);
        contentView.setInt(buttonResId, "setAlpha", alpha);
        Intent intent = new Intent(context, MediaPlayerService3.class).setAction(action);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        contentView.setOnClickPendingIntent(buttonResId, pendingIntent);
    }

    public static void showNotification(Context context, String title, String album, boolean playing, String artUrl, boolean enableRewind, boolean enableForward, boolean showTicker, boolean enableControls, boolean first) {
        active = true;
        // Null text becomes empty here, so the equals test and the SpannableString below never see
        // null.
        if (album == null) {
            album = "";
        }
        if (title == null) {
            title = "";
        }
        int currentIcon = playing ? R.drawable.ic_pause_music : R.drawable.ic_play_music;
        String tickerTitle = title;
        // With title "Song" and album "LP" the ticker reads "Song - LP"; with an empty album it
        // reads "Song".
        if (!album.equals("")) {
            tickerTitle = tickerTitle + " - " + album;
        }
        String channelId = "channel-01";
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O on. Creating the same id again does not add a second
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "Channel Name", NotificationManager.IMPORTANCE_LOW);
            nm.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        // An ongoing notification that does not cancel itself stays until cancelNotification
        // removes it.
        builder.setOngoing(true);
        builder.setAutoCancel(false);
        builder.setSmallIcon(R.drawable.ref_music_mediaplayer_notification_icon);
        builder.setContentTitle(title);
        builder.setContentText(album);
        // The notification is built before its ticker and custom views are set, so those are
        // written straight into the built object.
        notification = builder.build();
        if (showTicker) {
            notification.tickerText = tickerTitle;
        } else {
            notification.tickerText = null;
        }
        RemoteViews collapsedView = new RemoteViews(context.getPackageName(), R.layout.notification_layout);
        RemoteViews expandedView = new RemoteViews(context.getPackageName(), R.layout.notification_layout_expanded);
        // A null artUrl leaves both image views showing whatever the layouts hold and starts no
        // load.
        if (artUrl != null) {

            // A recycled bitmap cannot be drawn, so it counts as a cache miss and triggers a fresh
            // load.
            if (artUrl.equals(lastArtUrl) && artwork != null && !artwork.isRecycled()) {
                expandedView.setImageViewBitmap(R.id.notification_image, artwork);
                collapsedView.setImageViewBitmap(R.id.notification_image, artwork);
            } else {
                // The posted task runs only after this call has returned. By then lastRequest
                // holds this call's values, which the listener compares against.
                new Handler(Looper.getMainLooper()).post(new ArtworkTask(
                        context, artUrl,
                        playing, enableRewind, enableForward, showTicker, enableControls));
            }
        }
        // The whole title is drawn bold through a span. The length check skips an empty title.
        SpannableString styledText = new SpannableString(title);
        // a span needs a positive length
        if (styledText.length() > 0) {
            styledText.setSpan(new CustomTypefaceSpan("", Typeface.DEFAULT_BOLD), 0, styledText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        expandedView.setTextViewText(R.id.notification_track, styledText);
        expandedView.setTextViewText(R.id.notification_album, album);
        collapsedView.setTextViewText(R.id.notification_track, styledText);
        collapsedView.setTextViewText(R.id.notification_album, album);
        // Play needs controls enabled. Close is always enabled. Rewind and fast-forward each need
        // controls and their own flag as well.
        setControlButton(expandedView, enableControls, R.id.notification_play, MediaPlayerService3.actionPlayPause, context);
        setControlButton(expandedView, true, R.id.notification_close, MediaPlayerService3.actionClose, context);
        setControlButton(expandedView, enableControls && enableRewind, R.id.notification_rewind, MediaPlayerService3.actionRewind, context);
        setControlButton(expandedView, enableControls && enableForward, R.id.notification_fastforward, MediaPlayerService3.actionFastForward, context);

        // In the collapsed layout only the close button is wired.
        setControlButton(collapsedView, true, R.id.notification_close, MediaPlayerService3.actionClose, context);

        // While playing the button shows the pause icon, and while paused it shows the play icon.
        expandedView.setImageViewResource(R.id.notification_play, currentIcon);
        expandedView.setImageViewResource(R.id.notification_rewind, R.drawable.ic_rr);
        expandedView.setImageViewResource(R.id.notification_fastforward, R.drawable.ic_ff);

        PlayerNotification.setBigContentView(expandedView);
        PlayerNotification.setContentView(collapsedView);
        // Posting again under the same id replaces the earlier notification instead of adding
        // another one.
        nm.notify(NOTIFICATION_ID, notification);

        // These are saved after posting so that a later artwork callback redraws with this state.
        lastTitle = title;
        lastAlbum = album;
        // If a later call has a different URL, an older load finds its URL no longer matches this
        // and discards its bitmap.
        lastRequest = new ArtworkTask(context, artUrl, playing, enableRewind, enableForward, showTicker, enableControls);
    }

}
