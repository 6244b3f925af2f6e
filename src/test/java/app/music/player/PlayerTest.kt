/*
 * Drives the music player service, its notification and its player screen together under
 * Robolectric. The start helper registers each track with the shadow media player as a 200-second
 * clip. It then starts the service, binds the activity to that same service and clears the
 * recorded start. Notification taps are replayed by handing the recorded start intent back to
 * onStartCommand, and lateArt completes an artwork load after the fact. The tests use these to
 * check that late art never undoes a newer state.
 */
package app.music.player

import android.app.AlertDialog
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.*
import android.widget.*
import java.time.Duration
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import org.robolectric.shadows.util.DataSource
import uk.co.valroro.AppTest
import uk.co.valroro.activity.LauncherActivity
import uk.co.valroro.disciple.core.repository.precard.PreviewCardRepository2
import uk.co.valroro.domain.music.player.service.*
import uk.co.valroro.matthancock.R

class PlayerTest : AppTest() {

    private val nm get() = shadowOf(app.getSystemService(NotificationManager::class.java))
    /**
     * Only the first track carries art, a drawable resource URL. The third has just a path and a
     * title.
     */
    private val three get() = arrayOf(Track("/m/1", "One", "Alpha", "android.resource://${app.packageName}/${R.drawable.ic_ff}"), Track("/m/2", "Two", "Beta"), Track("/m/3", "Three"))

