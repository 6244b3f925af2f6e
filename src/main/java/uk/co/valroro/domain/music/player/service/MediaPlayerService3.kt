package uk.co.valroro.domain.music.player.service

import android.app.Service
import android.content.Intent
import android.media.MediaPlayer
import android.os.Binder
import app.music.player.PlayerNotification
import kotlin.random.Random

/**
 * Plays the track list of its starting intent (extra "tracks") and mirrors every change in the
 * media notification and, through onChange, on the bound screen.
 */
class MediaPlayerService3 : Service() {

    inner class LocalBinder : Binder() {
        val service get() = this@MediaPlayerService3
    }

    private val player = MediaPlayer()
    private var tracks = ArrayList<Track>()
    private var index = 0
    private var prepared = false
    var shuffle = false
    var loop = false
    var bufferPercent = 0
    var onChange: (() -> Unit)? = null

    val track get() = tracks[index]
    val isPlaying get() = prepared && player.isPlaying
    val position get() = if (prepared) player.currentPosition else 0
    val duration get() = if (prepared) player.duration else 0
    val hasNext get() = index < tracks.size - 1
    val hasPrevious get() = index > 0
    val hideControls get() = tracks.size <= 1

    override fun onCreate() {
        super.onCreate()
        // A local file reports no buffering: once prepared it counts as buffered.
        player.setOnPreparedListener { prepared = true; bufferPercent = 100; it.start(); changed(true) }
        player.setOnBufferingUpdateListener { _, percent -> bufferPercent = percent }
        player.setOnSeekCompleteListener { changed(false) }
        player.setOnCompletionListener { next(loop) }
    }

    override fun onBind(intent: Intent?) = LocalBinder()

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A notification button can reach a service with no track list (after Close, or in a new
        // process): it closes.
        val action = intent!!.action
        when (if (action != null && tracks.isEmpty()) actionClose else action) {
            actionPlayPause -> if (isPlaying) pause() else play()
            actionRewind -> previous(false, false)
            actionFastForward -> next(false)
            actionClose -> {
                player.reset()
                prepared = false
                PlayerNotification.cancelNotification(this)
                stopSelf()
                onChange?.invoke()
            }
            else -> {
                tracks = intent.getSerializableExtra("tracks") as ArrayList<Track>
                load(0)
            }
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        player.release()
        PlayerNotification.cancelNotification(this)
        super.onDestroy()
    }

    fun play() {
        if (prepared) player.start()
        changed(false)
    }

    fun pause() {
        if (prepared) player.pause()
        changed(false)
    }

    fun seekTo(ms: Int) = player.seekTo(ms)

    /** [wrap]: after the last track start again from the first, as completion does with repeat on. */
    fun next(wrap: Boolean) = when {
        shuffle && tracks.size > 1 -> load((index + 1 + Random.nextInt(tracks.size - 1)) % tracks.size)
        hasNext -> load(index + 1)
        wrap -> load(0)
        else -> changed(false)
    }

    fun previous(wrap: Boolean, restart: Boolean) = if (hasPrevious) load(index - 1) else changed(false)

    fun toggleShuffle() {
        shuffle = !shuffle
        changed(false)
    }

    fun toggleRepeat() {
        loop = !loop
        changed(false)
    }

    private fun load(i: Int) {
        index = i
        prepared = false
        bufferPercent = 0
        player.reset()
        player.setDataSource(track.url)
        player.prepareAsync()
        changed(false)
    }

    /** [started]: a track has just started, so the notification announces it in its ticker. */
    private fun changed(started: Boolean) {
        val t = track
        PlayerNotification.showNotification(this, t.title, t.album, isPlaying, t.artUrl, hasPrevious, hasNext || shuffle, started, prepared, started)
        onChange?.invoke()
    }

    companion object {
        const val actionPlayPause = "music.player.PLAY_PAUSE"
        const val actionClose = "music.player.CLOSE"
        const val actionRewind = "music.player.REWIND"
        const val actionFastForward = "music.player.FAST_FORWARD"
    }
}
