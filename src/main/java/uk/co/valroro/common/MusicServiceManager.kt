/*
 * Stops the music player service from the given activity. stopService returns whether a running
 * service was found.
 */
package uk.co.valroro.common

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import uk.co.valroro.domain.music.player.service.MediaPlayerService3

class MusicServiceManager(private val activity: FragmentActivity) {
    /** Ends playback by stopping the player service. */
    fun stop() = activity.stopService(Intent(activity, MediaPlayerService3::class.java))
}
