/*
 * Holds the state of a paged wall of posts for its screen. Loading state, title and rows are
 * LiveData fields, and one-off events such as toasts are PublishSubjects. Paging goes through
 * postsRepository: loadNextPage checks and sets loadingState before asking for a page, and
 * onPostsUpdated keeps the latest response for currentPosts to return. Subclasses supply
 * initialize, loadHeader and rebuildItems. Errors reported through FeedbackView become toast
 * texts, and the subscriptions in trash last until the ViewModel is cleared.
 */
package app.wall

import android.content.Context
import android.graphics.Typeface
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.base.disposables.DisposableHolder
import app.base.feedback.FeedbackView
import app.base.posts.PostsResponse
import app.data.conversations.Conversation
import app.data.posts.PostsRepository
import app.feed.post.data.Post
import app.feed.post.mapper.PostModel
import app.feed.post.mapper.pushPost
import app.platform.mobile.core.domain.repository.account.AccountRepository
import app.toolbar.ScreenTitle
import app.wall.items.WallItem
import app.wall.state.LoadingState
import com.example.app.core.shared.kernel.events.EventBus as DiscipleEventBus
import com.example.app.core.shared.repository.account.AccountNotificationsRepository
import com.example.app.core.shared.repository.groups.GroupsRepository
import com.example.app.core.shared.repository.hashtags.HashtagsRepository
import com.example.app.core.shared.repository.posts.cache.PostsV2Cache
import com.example.app.domain.v2.haptic.HapticFeedback as Haptic
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import uk.co.valroro.analytics.AnalyticsEventsFacade
import uk.co.valroro.data.core.repository.subscription.SubscriptionRepository
import uk.co.valroro.disciple.core.kernel.model.entity.Group
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.app.AppRepository
import uk.co.valroro.ui.common.LeftIconMode

/**
 * A wall of posts paged from [postsRepository]. Subclasses add their header rows and build [items].
 */
abstract class PostsFeedViewModel(
    private val context: Context,
    analyticsEventsFacade: AnalyticsEventsFacade,
    postsV2Cache: PostsV2Cache,
    haptic: Haptic,
    subscriptionRepository: SubscriptionRepository,
    private val appRepository: AppRepository,
    private val postsRepository: PostsRepository,
    groupsRepository: GroupsRepository,
    accountRepository: AccountRepository,
    accountNotificationsRepository: AccountNotificationsRepository,
    discipleEventBus: DiscipleEventBus,
    hashtagsRepository: HashtagsRepository,
    groupKey: String,
    group: Group?,
    private val hashTagColor: Int,
    private val typeface: Typeface,
    leftIconMode: LeftIconMode?,
    inviteMemberFeatureActive: Boolean,
    isTopLevel: Boolean
) : ViewModel(), FeedbackView, DisposableHolder {

    /**
     * Subscriptions tied to this ViewModel; onCleared disposes them all, and RxJava disposes at
     * once anything added after that.
     */
    override val trash = CompositeDisposable()
    val refreshing = MutableLiveData<Boolean>()
    /**
     * Starts as NOT_LOADING, which lets the first loadNextPage call through.
     */
    val loadingState = MutableLiveData(LoadingState.NOT_LOADING)
    val title = MutableLiveData<ScreenTitle>()
    /** The rows; first is true when they replace the list. */
    val items = MutableLiveData<Pair<Boolean, List<WallItem>>>()
    /**
     * A PublishSubject gives a subscriber only the texts sent after it subscribes; nothing is
     * replayed.
     */
    val toastMessages = PublishSubject.create<String>()
    val userBlockedEvents = PublishSubject.create<String>()
    val userFollowedEvents = PublishSubject.create<String>()
    /** The user's id and name. */
    val openFollowersEvents = PublishSubject.create<Pair<String, String>>()
    val openFollowingEvents = PublishSubject.create<Pair<String, String>>()
    val openConversationEvents = PublishSubject.create<Conversation>()
    val customFieldClickEvents = PublishSubject.create<String>()

    /**
     * Latest response passed to onPostsUpdated; until one arrives it is a loaded, empty list.
     */
    private var posts: PostsResponse = PostsResponse.Loaded(emptyList())

    abstract fun initialize()

    abstract fun loadHeader()

    abstract fun rebuildItems()

    fun currentPosts() = posts

    fun onPostsUpdated(response: PostsResponse) {
        posts = response
    }

    fun updateLoadingState(state: LoadingState) {
        loadingState.value = state
    }

    fun reloadPosts() = postsRepository.reload()

    fun loadNextPage() {
        // Only from NOT_LOADING, so one page request at a time.
        if (loadingState.value == LoadingState.NOT_LOADING && postsRepository.hasMorePages()) {
            // The state is set before the request, so further calls return early until something
            // sets it back to NOT_LOADING through updateLoadingState. While the state is
            // RELOADING, no page is requested either.
            updateLoadingState(LoadingState.LOADING_NEXT_PAGE)
            postsRepository.loadNextPage()
        }
    }

    fun customUserFields() = appRepository.customUserFields()

    /**
     * Wraps the post in a new PostModel that pushPost fills with this wall's typeface and hashtag
     * colour.
     */
    fun toWallItem(post: Post): WallItem =
        WallItem.Post(PostModel().apply { pushPost(context, post, typeface = typeface, color = hashTagColor) })

    /**
     * A missing error message is sent as an empty string, so subscribers never receive null.
     */
    override fun onError(error: BasicError) = toastMessages.onNext(error.errorMessage ?: "")

    override fun onLoadError(throwable: Throwable) = toastMessages.onNext(throwable.message ?: "")

    /**
     * Runs when the ViewModel is cleared and disposes every subscription held in trash.
     */
    override fun onCleared() = trash.dispose()
}
