/*
 * Drives a group, hashtag or combined-feed wall: it turns paged post results into the list of wall
 * items and emits everything else the screen needs through LiveData and Rx subjects. The flow is
 * onStart subscribing to the post, error and group-list streams, then reloadGroup resolving a
 * Group, then applyGroup choosing sort and header and calling loadList, then onPostsLoaded
 * rebuilding the items. Subscriptions made in onStart go into trash and are cleared by onStop,
 * while those from construction live in disposables until onCleared. The fields group, sortType,
 * resetList and loadState are shared across these steps, so reloads and paging depend on their
 * current values.
 */
package app.wall

import android.content.Context
import android.graphics.Typeface
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.example.app.core.shared.kernel.disposable.DisposableHost
import com.example.app.core.shared.kernel.events.AppEvent
import com.example.app.core.shared.kernel.events.EventBus
import com.example.app.core.shared.kernel.logging.Logger
import com.example.app.core.shared.kernel.message.MessageView
import com.example.app.core.shared.kernel.paging.PagedResult
import com.example.app.core.shared.repository.account.AccountNotificationsRepository
import app.platform.mobile.core.domain.repository.account.AccountRepository
import com.example.app.core.shared.repository.groups.GroupsRepository
import com.example.app.core.shared.repository.hashtags.HashtagsRepository
import com.example.app.core.shared.repository.posts.PostRaw
import com.example.app.core.shared.repository.posts.PostsRepository
import com.example.app.core.shared.repository.posts.cache.PostsV2Cache
import uk.co.valroro.data.core.repository.subscription.SubscriptionRepository
import com.example.app.domain.PostUpdatedEvent
import com.example.app.domain.bus.RxBus
import com.example.app.domain.utils.lifecycle.mutableLiveDataOf
import com.example.app.domain.v2.haptic.HapticFeedback
import com.example.app.domain.v2.interaction.item.ItemInteractor
import com.example.app.domain.v2.interaction.item.ItemInteractorEvent
import com.example.app.domain.v2.wall.adapter.WallItem
import com.example.app.domain.v2.wall.feed.PostFeedViewModel
import com.example.app.domain.v2.wall.state.EmptyStateEvent
import com.example.app.domain.v2.wall.state.LoadState
import com.example.app.domain.v2.widget.grouplist.GroupListVM
import com.example.app.domain.v2.widget.grouplist.GroupListener
import com.example.app.domain.v2.widget.grouplist.item.GroupListItemVM
import com.example.app.domain.v2.widget.invite.InviteWallListener
import com.example.app.domain.v2.widget.invite.InviteWallWidgetVM
import com.example.app.domain.v2.widget.post.PostVM
import com.example.app.domain.v2.widget.post.bind
import app.feed.post.sort.FilterListener
import app.feed.post.sort.SortOrder
import app.feed.post.sort.SortViewModel
import app.feed.post.loading.LoadingMorePostItem
import com.example.app.ui.header.HeaderAction
import com.example.app.ui.header.HeaderVM
import com.example.app.util.AppUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import uk.co.valroro.analytics.AnalyticsEventsFacade
import uk.co.valroro.analytics.FeedType
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.disciple.core.kernel.model.entity.Group
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.kernel.model.value.LayoutType
import uk.co.valroro.disciple.core.kernel.model.value.MembershipType
import uk.co.valroro.disciple.core.kernel.model.value.UserMembership
import uk.co.valroro.disciple.core.kernel.model.value.UserRole
import uk.co.valroro.disciple.core.repository.app.AppRepository
import uk.co.valroro.disciple.core.repository.groups.model.entity.GroupListEntry
import uk.co.valroro.disciple.core.repository.groups.model.entity.GroupMembershipRequestsResponse
import uk.co.valroro.disciple.core.repository.posts.model.value.SortType
import uk.co.valroro.ui.common.LeftIconMode

