/*
 * Starts the player service and binds to it, then mirrors the service's playback state into
 * PlayerViewHolder. update runs when the service connects, each time the service reports a change,
 * and every second while playing through a Runnable that reposts itself on the main looper.
 * onDestroyView tears down the pending tick, the change callback and the binding.
 */
package app.music.player

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import uk.co.valroro.domain.music.player.service.MediaPlayerService3
import uk.co.valroro.matthancock.R

/**
 * Starts the player service with the "tracks" of its arguments, binds it and shows its state,
 * after each change and once a second while playing.
 */
class PlayerFragment : Fragment(), ServiceConnection {

    private lateinit var holder: PlayerViewHolder
    private lateinit var service: MediaPlayerService3
    private val handler = Handler(Looper.getMainLooper())
    private val tick = Runnable { update() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.music_player, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        holder = PlayerViewHolder(requireActivity(), view)
        val intent = Intent(requireContext(), MediaPlayerService3::class.java)
        // Only a fresh start sends the track list, so recreating the fragment doesn't send the
        // tracks again; the binding is renewed each time.
        if (savedInstanceState == null) {
            requireContext().startService(Intent(intent).putExtra("tracks", requireArguments().getSerializable("tracks")))
        }
        requireContext().bindService(intent, this, Context.BIND_AUTO_CREATE)
    }

    override fun onServiceConnected(name: ComponentName, binder: IBinder) {
        service = (binder as MediaPlayerService3.LocalBinder).service
        holder.setPlayerService(service)
        // The service calls back into this fragment on each change until onDestroyView clears the
        // callback.
        service.onChange = ::update
        update()
    }

    override fun onServiceDisconnected(name: ComponentName) {}

    override fun onDestroyView() {
        handler.removeCallbacks(tick)
        // The service may never have connected, so the lateinit field is checked before it is
        // used.
        if (::service.isInitialized) service.onChange = null
        requireContext().unbindService(this)
        super.onDestroyView()
    }

    private fun update() {
        val s = service
        val t = s.track
        holder.updateState(s.isPlaying, s.position, s.duration, s.bufferPercent, t.title, t.album, t.artUrl, s.bufferPercent,
            t.extraInfo, t.moreInfo, t.infoText, s.hasNext, s.hasPrevious, s.shuffle, s.loop, s.hideControls)
        // Removing first keeps at most one tick pending however often update runs; a new tick is
        // posted only while playing.
        handler.removeCallbacks(tick)
        if (s.isPlaying) handler.postDelayed(tick, 1000)
    }
}
