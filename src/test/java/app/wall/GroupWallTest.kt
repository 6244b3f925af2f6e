/*
 * Exercises the group wall screen: group, hashtag and one-feed walls, paging, reloads on app
 * events, analytics, the empty state and sorting. open launches the group screen and returns the
 * view model of the wall fragment placed in the content container. The tests then assert on its
 * items, on the laid-out rows or on views looked up through the screen kept in screen. Backend,
 * event bus, analytics and purchase state come from the test application, so a test can change
 * them between assertions.
 */
package app.wall

import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.feed.post.data.Metadata
import app.feed.post.data.Post
import app.feed.post.loading.ShimmerPostView
import app.feed.post.sort.SortOrder
import com.example.app.core.shared.kernel.events.AppEvent
import com.example.app.core.shared.repository.posts.PostRaw
import com.example.app.domain.PostUpdatedEvent
import com.example.app.domain.bus.RxBus
import com.example.app.domain.v2.interaction.item.ItemInteractorEvent
import com.example.app.domain.v2.wall.adapter.WallItem
import com.example.app.domain.v2.wall.state.EmptyStateEvent
import com.example.app.domain.v2.wall.state.LoadState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import uk.co.valroro.AppTest
import uk.co.valroro.activity.LauncherActivity
import uk.co.valroro.data.core.repository.subscription.IabHelper
import uk.co.valroro.matthancock.R
import uk.co.valroro.stub.RecordingAnalyticsService

class GroupWallTest : AppTest() {

    /**
     * Set by open; every view lookup goes through the last screen opened.
     */
    private lateinit var screen: LauncherActivity

    private fun open(vararg key: String): WallViewModel {
        // Adds one groupKey extra per key given. With no key, the screen opens the one feed.
        screen = launch(LauncherActivity.SCREEN_GROUP, *key.map { "groupKey" to it }.toTypedArray())
        return wall().vm
    }

    private fun wall() = screen.supportFragmentManager.findFragmentById(R.id.content) as GroupWallFragment

    private fun WallViewModel.ids() = getWallItems().map { it.id }

    private fun <T : View> find(id: Int): T = screen.findViewById<T>(id)!!

    private fun text(id: Int) = find<TextView>(id).text.toString()

    private fun click(id: Int) = find<View>(id).performClick()

    /** Lays the whole list out at once and returns its rows. */
    private fun rows(): List<View> = find<RecyclerView>(R.id.wall_list).run {
        // A fixed height of 100000 px makes the RecyclerView lay out every row that fits within
        // it, not just the visible ones.
        measure(makeMeasureSpec(width, EXACTLY), makeMeasureSpec(100000, EXACTLY))
        layout(0, 0, width, 100000)
        (0 until childCount).map(::getChildAt)
    }

    /**
     * The new post reuses the group of the first existing club post.
     */
    private fun addPost(id: String, date: String) = app.backend.posts.add(
        PostRaw(id, app.backend.posts.first { it.group.key == "club" }.group, Post(Metadata(id = id, date = date))))

