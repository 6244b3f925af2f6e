/*
 * Binds the player screen's views to a MediaPlayerService3. The constructor looks up each view and
 * wires clicks and seek bar drags to service calls. updateState is then fed the player's state and
 * refreshes text, icons, seek bar, times, art and button dimming. The title, album and playing
 * fields keep the last values shown, so updateState touches those views only when they change. The
 * seeking and seekPosition fields are shared between the seek bar listener and updateState.
 * setPlayerService has to be called before the controls are used, because their listeners call
 * playerService directly.
 */
package app.music.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.core.common.dialog.DialogHelper;
import app.core.common.image.ImageType;
import app.core.common.image.loading.ArtworkLoader;
import uk.co.valroro.domain.music.player.service.MediaPlayerService3;
import uk.co.valroro.matthancock.R;

public class PlayerViewHolder {
    public final Activity activity;
    public String album = "";

    public MediaPlayerService3 playerService;

    /**
     * A non-empty value here replaces extraInfo and moreInfo in the info dialog.
     */
    public String infoText;
    public TextView titleView;
    public String title = "";
    public TextView albumView;
    public ImageView infoButton;
    /**
     * The last play state drawn on playPauseButton. The play/pause click reads it to choose
     * between pause and play.
     */
    public boolean playing = false;
    /**
     * True while the user holds the seek bar thumb. updateState then leaves the thumb and buffer
     * bar alone.
     */
    public boolean seeking = false;

    public int playIconRes = R.drawable.ic_play_music;
    public int pauseIconRes = R.drawable.ic_pause_music;
    public SeekBar seekBar;
    public TextView timeRemain;
    public TextView timePlayed;
    public ProgressBar progressBar;
    public ProgressBar albumImageLoader;
    public ImageView albumImage;
    public String extraInfo = "";
    public String moreInfo = "";
    public ImageView rewindButton;
    public ImageView playPauseButton;
    public ImageView ffwdButton;
    public ImageView repeatButton;
    public ImageView shuffleButton;
    /**
     * The position to seek to. It is set on touch, tracks user drags, and is sent on release.
     */
    public int seekPosition = 0;


