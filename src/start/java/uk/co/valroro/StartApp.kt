package uk.co.valroro

import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import uk.co.valroro.activity.LauncherActivity
import uk.co.valroro.domain.music.player.service.MediaPlayerService3
import uk.co.valroro.domain.music.player.service.Track

/**
 * Starts the app under Robolectric, its host here, as a user opens it on the screen the command
 * line names; prints what the screen shows and saves a picture of it as target/screen-<screen>.png.
 *
 *     mvn test -Dtest=StartApp -Dscreen=group|user|settings|player [-DgroupKey=music] [-DuserId=2]
 *         [-Dtracks="url|title|album|artUrl;..."]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val screen = System.getProperty("screen", LauncherActivity.SCREEN_GROUP)
        val intent = Intent(RuntimeEnvironment.getApplication(), LauncherActivity::class.java).putExtra(LauncherActivity.EXTRA_SCREEN, screen)
        listOf("groupKey", "userId").forEach { key -> System.getProperty(key)?.let { intent.putExtra(key, it) } }
        System.getProperty("tracks")?.let { startPlayer(tracks(it)) }?.let { intent.putExtra("tracks", it) }
        val activity = Robolectric.buildActivity(LauncherActivity::class.java, intent).setup().get()
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        val root = activity.window.decorView
        println("== ${activity.supportActionBar?.title ?: ""}")
        show(root)
        val picture = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(picture))
        val file = File("target/screen-$screen.png")
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== saved ${file.absolutePath}")
    }

    private fun tracks(text: String) = ArrayList(text.split(";").map { line ->
        val part = line.split("|") + List(4) { "" }
        Track(part[0], part[1], part[2], part[3])
    })

    /**
     * The host's part for the player, which Android does on a device: each track plays as 3 minutes
     * of sound, and the service gets its start command and is bound.
     */
    private fun startPlayer(tracks: ArrayList<Track>): ArrayList<Track> {
        tracks.forEach { ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(it.url), ShadowMediaPlayer.MediaInfo(180_000, 0)) }
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(MediaPlayerService3::class.java, Intent().putExtra("tracks", tracks)).create().startCommand(0, 1).get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MediaPlayerService3::class.java), service.onBind(null))
        return tracks
    }

    /** Every text shown, in the screen's order. */
    private fun show(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) (0 until view.childCount).forEach { show(view.getChildAt(it)) }
    }
}
