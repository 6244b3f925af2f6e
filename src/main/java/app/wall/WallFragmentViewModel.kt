/*
 * Builds one user's wall for the view: a header for that user, their custom fields, then their
 * posts, as a list of WallItem. initialize subscribes to the posts repository's post and error
 * streams and, when no posts are held yet, looks up the friend through loadHeader and reloads
 * posts. A successful loadHeader stores the friend, asks for up to 20 of that friend's posts and
 * rebuilds the list. Each rebuild puts the header at index 0 and the custom fields at index 1,
 * then publishes the list. Header buttons go through authorWidgetListener to follow,
 * friend-request, block and conversation actions, and most successful actions call loadHeader
 * again to refresh the friend. Every subscription made here is added to trash.
 */
package app.wall

import android.content.Context
import android.graphics.Typeface
import uk.co.valroro.activity.BaseActionBarActivity
import app.base.disposables.DisposableHolder
import com.example.app.core.shared.kernel.events.EventBus as DiscipleEventBus
import app.base.feedback.FeedbackView
import app.base.logging.Logger
import app.base.posts.PostsResponse
import com.example.app.core.shared.repository.account.AccountNotificationsRepository
import app.platform.mobile.core.domain.repository.account.AccountRepository
import app.data.conversations.ConversationsRepository
import app.data.friendrequests.FriendRequestRepository
import app.data.friends.FriendAccountRepository
import com.example.app.core.shared.repository.groups.GroupsRepository
import com.example.app.core.shared.repository.hashtags.HashtagsRepository
import app.data.posts.PostsRepository
import com.example.app.core.shared.repository.posts.cache.PostsV2Cache
import uk.co.valroro.data.core.repository.subscription.SubscriptionRepository
import app.feed.author.AuthorWidgetListener
import app.feed.author.AuthorWidgetVM
import app.feed.author.CustomFieldsWidgetListener
import app.feed.author.CustomFieldsWidgetVM
import app.feed.post.loading.LoadingMorePostItem
import com.example.app.domain.v2.haptic.HapticFeedback as Haptic
import app.toolbar.ScreenTitle
import app.wall.items.WallItem
import app.wall.state.LoadingState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import uk.co.valroro.analytics.AnalyticsEventsFacade
import uk.co.valroro.disciple.core.kernel.model.entity.Friend
import uk.co.valroro.disciple.core.kernel.model.entity.Group
import uk.co.valroro.disciple.core.repository.app.AppRepository
import uk.co.valroro.matthancock.R
import uk.co.valroro.ui.common.LeftIconMode

/**
 * Wall view model for the user given by userId, which is used both to look up the friend and as
 * the target of every header action. The request, accept, ignore, cancel and conversation actions
 * call userId.toLong(), so they throw NumberFormatException unless userId is numeric.
 */