    /**
     * itemView must contain every id looked up here, because listeners are attached at once to
     * infoButton, seekBar and the five control buttons.
     */
    public PlayerViewHolder(final Activity activity, View itemView) {
        this.activity = activity;
        albumImageLoader = itemView.findViewById(R.id.music_album_image_loader);
        playPauseButton = itemView.findViewById(R.id.music_playpause);
        progressBar = itemView.findViewById(R.id.trackProgressBar);
        rewindButton = itemView.findViewById(R.id.music_rewind);
        ffwdButton = itemView.findViewById(R.id.music_ffwd);
        albumImage = itemView.findViewById(R.id.music_album_image);
        shuffleButton = itemView.findViewById(R.id.music_shuffle);
        repeatButton = itemView.findViewById(R.id.music_repeat);
        timePlayed = itemView.findViewById(R.id.track_time_played);
        timeRemain = itemView.findViewById(R.id.track_time_remain);
        titleView = itemView.findViewById(R.id.track_title);
        albumView = itemView.findViewById(R.id.track_album);
        infoButton = itemView.findViewById(R.id.infobutton);
        infoButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showInfoDialog();
            }
        });
        seekBar = itemView.findViewById(R.id.seekBar1);
        // While the thumb is dragged, seeking stops updateState from moving it. A touch starts
        // seekPosition at the thumb's place, user changes move it, and the seek happens once, on
        // release.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // seeking is cleared before seekTo, so the next updateState moves the thumb again.
            public void onStopTrackingTouch(SeekBar seekBar) {
                seeking = false;
                playerService.seekTo(seekPosition);
            }

            // The current progress is taken as the starting point, so a tap with no drag seeks to
            // where the thumb already was.
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
                seekPosition = seekBar.getProgress();
            }

            // Changes made by updateState's setProgress are not from the user and must not
            // overwrite the chosen position.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    seekPosition = progress;
                }
            }
        });

        // The play icon matches playing starting as false, so the first updateState with isPlaying
        // true swaps it.
        playPauseButton.setImageResource(this.playIconRes);
        playPauseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing happens until the service reports a length above zero. The choice
                // between pause and play uses the state updateState last drew.
                if (playerService.getDuration() > 0) {
                    if (playing) {
                        playerService.pause();
                    } else {
                        playerService.play();
                    }
                }
            }
        });

        rewindButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                playerService.previous(false, false);
            }
        });

        ffwdButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                playerService.next(false);
            }
        });
        shuffleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                playerService.toggleShuffle();
            }
        });
        repeatButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                playerService.toggleRepeat();
            }
        });
    }

    /**
     * Every control listener set in the constructor calls this service.
     */
    public void setPlayerService(MediaPlayerService3 playerService) {
        this.playerService = playerService;
    }

    /**
     * The string must hold a plain integer number of seconds; anything else makes parseInt throw
     * NumberFormatException.
     */
    public static String formatTimeString(String time) {
        return formatTime(Integer.parseInt(time));
    }

    /**
     * Seconds become mm:ss with the hours dropped. For example, 125 gives 02:05 and 3725 gives
     * 02:05 as well. A null time gives an empty string.
     */
    public static String formatTime(Integer time) {
        if (time == null) {
            return "";
        }
        int minutes = time % 3600 / 60;
        return String.format("%02d:%02d", minutes, time % 60);
    }

    /**
     * The text is built on each opening from the info fields that updateState last stored.
     */
    public void showInfoDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this.activity);
        View infoView = this.activity.getLayoutInflater().inflate(R.layout.popup_scrollingtext, null);
        TextView infoTextView = infoView.findViewById(R.id.scrollingText);
        infoTextView.setMovementMethod(new ScrollingMovementMethod());
        // A non-empty infoText replaces the other two. extraInfo and moreInfo are each skipped
        // when they are null or hold exactly the text "[]".
        if (this.infoText == null || this.infoText.isEmpty()) {
            String allText = "";
            if (this.extraInfo != null && !TextUtils.equals(this.extraInfo, "[]")) {
                allText = allText + this.extraInfo + "\n";
            }
            if (this.moreInfo != null && !TextUtils.equals(this.moreInfo, "[]")) {
                allText = allText + this.moreInfo;
            }
            infoTextView.setText(allText);
        } else {
            infoTextView.setText(this.infoText);
        }

        alert.setView(DialogHelper.Companion.wrapWithTitle(this.activity, R.string.mediaplayer_information, infoView));
        alert.setNegativeButton(R.string.close_button, null);
        alert.show();
    }

    /**
     * A buffer of 0 or below hides play/pause, shows the spinner and locks the seek bar. Any
     * positive buffer reverses all three.
     */
    public final void setControlsVisible(int bufferPercent) {
        if (bufferPercent > 0) {
            playPauseButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            seekBar.setEnabled(true);
        } else {
            playPauseButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            seekBar.setEnabled(false);
        }
    }

    public void updateState(boolean isPlaying, int position, int duration, int bufferProgress, String newTitle, String newAlbum, String artUrl, int bufferPercent, String extraInfos, String moreInfoText, String newInfoText, boolean hasNext, boolean hasPrevious, boolean shuffle, boolean loop, boolean hideControls) {
        // INVISIBLE rather than GONE keeps the layout spacing when controls are hidden.
        int visibility = hideControls ? View.INVISIBLE : View.VISIBLE;
        shuffleButton.setVisibility(visibility);
        ffwdButton.setVisibility(visibility);
        rewindButton.setVisibility(visibility);
        repeatButton.setVisibility(visibility);
        setControlsVisible(bufferPercent);
        // An album equal to the title is cleared, and so are two nulls, since
        // TextUtils.equals(null, null) is true. For example, title "Live" and album "Live" show
        // only "Live".
        if (TextUtils.equals(newAlbum, newTitle)) {
            newAlbum = "";
        }
        // The view is updated only when the value changes. A null title or album leaves the old
        // text in place.
        if (!(newTitle == null || this.title.equals(newTitle))) {
            titleView.setText(newTitle);
            this.title = newTitle;
        }
        if (!(newAlbum == null || this.album.equals(newAlbum))) {
            albumView.setText(newAlbum);
            this.album = newAlbum;
        }
        // The icon is swapped only on a change of state, not on every update.
        if (this.playing != isPlaying) {
            if (isPlaying) {
                playPauseButton.setImageResource(pauseIconRes);
            } else {
                playPauseButton.setImageResource(playIconRes);
            }
            this.playing = isPlaying;
        }

        // The maximum is reset on every call, so a new track's length takes effect before the
        // progress is set.
        seekBar.setMax(duration);
        if (!this.seeking) {
            seekBar.setProgress(position);
            // The buffer mark uses whole-number division. For example, duration 250000 at 40
            // percent gives 2500 × 40 = 100000.
            seekBar.setSecondaryProgress((duration / 100) * bufferPercent);
        }
        // Dividing by 1000 turns positions into seconds for formatTime. For example, 65000 shows
        // as 01:05.
        timePlayed.setText(formatTime(position / 1000));
        // At or past the end, the remaining time shows "0:00" and never a negative value.
        if (duration <= position) {
            timeRemain.setText("0:00");
        } else {
            timeRemain.setText("-" + formatTime((duration - position) / 1000));
        }
        // A load starts on every call that has a non-empty URL. The spinner is shown until Glide
        // reports either success or failure, and returning false lets Glide still set or clear the
        // image view.
        if (!(artUrl == null || artUrl.isEmpty())) {
            albumImageLoader.setVisibility(View.VISIBLE);
            ArtworkLoader.loadImage(artUrl, albumImage, ImageType.PLAIN, null, new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    albumImageLoader.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    albumImageLoader.setVisibility(View.GONE);
                    return false;
                }
            });
        }
        // These are stored before the test below, so showInfoDialog later reads the same values.
        this.moreInfo = moreInfoText;
        this.extraInfo = extraInfos;
        this.infoText = newInfoText;
        // The button is shown when either text is present, is not null, is not empty, and is not
        // exactly "[]".
        if ((extraInfos != null && !extraInfos.equals("[]") && !this.extraInfo.isEmpty()) || (moreInfoText != null && !this.moreInfo.equals("[]") && !moreInfoText.isEmpty())) {
            infoButton.setVisibility(View.VISIBLE);
        }
        // Fast-forward stays bright when there is a next track or shuffle is on, and is dimmed to
        // 0.2 otherwise.
        if (hasNext) {
            ffwdButton.setAlpha(1F);
        } else if (shuffle) {
            ffwdButton.setAlpha(1F);
        } else {
            ffwdButton.setAlpha(0.2F);
        }
        if (hasPrevious) {
            rewindButton.setAlpha(1F);
        } else {
            rewindButton.setAlpha(0.2F);
        }
        // Shuffle and repeat are drawn bright when on and dimmed to 0.2 when off.
        if (shuffle) {
            shuffleButton.setAlpha(1F);
        } else {
            shuffleButton.setAlpha(0.2F);
        }
        if (loop) {
            repeatButton.setAlpha(1F);
        } else {
            repeatButton.setAlpha(0.2F);
        }
    }
}