open class WallViewModel(
    private val context: Context,
    private val analyticsEventsFacade: AnalyticsEventsFacade,
    private val postsV2Cache: PostsV2Cache,
    private val haptic: HapticFeedback,
    private val subscriptionRepository: SubscriptionRepository,
    private val appRepository: AppRepository,
    private val postsRepository: PostsRepository,
    private val groupsRepository: GroupsRepository,
    private val accountRepository: AccountRepository,
    private val accountNotificationsRepository: AccountNotificationsRepository,
    private val discipleEventBus: EventBus,
    private val hashtagsRepository: HashtagsRepository,
    private val groupKey: String,
    private var group: Group?,
    private val hashTagColor: Int,
    private val typeface: Typeface,
    private val leftIconMode: LeftIconMode?,
    private val inviteMemberFeatureActive: Boolean,
    private val isTopLevel: Boolean
) : ViewModel(), MessageView, DisposableHost {

    /**
     * Tag passed to every Logger call in this class.
     */
    private val logTag = "WallFragmentV2VM"

    /**
     * Every interactor event is forwarded to wallEvents; the lambda reads wallEvents when it runs,
     * not when this field is initialised.
     */
    val itemInteractor = ItemInteractor(subscriptionRepository, accountRepository, appRepository) { event ->
        wallEvents.onNext(event)
    }

    /**
     * A double tap on the invite widget emits true on inviteEvents.
     */
    private val inviteWallCallback = object : InviteWallListener {
        override fun onDoubleTap(inviteWallWidgetVM: InviteWallWidgetVM) {
            inviteEvents.onNext(true)
        }
    }

    /**
     * Clicks on entries whose value is null are ignored.
     */
    private val groupListCallback = object : GroupListener {
        override fun onItemClicked(list: GroupListVM, item: GroupListItemVM) {
            item.entry.value?.let { onEntryClickFor(it) }
        }
    }

    /**
     * Maps the chosen sort order onto a SortType, scrolls the list to the top and reloads from
     * scratch, so old post items are not reused.
     */
    private val filterCallback = object : FilterListener {
        override fun onFilterChanged(sortOrder: SortOrder) {
            setLoadState(LoadState.RELOADING)
            sortType = when (sortOrder) {
                SortOrder.HOTTEST -> SortType.HOTTEST
                SortOrder.LATEST -> SortType.RECENT
            }
            scrollToTop.onNext(0)
            // Passes resetList = true and a size of 10, where loadList's default size is 0.
            loadList(sortType, true, 10)
        }

    }

    /**
     * Starts true so the first page after construction builds fresh post items; onPostsLoaded sets
     * it false after each first page.
     */
    private var resetList = true

    /**
     * Holds only the subscriptions made in onStart and fetchGroupFromRepository; onStop clears it
     * so they stop while the screen is detached.
     */
    override var trash = CompositeDisposable()

    override val message: MutableLiveData<MessageView.Message> = MutableLiveData()

    /**
     * Subscriptions made at construction or on demand, disposed only in onCleared.
     */
    private val disposables = CompositeDisposable()

    /**
     * Current sort; applyGroup changes HOTTEST to RECENT for groups that are not open.
     */
    private var sortType = SortType.HOTTEST

    /**
     * Id of a post created elsewhere; the list scrolls to top once a load returns it as the first
     * item.
     */
    private var pendingPostId: String? = null

    /**
     * Last entries from the group-list stream, used when a GroupList item has to be built.
     */
    private var entries: List<GroupListEntry> = emptyList()

    /**
     * Set when a reload is requested while detached; onStart then reloads even if items exist.
     */
    private var reloadOnResume: Boolean = false

    /**
     * The first value is true only for a first page loaded with resetList set; the second is the
     * full list of items to show.
     */
    val wallItemsState = MutableLiveData<Pair<Boolean, List<WallItem>>>()
    val filterVm = SortViewModel(filterCallback)
    val loadState = MutableLiveData<LoadState>()
    val canInvite = MutableLiveData<Boolean>()
    val isOpenGroup = MutableLiveData<Boolean>()
    /**
     * Starts as a placeholder header until applyGroup posts the real one.
     */
    val headerVm: MutableLiveData<HeaderVM> = mutableLiveDataOf(HeaderVM.placeholder(false))
    val membershipRequests = MutableLiveData<GroupMembershipRequestsResponse>()
    /**
     * Receives errors from fetchMembershipRequests.
     */
    private val groupError = MutableLiveData<BasicError>()

    val scrollToTop = PublishSubject.create<Int>()
    val emptyStateEvents = PublishSubject.create<EmptyStateEvent>()

    val immersiveGroupOpens = PublishSubject.create<String>()
    val searchOpens = PublishSubject.create<String>()

    val joinGroupEvents = PublishSubject.create<Pair<Group, Boolean>>()
    val groupKeyEvents = PublishSubject.create<String>()

    val inviteEvents = PublishSubject.create<Boolean>()
    val subscribedState = MutableLiveData<Boolean>()

    val wallEvents = PublishSubject.create<ItemInteractorEvent>()

    /**
     * True between onStart and onStop; reloadWhenReady reloads at once only while this is set.
     */
    private var attached = false

    // region [post feed related] -------------------------------

    private var subscription: Disposable? = null

    /**
     * Shares this view model's message LiveData and the interactor, and gets this class as a
     * DisposableHost.
     */
    val postFeedVm: PostFeedViewModel = PostFeedViewModel(
        context,
        analyticsEventsFacade,
        postsV2Cache,
        haptic,
        itemInteractor,
        message,
        this,
        postsRepository,
        accountRepository,
        inviteMember = false,
        feedType = FeedType.group,
        groupKey = groupKey
    )

    /**
     * Property initialisers run in order before this block, so postFeedVm and the subjects
     * initialise uses already exist.
     */
    init {
        initialise()
    }

    /**
     * Only a loaded group flagged as hashtag counts as a hashtag feed; a null group gives
     * FeedType.group.
     */
    fun getFeedType(): FeedType = if (group?.isHashtag == true) FeedType.hashtag else FeedType.group

    /**
     * Returns an empty list before the first emission.
     */
    fun getWallItems() = wallItemsState.value?.second ?: emptyList()

    fun isTopLevel(): Boolean = isTopLevel

    // endregion [post feed related] ---------------------------

    /**
     * Initialise is called from init {}
     */
    private fun initialise() {
        // Seeds the current value so the subscription below only reacts to real changes.
        subscribedState.value = subscriptionRepository.isSubscribed()
        loadState.value = LoadState.NOT_LOADING

        canInvite.value = false
        isOpenGroup.value = false

        disposables.addAll(
            subscriptionRepository.subscriptionChanges()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Skips emissions equal to the current state so post items are not updated
                    // twice.
                    if (it != subscribedState.value) {
                        updateSubscribed(it)
                        subscribedState.value = it
                    }
                },
            discipleEventBus.events()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { handleEvent(it) }
        )

        // Drop posts that the feed reports as removed
        postFeedVm.deletedPostIds().subscribe { id ->
            wallItemsState.value = Pair(false, arrayListOf<WallItem>().apply {
                // Rebuilds the list without the removed id, marking it as not a reset first page.
                addAll(wallItemsState.value?.second?.filter { it.id != id } ?: emptyList())
            })
        }

        // Each PostUpdatedEvent refreshes that post, but only if it is on the wall.
        subscription = RxBus.listen(PostUpdatedEvent::class.java).subscribe { fetchPost(it.post.id) }
    }

    fun onPostViewed(pos: Int) {
        // Guards against positions beyond the current list, which can shrink between layout and
        // this call.
        if (pos < getWallItems().size) getWallItems()[pos].let { post ->
            getGroupIdentifier().takeIf { it.isNotEmpty() }?.also {
                DiscipleApplication.getInstance().analytics.postFeedView(post.id, getFeedType(), it)
            }
        }
    }

    /**
     * The streams are subscribed before the reload below starts, so the wall is updated from
     * posts() as results arrive.
     */
    open fun onStart() {
        attached = true
        setLoadState(LoadState.NOT_LOADING)

        trash.addAll(
            postsRepository.posts()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Rebuilds the wall from each emission, then checks whether a newly created
                    // post is now first.
                    val list = onPostsLoaded(it)
                    scrollToPendingPost(list)
                    Logger.debug(logTag, "Loaded count : " + it.items.size)
                }, {
                    showError(it)
                    Logger.error(logTag, it)
                    // Load state goes back to NOT_LOADING on any error, which re-enables the
                    // filter and allows paging again.
                    setLoadState(LoadState.NOT_LOADING)
                }),
            postsRepository.errors()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    showBasicError(it)
                    Logger.error(logTag, it.errorMessage, it.exception)
                    setLoadState(LoadState.NOT_LOADING)
                }, {
                    showError(it)
                    Logger.error(logTag, it)
                    setLoadState(LoadState.NOT_LOADING)
                })
        )

        trash.addAll(
            groupsRepository.groupList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Entries are cached for every group, but only the one feed shows them.
                    entries = it.items
                    if (group?.isOneFeed == true) {
                        val list = getWallItems()
                        // Updates an existing GroupList at the top in place; otherwise inserts a
                        // new one at index 0 without resetting.
                        if (list.isNotEmpty() && list[0] is WallItem.GroupList) {
                            (list[0] as WallItem.GroupList).updateEntries(entries)
                        } else {
                            val newList = list.toMutableList()
                            newList.add(0, WallItem.GroupList(GroupListVM(entries, groupListCallback)))
                            wallItemsState.value = Pair(false, newList)
                        }
                    }
                }
        )

        // A returning screen with items keeps them unless a reload was deferred while it was
        // detached.
        if (getWallItems().isEmpty() || reloadOnResume) {
            setLoadState(LoadState.RELOADING)
            reloadGroup()
        }
    }

    fun fetchMembershipRequests() {
        // Only admins of private groups fetch requests; for any other group, or a null one,
        // nothing happens.
        group?.takeIf { it.membershipType == MembershipType.PRIVATE && it.userRole == UserRole.ADMIN }?.let {
            disposables.add(groupsRepository.getMembershipRequests(groupKey)
                .subscribe {
                    // Results are posted, not set, so they are safe to deliver from whichever
                    // thread the repository emits on.
                    it.fold({ error -> groupError.postValue(error) }, { response -> membershipRequests.postValue(response) })
                })
        }
    }

    fun reloadGroup() {
        // Group entries are always refreshed, whatever path the group itself takes.
        groupsRepository.loadGroupList()
        // A group already known is applied without a network call. A hashtag key gets a public
        // member group built locally, and any other key is fetched.
        group?.let {
            applyGroup(it)
        } ?: if (Group.isHashtagKey(groupKey)) {
            applyGroup(Group(
                id = groupKey,
                key = groupKey,
                membershipType = MembershipType.PUBLIC,
                isOpen = false,
                userMembership = UserMembership.MEMBER,
                isOneFeed = false,
                isHashtag = true
            ))
        } else {
            fetchGroupFromRepository()
        }
    }

    fun fetchGroupFromRepository() {
        // Added to trash, so a fetch still running at onStop is dropped.
        trash.addAll(
            groupsRepository.getGroup(groupKey)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // A failed fetch shows its error and ends the reload.
                    it.fold({ error -> showBasicError(error); setLoadState(LoadState.NOT_LOADING) }, { loaded -> applyGroup(loaded) })
                }
        )
    }

    fun onStop() {
        attached = false
        // Clears rather than disposes, so onStart can add to the same container again.
        trash.clear()
    }

    override fun onCleared() {
        super.onCleared()
        // Also ends the subscription and event-bus streams set up in initialise.
        disposables.dispose()
        subscription?.dispose()
        subscription = null
    }

    /**
     * Apply group is called in two scenarios:
     * - when so loading of the latest group returns successful
     * - when a group is supplied and activity is reloading, no need to hit the backend
     */
    private fun applyGroup(group: Group) {
        // Stored first because isGroupAdmin, loadList and fetchMembershipRequests read this.group.
        this.group = group
        fetchMembershipRequests()
        accountRepository.currentAccount().let {
            // Non-members and pending requesters get a join event (with false) instead of a feed;
            // no posts load for them.
            if (group.userMembership == UserMembership.NOT_MEMBER || group.userMembership == UserMembership.REQUESTED) {
                joinGroupEvents.onNext(group to false)
            } else {
                // Invites are offered only when the account allows it and the wall is not a
                // hashtag wall.
                canInvite.postValue(it?.canInviteTo(group) == true && !Group.isHashtagKey(groupKey))
                isOpenGroup.postValue(group.isOpen)

                // Closed groups never load by HOTTEST; a chosen RECENT is left unchanged.
                if (!group.isOpen && sortType == SortType.HOTTEST) {
                    sortType = SortType.RECENT
                }

                // resetList is false here, so items already shown are reused and rebound.
                loadList(sortType, false)

                if (Group.isHashtagKey(groupKey)) {
                    // A header with no action is shown at once; showAllHeader replaces it when the
                    // followed hashtags arrive.
                    val header = HeaderVM.forHashtag(groupKey)
                    header.setMembershipVisible(false)
                    header.setAction(HeaderAction(HeaderAction.Type.none, groupKey))
                    headerVm.postValue(header)
                    showAllHeader()
                } else {
                    // A null group name becomes an empty title; the third argument is true for
                    // top-level walls or the one feed.
                    val header = HeaderVM.forGroup(group.name ?: "", group.canLeave, isTopLevel || isGroupAdmin())
                    header.setLeftIconMode(leftIconMode ?: LeftIconMode.NONE)
                    header.setMembershipVisible(group.canLeave && !group.isOneFeed)
                    headerVm.postValue(header)
                }
            }
        }
    }

    fun showAllHeader() {
        // The subscription is kept in neither container, and a failed result is ignored, leaving
        // the interim header in place.
        hashtagsRepository.getFollowedHashtags()
            .subscribe {
                it.fold({ }, { hashtags ->
                    if (Group.isHashtagKey(groupKey)) {
                        // Compares hashtag text with the whole groupKey, so the key must be stored
                        // in the same form as hashtag text.
                        val following = hashtags.any { hashtag -> hashtag.text == groupKey }
                        val header = HeaderVM.forHashtag(groupKey)
                        // Following shows unfollow and otherwise follow.
                        val type = if (following) HeaderAction.Type.unfollow else HeaderAction.Type.follow
                        header.setAction(HeaderAction(type, groupKey))
                        headerVm.postValue(header)
                    }
                })
            }
    }

    private fun onEntryClickFor(element: GroupListEntry) {
        // Does nothing when offline.
        if (AppUtils.isNetworkAvailable(context)) {
            when (element) {
                is GroupListEntry.GroupItem -> element.group.key?.let {
                    // Immersive groups go to immersiveGroupOpens; all others open through the post
                    // feed's groupOpens subject.
                    if (element.group.layoutType == LayoutType.IMMERSIVE) {
                        immersiveGroupOpens.onNext(it)
                    } else {
                        postFeedVm.groupOpens().onNext(it)
                    }
                    // Reported only for groups with a non-null key, since the whole branch is
                    // skipped otherwise.
                    accountNotificationsRepository.onGroupOpened(element.group.key ?: "")
                }
                is GroupListEntry.GroupFooter -> searchOpens.onNext("OPEN SEARCH")
            }
        }
    }

    // Hashtag walls, the one feed and plain groups load from different sources
    private fun loadList(sortType: SortType, resetList: Boolean, size: Int = 0) {
        // Any pending deferred reload is treated as done once a load starts.
        reloadOnResume = false
        this.sortType = sortType
        this.resetList = resetList

        // Hashtag keys take precedence, then one-feed groups. Only plain groups pass sortType and
        // size.
        if (Group.isHashtagKey(groupKey)) {
            postsRepository.getPostsWithHashtag(group!!.key!!)
        } else if (group!!.isOneFeed) {
            postsRepository.getOneFeed()
        } else {
            postsRepository.getGroupPosts(group!!.key!!, sortType.value, "", size)
        }
    }

    /**
     * Always false here; subclasses may override it to widen which events trigger reloads.
     */
    open fun isSearchResult(): Boolean {
        return false
    }

    /**
     * While detached, the reload is deferred to onStart through reloadOnResume.
     */
    open fun reloadWhenReady() {
        if (attached) {
            setLoadState(LoadState.RELOADING)
            reloadGroup()
        } else {
            reloadOnResume = true
        }
    }

    private fun handleEvent(event: AppEvent) {
        when (event) {
            is AppEvent.GroupMembershipChanged -> if (event.isFor(getGroupIdentifier())) fetchMembershipRequests()
            is AppEvent.PostCreated -> if (isSearchResult() || isGroupAdmin() || event.isFor(getGroupIdentifier())) {
                pendingPostId = event.postId
                reloadWhenReady()
            }
            is AppEvent.FeedChanged -> if (isSearchResult() || isGroupAdmin() || event.isFor(getGroupIdentifier())) reloadWhenReady()
        }
    }

    /**
     * Posts not on the wall are not fetched at all.
     */
    private fun fetchPost(id: String) {
        // The id is parsed to a Long for the repository call.
        getWallItems().firstOrNull { it.id == id }?.let { post ->
            postsRepository.getPost(id.toLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // On success the existing view model is rebound in place and no new list is
                    // emitted; a failed result is ignored.
                    it.onSuccess { fetchPostFor(id, it) }
                    it.onError { }
                }, {
                    showError(it)
                })
        }
    }

    fun fetchPostFor(postId: String, postRaw: PostRaw) {
        // isOpenGroup receives isGroupAdmin(), so it is true only on the one feed.
        getWallItems().filterIsInstance<WallItem.Post>().firstOrNull { it.id == postId }?.vm?.let { post ->
            post.bind(context, postRaw, subscriptionRepository.isSubscribed(), hashTagColor = hashTagColor, isOpenGroup = isGroupAdmin())
        }
    }

    fun removePost(postId: String) {
        val items = getWallItems()
        // Removes only the first matching post item. With no match, post is null, every item is
        // kept and the list is still re-emitted.
        val post = items.filterIsInstance<WallItem.Post>().firstOrNull { it.id == postId }
        wallItemsState.value = Pair(false, items.filter { it != post })
    }

    fun onMembershipClicked() {
        if (Group.isHashtagKey(groupKey)) {
            return
        }
        group?.let {
            if (it.canLeave) {
                joinGroupEvents.onNext(it to true)
            }
        }
    }

    fun onGroupKeyRequested() {
        groupKeyEvents.onNext(groupKey)
    }

    private fun scrollToPendingPost(newList: List<WallItem>) {
        // Scrolls only when the pending post is first in the list; otherwise the id is kept for
        // the next load.
        if (pendingPostId != null && newList.size > 0 && newList[0].id == pendingPostId) {
            scrollToTop.onNext(0)
            pendingPostId = null
        }
    }

    /**
     * A null source returns an empty list and leaves the wall and load state unchanged.
     */
    fun onPostsLoaded(source: PagedResult<PostRaw>?): List<WallItem> {
        if (source == null) {
            return ArrayList()
        }
        // A Loading page keeps the current load state, so the next-page spinner stays up.
        val loadingMore = source is PagedResult.Loading
        if (!loadingMore) {
            setLoadState(LoadState.NOT_LOADING)
        }
        // Read before wallItemsState is replaced so the existing GroupList is carried over.
        val groupListItem = getGroupListItem()
        val currentItems = getWallItems()
        // Existing post items are reused unless the list is being reset
        val list: MutableList<WallItem> = source.items.map { postRaw ->
            val item = (if (!resetList) currentItems.filterIsInstance<WallItem.Post>().firstOrNull { it.id == postRaw.id } else null)
                ?: WallItem.Post(PostVM(context, postRaw.id, postRaw.group.key, haptic, postFeedVm))
            // Every item is rebound, reused or new. The last argument is true on the one feed or a
            // hashtag wall.
            item.vm.bind(context, postRaw, subscriptionRepository.isSubscribed(), typeface, hashTagColor, isGroupAdmin() || getFeedType() == FeedType.hashtag)
            item
        }.toMutableList()

        // Appends a spinner while a next page is still loading.
        if (loadingMore && loadState.value == LoadState.LOADING_NEXT_PAGE) {
            list.add(WallItem.LoadingMore(LoadingMorePostItem()))
        }
        // On the one feed the group list is always first, reused if present or rebuilt from cached
        // entries.
        if (group?.isOneFeed == true) {
            if (groupListItem != null) {
                list.add(0, groupListItem)
            } else {
                list.add(0, WallItem.GroupList(GroupListVM(entries, groupListCallback)))
            }
        }
        // An empty-state item is added only once loading has finished; a one-feed wall never gets
        // one, since its group list keeps the list non-empty.
        if (list.isEmpty() && !loadingMore) {
            list.add(WallItem.Empty())
        }
        val newList = addInviteItem(list)
        // For example, after a sort change resetList is true, so a FirstPage emits (true, items)
        // and then clears the flag; later pages emit (false, items) and reuse post items.
        val firstPage = source is PagedResult.FirstPage
        wallItemsState.value = Pair(firstPage && resetList, newList)
        if (firstPage) {
            resetList = false
        }
        return newList
    }

    private fun updateSubscribed(subscribed: Boolean) {
        // Updates each post's subscription state in place without emitting a new list.
        getWallItems().filterIsInstance<WallItem.Post>().forEach {
            it.vm.subscriptionState.setSubscribed(subscribed)
        }
    }

    fun getGroupListItem(): WallItem.GroupList? {
        val list = getWallItems()
        // Only index 0 is checked; a GroupList elsewhere is not found.
        return if (list.isNotEmpty() && list[0] is WallItem.GroupList) list[0] as WallItem.GroupList else null
    }

    fun onEmptyStateAction() {
        // The event carries groupKey and whether the one feed or a search result is showing.
        itemInteractor.perform({
            emptyStateEvents.onNext(EmptyStateEvent(groupKey, (group?.isOneFeed ?: false) || isSearchResult()))
        }, false, true)
    }

    fun loadNextPage() {
        // Requires NOT_LOADING, so only one next-page request runs at a time and none during a
        // reload.
        if (loadState.value == LoadState.NOT_LOADING && postsRepository.hasMorePages()) {
            // Set before the request so the spinner item is appended before results arrive.
            setLoadState(LoadState.LOADING_NEXT_PAGE)
            postsRepository.loadNextPage()
        }
    }

    fun setLoadState(state: LoadState) {
        loadState.value = state
        // The sort filter is usable only while nothing is loading.
        filterVm.setEnabled(state == LoadState.NOT_LOADING)
        if (state == LoadState.LOADING_NEXT_PAGE) {
            // Copies the current items and adds a spinner at the end, keeping the reset flag
            // false.
            wallItemsState.value = Pair(false, arrayListOf<WallItem>().apply {
                addAll(wallItemsState.value?.second ?: emptyList())
                add(WallItem.LoadingMore(LoadingMorePostItem()))
            })
        }
    }

    // The invite item goes at position 6, or at the end of shorter lists
    fun addInviteItem(list: List<WallItem>): List<WallItem> {
        var result = list
        // Only applies on the one feed with the feature on; otherwise the list is returned as
        // given.
        if (inviteMemberFeatureActive && isGroupAdmin()) {
            val invitePlaceholder = WallItem.Invite(InviteWallWidgetVM(listener = inviteWallCallback))
            // Existing invite items are removed first, so repeated calls keep one. For example, 8
            // items put the invite at index 6, 5 items put it at the end (index 5), and 6 items
            // also put it at the end.
            result = list.filter { it !is WallItem.Invite }.toMutableList().apply {
                if (size <= 5) {
                    add(invitePlaceholder)
                } else {
                    add(6, invitePlaceholder)
                }
            }
        }
        return result
    }

    fun onRefresh() {}

    fun onReselected() {}

    /**
     * True only when the loaded group is the one feed; false while group is null.
     */
    fun isGroupAdmin(): Boolean = group?.isOneFeed == true

    /**
     * The loaded group's key wins; groupKey is used until a group exists or when its key is null.
     */
    fun getGroupIdentifier() = group?.key ?: groupKey

    fun onScrolled(scroll: Int) {}

}
