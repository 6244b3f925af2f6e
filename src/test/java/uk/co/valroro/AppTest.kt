package uk.co.valroro

import android.content.Intent
import android.os.Looper
import java.io.Serializable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import uk.co.valroro.activity.LauncherActivity
import uk.co.valroro.application.DiscipleApplication

/**
 * The setup every test shares: the app as Robolectric starts it from the manifest, with the io
 * scheduler run in place so that loads finish before the main looper is idled.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    val app: DiscipleApplication get() = RuntimeEnvironment.getApplication() as DiscipleApplication

    @Before
    fun runIoInPlace() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun resetRx() {
        RxJavaPlugins.reset()
    }

    /** Starts the app as its launcher does, on the screen the extras name, and lets it settle. */
    fun launch(screen: String, vararg extras: Pair<String, Serializable>): LauncherActivity {
        val intent = Intent(app, LauncherActivity::class.java).putExtra(LauncherActivity.EXTRA_SCREEN, screen)
        extras.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(LauncherActivity::class.java, intent).setup().get().also { idle() }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
