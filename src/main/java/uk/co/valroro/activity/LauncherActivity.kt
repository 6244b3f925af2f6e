package uk.co.valroro.activity

import android.os.Bundle
import app.music.player.PlayerFragment
import app.wall.GroupWallFragment
import app.wall.UserWallFragment
import uk.co.valroro.domain.settings.UserSettingsFragment2
import uk.co.valroro.matthancock.R

/**
 * Opens the screen its intent names in EXTRA_SCREEN, handing the intent's extras to it: a group
 * wall (the default), a user's wall, the settings or the music player.
 */
class LauncherActivity : BaseActionBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launcher)
        setSupportActionBar(findViewById(R.id.tb))
        if (savedInstanceState == null) {
            val screen = when (intent.getStringExtra(EXTRA_SCREEN)) {
                SCREEN_USER -> UserWallFragment()
                SCREEN_SETTINGS -> UserSettingsFragment2()
                SCREEN_PLAYER -> PlayerFragment()
                else -> GroupWallFragment()
            }
            screen.arguments = intent.extras
            supportFragmentManager.beginTransaction().replace(R.id.content, screen).commitNow()
        }
    }

    companion object {
        const val EXTRA_SCREEN = "screen"
        const val SCREEN_GROUP = "group"
        const val SCREEN_USER = "user"
        const val SCREEN_SETTINGS = "settings"
        const val SCREEN_PLAYER = "player"
    }
}