    /** Android delivers the start command before binding: the test does that part. */
    private fun start(vararg tracks: Track): Pair<LauncherActivity, MediaPlayerService3> {
        val list = arrayListOf(*tracks)
        // A duration of 200_000 ms and no preparation delay make each track 200 seconds long.
        // Elapsed-time checks later in this class depend on that length.
        list.forEach { ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(it.url), ShadowMediaPlayer.MediaInfo(200_000, 0)) }
        // Flags 0 and start id 1; later commands use start ids 2 and 3.
        val s = Robolectric.buildService(MediaPlayerService3::class.java, Intent().putExtra("tracks", list)).create().startCommand(0, 1).get()
        // Binding then returns this instance's binder, so the screen controls the same service the
        // test holds.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MediaPlayerService3::class.java), s.onBind(null))
        val a = launch(LauncherActivity.SCREEN_PLAYER, "tracks" to list)
        // The screen is expected to start the service with the same list. Clearing the record
        // afterwards lets nextStartedService in tap return only the notification's intents.
        assertEquals(list, shadowOf(app).nextStartedService.getSerializableExtra("tracks"))
        shadowOf(app).clearStartedServices()
        return a to s
    }

    private fun <T : View> LauncherActivity.v(id: Int) = findViewById<T>(id)!!
    private fun LauncherActivity.text(id: Int) = v<TextView>(id).text.toString()
    private fun LauncherActivity.click(id: Int) = v<View>(id).performClick().also { idle() }
    private fun notification() = nm.getNotification(PlayerNotification.NOTIFICATION_ID)
    private fun title() = notification().extras.getCharSequence("android.title").toString()
    /**
     * Inflates the expanded RemoteViews into a throwaway parent so its buttons and images can be
     * inspected.
     */
    private fun big() = notification().bigContentView.apply(app, FrameLayout(app))
    /**
     * Reports which drawable resource the play button was built from, which tells play and pause
     * apart.
     */
    private fun icon() = shadowOf(big().findViewById<ImageView>(R.id.notification_play)!!.drawable).createdFromResId
    /** One's art, requested while One played from the start, finishing its load only now. */
    private fun lateArt() = ArtworkListener(ArtworkTask(app, three[0].artUrl, true, false, true, true, true))
        .onResourceReady(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), null, null, null, true)

    /** A tap on the expanded notification's button (a disabled one takes none), delivered to [s]. */
    private fun tap(s: MediaPlayerService3, id: Int) {
        // Each call inflates a fresh copy, so it reflects the latest posted notification.
        val button = big().findViewById<View>(id)!!
        assertTrue(button.isEnabled)
        button.performClick()
        // The click fires the button's PendingIntent, which Robolectric records as a started
        // service rather than delivering it.
        s.onStartCommand(shadowOf(app).nextStartedService, 0, 2)
        idle()
    }

    @Test
    fun startPlaysAndNotifies() {
        val (_, s) = start(*three)
        assertTrue(s.isPlaying)
        assertEquals("One", title())
        assertEquals("One - Alpha", notification().tickerText)
        fun art() = big().findViewById<ImageView>(R.id.notification_image)!!.drawable
        // Polls at most 100 times, 20 ms apart, idling the main looper after each sleep.
        repeat(100) { if (art() == null) Thread.sleep(20).also { idle() } } // Glide loads on its own threads
        assertNotNull(art())
    }

    @Test
    fun notificationButtonsControlPlayback() {
        val (_, s) = start(*three)
        assertEquals(R.drawable.ic_pause_music, icon())
        tap(s, R.id.notification_play)
        assertFalse(s.isPlaying)
        // Art for the first track arriving after the pause must leave the play icon in place.
        lateArt()
        assertEquals(R.drawable.ic_play_music, icon())
        tap(s, R.id.notification_play)
        assertTrue(s.isPlaying)
        tap(s, R.id.notification_fastforward)
        // After skipping to the second track, the first track's late art must not appear on that
        // track's notification.
        lateArt()
        assertEquals("Two", title())
        assertNull(big().findViewById<ImageView>(R.id.notification_image)!!.drawable)
        assertTrue(big().findViewById<View>(R.id.notification_rewind)!!.isEnabled)
        tap(s, R.id.notification_rewind)
        assertEquals("One", s.track.title)
        tap(s, R.id.notification_close)
        assertTrue(nm.allNotifications.isEmpty())
        // Close removes the notification, and the service stops itself.
        assertTrue(shadowOf(s).isStoppedBySelf && !s.isPlaying)
        // Art that loads after Close is dropped; a notification left from an earlier run reaches a new service.
        lateArt()
        assertTrue(nm.allNotifications.isEmpty())
        // A notification posted directly, as if left over from an earlier run, gives a service
        // created with no tracks a button to tap.
        PlayerNotification.showNotification(app, "One", "Alpha", false, null, false, true, false, true, false)
        val empty = Robolectric.buildService(MediaPlayerService3::class.java).create().get()
        tap(empty, R.id.notification_play)
        assertTrue(nm.allNotifications.isEmpty() && shadowOf(empty).isStoppedBySelf)
    }

    @Test
    fun screenShowsStateAndDrivesService() {
        val (a, s) = start(*three)
        assertEquals("One", a.text(R.id.track_title))
        assertEquals("Alpha", a.text(R.id.track_album))
        // 5.5 s of playback shows 00:05 played. 200 s minus 5.5 s leaves 194.5 s, shown as -03:14.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500))
        assertEquals("00:05", a.text(R.id.track_time_played))
        assertEquals("-03:14", a.text(R.id.track_time_remain))
        val bar = a.v<SeekBar>(R.id.seekBar1)
        // A drag to 65_000 shows 01:05, so seek progress is in milliseconds.
        shadowOf(bar).onSeekBarChangeListener.run { onStartTrackingTouch(bar); onProgressChanged(bar, 65_000, true); onStopTrackingTouch(bar) }
        idle()
        assertEquals("01:05", a.text(R.id.track_time_played))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500))
        // After another 5.5 s, a touch with no progress change must not seek back. 65 s plus 5.5 s
        // shows 01:10.
        shadowOf(bar).onSeekBarChangeListener.run { onStartTrackingTouch(bar); onStopTrackingTouch(bar) }
        idle()
        assertEquals("01:10", a.text(R.id.track_time_played))
        a.click(R.id.music_playpause)
        assertFalse(s.isPlaying)
        a.click(R.id.music_ffwd)
        assertEquals("Two", a.text(R.id.track_title))
        a.click(R.id.music_rewind)
        assertEquals("One", a.text(R.id.track_title))
        a.click(R.id.music_shuffle)
        a.click(R.id.music_repeat)
        assertTrue(s.shuffle && s.loop)
        // With both alphas at most 1, a product of 1 means both buttons are fully opaque.
        assertEquals(1f, a.v<View>(R.id.music_shuffle).alpha * a.v<View>(R.id.music_repeat).alpha)
        // A one-track list, with shuffle still on, plays to its end and again; play/pause still works.
        s.onStartCommand(Intent().putExtra("tracks", arrayListOf(Track("/m/1"))), 0, 3)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(201))
        assertEquals(View.INVISIBLE, a.v<View>(R.id.music_ffwd).visibility)
        assertTrue(s.isPlaying)
        tap(s, R.id.notification_play)
        assertFalse(s.isPlaying)
        tap(s, R.id.notification_play)
        assertTrue(s.isPlaying)
    }

    @Test
    fun infoButtonShowsTitledDialog() {
        // Only the first track has infoText; the second has extraInfo and moreInfo.
        val (a, s) = start(Track("/m/1", extraInfo = "Extra", moreInfo = "More", infoText = "Notes"), Track("/m/2", extraInfo = "E2", moreInfo = "M2"))
        fun info() = a.click(R.id.infobutton).let { ShadowAlertDialog.getLatestAlertDialog() }
        fun AlertDialog.text() = findViewById<TextView>(R.id.scrollingText)!!.text.toString()
        val d = info()
        assertEquals("Notes", d.text())
        assertEquals("Information", ((shadowOf(d).view as ViewGroup).getChildAt(0) as TextView).text.toString())
        // -2 is AlertDialog.BUTTON_NEGATIVE.
        assertEquals("Close", d.getButton(-2).text.toString())
        s.next(false)
        idle()
        // Without infoText, the dialog joins extraInfo and moreInfo with a newline.
        assertEquals("E2\nM2", info().text())
    }

    @Test
    fun formatTimeAndInjection() {
        // The argument is in seconds: 65 becomes 01:05.
        assertEquals("01:05", PlayerViewHolder.formatTime(65))
        val p = PlayerFactory.create()
        // create and get each yield a new player.
        assertNotSame(p, PlayerFactory().get())
        val repo = object : PreviewCardRepository2 {}
        PlayerMembersInjector({ app }, { repo }).injectMembers(p)
        assertSame(app, p.context)
        assertSame(repo, p.previewCardRepository)
    }
}