    @Test
    fun memberGroupShowsItsPostsNewestFirstWhenClosed() {
        val vm = open("club")
        assertEquals(listOf("202", "203", "201"), vm.ids())
        assertEquals("Book Club", text(R.id.wall_title))
        assertEquals(View.GONE, find<View>(R.id.wall_action).visibility)
        // A key with no group stops loading and reports the missing group in a toast.
        assertEquals(LoadState.NOT_LOADING, open("gone").loadState.value)
        assertEquals("No group gone", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun hashtagWallOffersFollowAsTheFollowedListSays() {
        assertEquals(listOf("101", "203"), open("#jazz").ids())
        assertEquals("#jazz" to "Unfollow", text(R.id.wall_title) to text(R.id.wall_action))
        // Showing a post on a hashtag wall records a post_feed_view event with the hashtag as
        // group key.
        assertTrue(RecordingAnalyticsService.Event("post_feed_view", "post", "101", mapOf("feed_type" to "hashtag", "group_key" to "#jazz")) in app.analyticsService.events)
        assertEquals(listOf("201"), open("#books").ids())
        assertEquals("Follow", text(R.id.wall_action))
    }

    @Test
    fun oneFeedListsGroupsFirstAndOpensATappedGroup() {
        val vm = open()
        // The one feed starts with the group list, followed by posts.
        assertTrue(vm.getWallItems()[0] is WallItem.GroupList && vm.getWallItems()[1] is WallItem.Post)
        val groups = rows()[0] as ViewGroup
        (0 until groups.childCount).map(groups::getChildAt).first { (it as TextView).text == "Music" }.performClick()
        idle()
        assertEquals("101", wall().vm.ids()[0])
        assertEquals(listOf("music"), app.backend.openedGroups)
    }

    @Test
    fun nonMemberGetsAJoinPromptAndNoPosts() {
        val vm = open("secret")
        // Subscribing before the event makes sure the join prompt is captured.
        val joins = vm.joinGroupEvents.test()
        app.eventBus.post(AppEvent.FeedChanged("secret"))
        idle()
        // One prompt arrives, for group secret with a false flag, and no posts are listed.
        assertEquals("secret" to false, joins.values().single().let { it.first.key to it.second })
        assertTrue(vm.getWallItems().isEmpty())
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPageOnce() {
        val vm = open("music")
        val lastRows = mutableListOf<String>()
        // LiveData hands over its current value at once, so lastRows[0] is the initial page.
        vm.wallItemsState.observeForever { lastRows.add(it.second.last().id) }
        val list = find<RecyclerView>(R.id.wall_list)
        list.scrollBy(0, 100000)
        idle()
        // The next two updates both end with the loading-more row.
        assertEquals(listOf("LOADING_MORE_POST_WIDGET", "LOADING_MORE_POST_WIDGET"), lastRows.subList(1, 3))
        assertEquals(14, vm.getWallItems().size)
        list.scrollBy(0, 100000)
        idle()
        // A second scroll to the end adds a single update, for 4 in all.
        assertEquals(4, lastRows.size)
    }

    @Test
    fun inviteRowSitsAtIndexSixOfTheOneFeedOnly() {
        val items = open().getWallItems()
        // The one feed holds 12 items, with the invite row at index 6.
        assertEquals(12, items.size)
        assertTrue(items[6] is WallItem.Invite)
        assertTrue(open("club").getWallItems().none { it is WallItem.Invite })
    }

    @Test
    fun updatedPostIsRefetchedInPlaceAndRemovedPostLeaves() {
        val vm = open("club")
        val row = vm.getWallItems()[0] as WallItem.Post
        val i = app.backend.posts.indexOfFirst { it.id == "202" }
        val updated = app.backend.posts[i].let { it.copy(post = it.post.copy(metadata = it.post.metadata.copy(id = "202", likesCount = 9))) }
        app.backend.posts[i] = updated
        RxBus.publish(PostUpdatedEvent(updated))
        idle()
        // The refetch updates the existing item in place rather than replacing it, so the same row
        // now shows 9 likes.
        assertSame(row, vm.getWallItems()[0])
        assertEquals(9, row.vm.likesCount().value)
        // Removal is local: the other two posts keep their order.
        vm.removePost("202")
        assertEquals(listOf("203", "201"), vm.ids())
    }

    @Test
    fun eventsReloadTheWallAndViewsAreCounted() {
        val vm = open("club")
        val view = RecordingAnalyticsService.Event("post_feed_view", "post", "202", mapOf("feed_type" to "group", "group_key" to "club"))
        assertTrue(view in app.analyticsService.events)
        addPost("204", "2026-12-20T10:00")
        app.eventBus.post(AppEvent.PostCreated("204", "club"))
        idle()
        assertEquals("204", vm.ids()[0])
        // While stopped, FeedChanged does not reload, so the newer post 205 stays hidden until
        // onStart.
        vm.onStop()
        addPost("205", "2026-12-21T10:00")
        app.eventBus.post(AppEvent.FeedChanged("club"))
        idle()
        assertEquals("204", vm.ids()[0])
        vm.onStart()
        idle()
        assertEquals("205", vm.ids()[0])
    }

    @Test
    fun emptyStateActionNeedsASubscriptionAndAnAccount() {
        val vm = open("#none")
        val refusals = vm.wallEvents.test()
        val events = vm.emptyStateEvents.test()
        // The wall for an unused hashtag has exactly one row, the empty state.
        val empty = rows().single()
        empty.performClick()
        // Without a purchase, the tap is refused with SubscriptionRequired.
        refusals.assertValue(ItemInteractorEvent.SubscriptionRequired)
        app.iabHelper.purchases.add(IabHelper.Purchase("premium"))
        empty.performClick()
        // With a premium purchase, the tap emits the empty state event for #none.
        events.assertValue(EmptyStateEvent("#none", false))
        app.backend.logout()
        empty.performClick()
        // Signed out, the same tap is refused with SignInRequired.
        refusals.assertValues(ItemInteractorEvent.SubscriptionRequired, ItemInteractorEvent.SignInRequired)
    }

    @Test
    fun sortTapsReloadInOrderAndAreIgnoredWhileLoadingOrUnchanged() {
        val vm = open("music")
        fun state(id: Int) = find<TextView>(id).run { isSelected to currentTextColor }
        val current = state(R.id.wall_hottest)
        // The hottest tab starts selected, and its text colour differs from the latest tab's.
        assertTrue(current.first && current.second != state(R.id.wall_latest).second)
        click(R.id.wall_latest)
        // No idle has run yet, so the latest load is still in flight. The hottest tab is disabled,
        // and latest takes over the selected state and colour.
        assertFalse(find<View>(R.id.wall_hottest).isEnabled)
        assertEquals(current, state(R.id.wall_latest))
        assertFalse(state(R.id.wall_hottest).first)
        // This tap lands while the load is running and is ignored, so the filter stays LATEST with
        // 102 first.
        click(R.id.wall_hottest)
        idle()
        assertEquals(SortOrder.LATEST to "102", vm.filterVm.filter.value to vm.ids()[0])
        click(R.id.wall_hottest)
        idle()
        assertEquals("101", vm.ids()[0])
        val shown = vm.wallItemsState.value
        // Tapping the sort already in use does not reload, so the same state object stays shown.
        click(R.id.wall_hottest)
        idle()
        assertSame(shown, vm.wallItemsState.value)
    }

    @Test
    fun nextPageLoadingShowsTheShimmerRowLast() {
        val vm = open("music")
        vm.loadNextPage()
        // Rows are read before the main looper is idled, so the page's results have not yet been
        // shown and the shimmer row is last.
        assertTrue(rows().last() is ShimmerPostView)
        idle()
        assertFalse(rows().last() is ShimmerPostView)
    }
}