class WallFragmentViewModel(
    private val context: Context,
    analyticsEventsFacade: AnalyticsEventsFacade,
    postsV2Cache: PostsV2Cache,
    private val haptic: Haptic,
    private val subscriptionRepository: SubscriptionRepository,
    private val appRepository: AppRepository,
    private val postsRepository: PostsRepository,
    private val groupsRepository: GroupsRepository,
    private val accountRepository: AccountRepository,
    private val accountNotificationsRepository: AccountNotificationsRepository,
    discipleEventBus: DiscipleEventBus,
    private val hashtagsRepository: HashtagsRepository,
    groupKey: String,
    group: Group?,
    hashTagColor: Int,
    typeface: Typeface,
    leftIconMode: LeftIconMode?,
    inviteMemberFeatureActive: Boolean,
    isTopLevel: Boolean,
    private val friendAccountRepository: FriendAccountRepository,
    private val conversationsRepository: ConversationsRepository,
    private val friendRequestRepository: FriendRequestRepository,
    private val userId: String
) : PostsFeedViewModel(
    context,
    analyticsEventsFacade,
    postsV2Cache,
    haptic,
    subscriptionRepository,
    appRepository,
    postsRepository,
    groupsRepository,
    accountRepository,
    accountNotificationsRepository,
    discipleEventBus,
    hashtagsRepository,
    groupKey,
    group,
    hashTagColor,
    typeface,
    leftIconMode,
    inviteMemberFeatureActive,
    isTopLevel
), FeedbackView, DisposableHolder {

    /**
     * Tag for the Logger calls made in initialize's subscriptions.
     */
    private val logTag = "WallFragmentV2VM"
    /**
     * Null until the first successful loadHeader. While it is null, the header and custom-field
     * widgets get an empty id, the title is empty, and the follower and following clicks do
     * nothing.
     */
    private var friend: Friend? = null

    override fun loadHeader() {
        // A failed lookup is shown and ends the loading state; friend keeps its previous value,
        // and no posts are requested.
        trash.add(
            friendAccountRepository.getFriendAccount(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result ->
                    result.process({ error ->
                        onError(error)
                        updateLoadingState(LoadingState.NOT_LOADING)
                    }, { loaded ->
                        this.friend = loaded
                        // Posts are requested with the loaded friend's id rather than the
                        // constructor's userId.
                        loadPosts(loaded.id, 20)
                        // Rebuilds right away so the header and title show the friend before any
                        // posts arrive.
                        this.rebuildItems()
                    })
                }
        )
    }

    override fun initialize() {
        // Clears any refresh indicator and loading state left from an earlier run before the
        // streams are subscribed.
        refreshing.value = false
        updateLoadingState(LoadingState.NOT_LOADING)

        trash.addAll(
            postsRepository.posts()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The repository's new state is stored first, because rebuildItems reads it
                    // back through currentPosts.
                    onPostsUpdated(it)
                    this.rebuildItems()
                    Logger.debug(logTag, "Loaded count : ${it.items.size}")
                }, {
                    // A failure of the stream itself ends that subscription; later updates from
                    // posts() are no longer received.
                    onLoadError(it)
                    Logger.exception(logTag, it)
                    updateLoadingState(LoadingState.NOT_LOADING)
                }),
            postsRepository.errors()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Reported errors carry an errorMessage and an exception. They come on a
                    // separate stream, so the posts subscription stays alive.
                    onError(it)
                    Logger.error(logTag, it.errorMessage, it.exception)
                    updateLoadingState(LoadingState.NOT_LOADING)
                }, {
                    onLoadError(it)
                    Logger.exception(logTag, it)
                    updateLoadingState(LoadingState.NOT_LOADING)
                })
        )

        // Only an empty feed triggers a fetch, so re-initializing with posts already held just
        // shows them. rebuildItems runs before RELOADING is set because it resets the state to
        // NOT_LOADING whenever posts are not in the Loading state.
        if (currentPosts().items.size == 0) {
            this.rebuildItems()
            updateLoadingState(LoadingState.RELOADING)
            loadHeader()
            // loadHeader also requests posts once the friend arrives, so a successful lookup leads
            // to two post requests.
            reloadPosts()
        }
    }

    /**
     * Turns the current posts state plus the friend into the published list. For three posts that
     * are not loading, the result is [header, custom fields, p1, p2, p3]; for no posts and no
     * loading, it is [header, custom fields, Empty].
     */
    override fun rebuildItems() {
        val postState = currentPosts()
        // Only PostsResponse.Loading counts as a load in progress; any other state ends the
        // loading indicator.
        val loadingMore = postState is PostsResponse.Loading
        if (!loadingMore) {
            updateLoadingState(LoadingState.NOT_LOADING)
        }
        val postItems = postState.items.map { data ->
            toWallItem(data)
        }.toMutableList()

        // The footer spinner appears only for next-page loads, not for a full reload. During
        // RELOADING the list stays without a footer or an Empty item.
        if (loadingMore && loadingState.value == LoadingState.LOADING_NEXT_PAGE) {
            postItems.add(WallItem.Loading(LoadingMorePostItem()))
        }

        // Add header element

        val headerItem = WallItem.AuthorHeader(
            AuthorWidgetVM(friend?.id ?: "", authorWidgetListener)
        ).apply {
            // The header widget gets data only once the friend is known; before that it has just
            // an empty id.
            friend?.let {
                bind(it, appRepository.isMessagingEnabled())
            }
        }

        // Inserted at index 0, which pushes every post down by one.
        postItems.add(0, headerItem)

        WallItem.CustomFields(
            CustomFieldsWidgetVM(friend?.id ?: "", customFieldsWidgetListener)
        ).apply {
            bind(
                customUserFields(),
                friend?.customValues ?: ArrayList(),
                appRepository.urlIcons()
            )
        }.also {
            // Index 1 is right after the header, which is already in place at index 0.
            postItems.add(1, it)
        }

        // The Empty item needs both no posts and no load in progress, so it is not shown while a
        // first page is still loading.
        if (postState.items.isEmpty() && !loadingMore) {
            postItems.add(WallItem.Empty())
        }
        // Title shows the friend's name
        title.value = ScreenTitle.fromText(friend?.displayName ?: "")
        // Publishes the full list each time; nothing is diffed here.
        publishItems(postItems)
    }

    /**
     * Nothing is returned here; this view model handles post data only through its subscriptions
     * in initialize.
     */
    private fun loadPosts(userId: String, limit: Int) {
        postsRepository.loadUserPosts(userId, limit)
    }

    /**
     * Always passes true as the pair's first element.
     */
    private fun publishItems(newList: List<WallItem>) {
        items.postValue(
            Pair(true, newList)
        )
    }

    /**
     * Each callback ignores the widget it is given and acts on this view model's userId and
     * friend.
     */
    val authorWidgetListener = object : AuthorWidgetListener {
        override fun onUnfollowClicked(authorWidgetVM: AuthorWidgetVM) {
            unfollowUser()
        }

        override fun onFollowersClicked(authorWidgetVM: AuthorWidgetVM) {
            friend?.let {
                // Emits the friend's id and display name, and only once the friend has been
                // loaded.
                openFollowersEvents.onNext(Pair(it.id, it.displayName))
            }
        }

        override fun onCancelRequestClicked(authorWidgetVM: AuthorWidgetVM) {
            cancelRequest()
        }
        override fun onFollowClicked(authorWidgetVM: AuthorWidgetVM) {
            followUser()
        }

        override fun onSendRequestClicked(authorWidgetVM: AuthorWidgetVM) {
            sendMessageRequest()
        }

        override fun onAcceptRequestClicked(authorWidgetVM: AuthorWidgetVM) {
            acceptRequest()
        }

        override fun onIgnoreRequestClicked(authorWidgetVM: AuthorWidgetVM) {
            ignoreMessageRequest()
        }

        override fun onMessageClicked(authorWidgetVM: AuthorWidgetVM) {
            openConversation()
        }

        override fun onBlockClicked(authorWidgetVM: AuthorWidgetVM) {
            blockUser()
        }

        override fun onFollowingClicked(authorWidgetVM: AuthorWidgetVM) {
            friend?.let {
                openFollowingEvents.onNext(Pair(it.id, it.displayName))
            }
        }

        override fun onUnfriendClicked(authorWidgetVM: AuthorWidgetVM) {
            unfriend()
        }
    }

    /**
     * Failures are ignored. On success the name in the toast is read before the reload, then
     * loadHeader refreshes the friend and the list. No schedulers are set, so the result is
     * handled on the thread where the repository emits it.
     */
    fun unfriend() {
        trash.add(friendRequestRepository.unfriend(userId)
            .subscribe { result ->
                result.process({ }, {
                    toastMessages.onNext(
                        context.getString(
                            R.string.fm_message_request_unfriended_toast,
                            friend?.displayName
                        )
                    )
                    loadHeader()
                })
            })
    }
    /**
     * Kept in trash, like the other actions, so it is disposed with the view model.
     */
    fun blockUser() {
        // Success shows a toast and emits the display name, or an empty string if the friend is
        // unknown, on userBlockedEvents. The header is not reloaded, and failures are ignored.
        trash.add(
            friendRequestRepository.blockUser(userId)
                .subscribe { result ->
                    result.process({ }, {
                        toastMessages.onNext(context.getString(R.string.fm_block_user_success))
                        userBlockedEvents.onNext(friend?.displayName ?: "")
                    })
                }
        )
    }

    fun followUser() {
        trash.add(friendRequestRepository.followUser(userId)
            .subscribe { result ->
                result.process({
                    toastMessages.onNext(
                        context.getString(
                            R.string.fm_following_user_toast,
                            "on", friend?.displayName, "failed"
                        )
                    )
                }, {
                    // The cast needs context to be a BaseActionBarActivity, or it throws. When
                    // that activity cannot show a toast, the follow is reported on
                    // userFollowedEvents instead.
                    if ((context as BaseActionBarActivity).canShowToast()) {
                        toastMessages.onNext(
                            context.getString(
                                R.string.fm_user_followed_toast, "on", friend?.displayName
                            )
                        )
                    } else {
                        userFollowedEvents.onNext(friend?.displayName ?: "")
                    }
                    loadHeader()
                })
            })
    }

    /**
     * Mirrors followUser with "off" as the first format argument, but it always uses a toast and
     * skips the canShowToast check.
     */
    fun unfollowUser() {
        trash.add(friendRequestRepository.unfollowUser(userId)
            .subscribe { result ->
                result.process({
                    toastMessages.onNext(
                        context.getString(
                            R.string.fm_following_user_toast, "off", friend?.displayName, "failed"
                        )
                    )
                }, {
                    toastMessages.onNext(
                        context.getString(
                            R.string.fm_user_followed_toast, "off", friend?.displayName
                        )
                    )
                    loadHeader()
                })
            })
    }

    fun cancelRequest() {
        // toLong runs before the request is built, so a non-numeric userId throws here rather than
        // reaching the repository's error path.
        trash.add(friendRequestRepository.cancelFriendRequest(userId.toLong())
            .subscribe { result ->
                result.process({
                    toastMessages.onNext(
                        context.getString(R.string.fm_message_request_cancel_error_toast)
                    )
                }, {
                    toastMessages.onNext(
                        context.getString(R.string.fm_message_request_cancel_toast)
                    )
                    loadHeader()
                })
            })
    }

    fun acceptRequest() {
        // On success it shows the accepted toast and reloads the header, so the header reflects
        // the new relationship.
        trash.add(friendRequestRepository.acceptFriendRequest(userId.toLong())
            .subscribe { result ->
                result.process({
                    toastMessages.onNext(
                        context.getString(R.string.fm_message_request_cancel_error_toast)
                    )
                }, {
                    toastMessages.onNext(
                        context.getString(R.string.fm_message_request_accepted_toast)
                    )
                    loadHeader()
                })
            })
    }

    fun ignoreMessageRequest() {
        // Both outcomes show a toast, and only success reloads the header.
        trash.add(friendRequestRepository.ignoreFriendRequest(userId.toLong())
            .subscribe { result ->
                result.process({
                    toastMessages.onNext(
                        context.getString(R.string.fm_message_request_ignored_error_toast)
                    )
                }, {
                    toastMessages.onNext(
                        context.getString(R.string.fm_message_request_ignored_toast)
                    )
                    loadHeader()
                })
            })
    }

    fun openConversation() {
        // Starts a conversation with just this one user. A successful result is emitted as is on
        // openConversationEvents, and failures are ignored without a reload.
        trash.add(conversationsRepository.startConversation(listOf(userId.toLong()))
            .subscribe { result ->
                result.process({ }, {
                    openConversationEvents.onNext(it)
                })
            })
    }

    val customFieldsWidgetListener = object : CustomFieldsWidgetListener {
        // Forwards the clicked value unchanged on customFieldClickEvents; the widget argument is
        // not used.
        override fun onFieldValueClicked(customFieldsWidgetVM: CustomFieldsWidgetVM, value: String) {
            customFieldClickEvents.onNext(value)
        }
    }

    /**
     * Only this action sets schedulers: the request runs on the io scheduler and the result is
     * handled on the main thread. Failures are ignored, and success shows a toast and reloads the
     * header.
     */
    fun sendMessageRequest() {
        trash.add(friendRequestRepository.sendFriendRequest(userId.toLong())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result ->
                result.process({ }, {
                    toastMessages.onNext(
                        context.getString(R.string.fm_message_request_sent_toast)
                    )
                    loadHeader()
                })
            })
    }
}
