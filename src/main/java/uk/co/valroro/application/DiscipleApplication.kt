/*
 * Builds the app's shared objects once, as properties initialised when Android constructs the
 * Application, each feeding the next. The loaded data feeds the backend and the configuration
 * service, the configuration feeds the app repository, and those together with the analytics
 * service feed the analytics repository and facade. onCreate then publishes this instance and an
 * AppComponent through the companion. The post repositories are not shared: each call returns a
 * new one.
 */
package uk.co.valroro.application

import android.app.Application
import com.example.app.core.shared.kernel.events.EventBus
import com.example.app.core.shared.repository.posts.PostsRepository
import com.example.app.core.shared.repository.posts.cache.PostsV2Cache
import com.example.app.domain.v2.haptic.HapticFeedback
import uk.co.valroro.analytics.AnalyticsEventsFacade
import uk.co.valroro.data.core.repository.subscription.IabHelper
import uk.co.valroro.data.core.repository.subscription.SubscriptionRepository
import uk.co.valroro.disciple.core.repository.analytics.AnalyticsRepositoryImpl
import uk.co.valroro.disciple.core.repository.app.AppRepositoryImpl
import uk.co.valroro.stub.BackendData
import uk.co.valroro.stub.CommunityBackend
import uk.co.valroro.stub.FileConfigurationService
import uk.co.valroro.stub.GroupPostsStub
import uk.co.valroro.stub.RecordingAnalyticsService
import uk.co.valroro.stub.UserPostsStub

/**
 * Creates the app's objects once, over the stand-ins for the community, configuration, analytics
 * and billing services.
 */
class DiscipleApplication : Application() {

    /**
     * Property initialisers run top to bottom, so the data is loaded before the backend and
     * configuration service that read it.
     */
    private val data = BackendData.load()
    val backend = CommunityBackend(data)
    val configurationService = FileConfigurationService(data.configuration)
    val appRepository = AppRepositoryImpl(configurationService)
    val iabHelper = IabHelper()
    val subscriptionRepository = SubscriptionRepository(iabHelper)
    val analyticsService = RecordingAnalyticsService()
    /**
     * Takes the app repository and backend, so it must stay declared below both.
     */
    val analyticsRepository = AnalyticsRepositoryImpl(analyticsService, appRepository, backend)
    val analytics = AnalyticsEventsFacade(analyticsRepository)
    val eventBus = EventBus()
    val haptic = HapticFeedback()
    val postsV2Cache = PostsV2Cache()

    override fun onCreate() {
        super.onCreate()
        // instance and component are lateinit, so getInstance() or component read before onCreate
        // throws UninitializedPropertyAccessException.
        instance = this
        component = AppComponent(this)
    }

    /** Each wall pages through its own posts. */
    fun groupPostsRepository(): PostsRepository = GroupPostsStub(backend)

    /**
     * Returns the PostsRepository type of app.data.posts, not the one groupPostsRepository
     * returns. Each call builds a new object over the shared backend.
     */
    fun userPostsRepository(): app.data.posts.PostsRepository = UserPostsStub(backend)

    companion object {
        private lateinit var instance: DiscipleApplication

        lateinit var component: AppComponent

        @JvmStatic
        fun getInstance() = instance
    }
}
