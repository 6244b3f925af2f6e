/*
 * Exercises a user's wall: its header row of name and counts, a row of field values, its posts,
 * and the author actions on the header. Each action is a view tagged with its AuthorAction, found
 * by tag and clicked. The test then reads the latest toast, the header texts or the events the
 * view model emits. vm looks up the view model of the fragment in the content container, so tests
 * can also call its methods directly and observe its items.
 */
package app.wall

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.feed.author.AuthorAction
import app.feed.author.AuthorAction.*
import app.wall.items.WallItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import uk.co.valroro.AppTest
import uk.co.valroro.activity.LauncherActivity
import uk.co.valroro.matthancock.R

class UserWallTest : AppTest() {

    private lateinit var screen: LauncherActivity
    /**
     * The wall list is the content container's first child; row 0 is the header and row 1 the
     * field values.
     */
    private val list get() = screen.requireViewById<ViewGroup>(R.id.content).getChildAt(0) as RecyclerView
    /**
     * ViewModelProvider returns the instance already stored for that fragment, so this is the view
     * model the screen uses.
     */
    private val vm get() = ViewModelProvider(screen.supportFragmentManager.findFragmentById(R.id.content)!!).get(WallFragmentViewModel::class.java)

    private fun open(userId: String) {
        screen = launch(LauncherActivity.SCREEN_USER, "userId" to userId)
    }

    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    /**
     * Reads only the row's direct TextView children, in order.
     */
    private fun texts(row: Int) = (list.getChildAt(row) as ViewGroup).let { g -> (0 until g.childCount).map { g.getChildAt(it) } }
        .filterIsInstance<TextView>().map { it.text.toString() }

    /**
     * Collects the tags under the header row depth first, skipping views without one, so the
     * actions appear in layout order.
     */
    private fun actions() = list.getChildAt(0).all().mapNotNull { it.tag }

    private fun tap(action: AuthorAction) {
        list.getChildAt(0).findViewWithTag<View>(action).performClick()
        idle()
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    /**
     * Counts post items only, leaving out header, loading and empty rows.
     */
    private fun posts() = vm.items.value!!.second.count { it is WallItem.Post }

    @Test
    fun opensTheWall() {
        open("2")
        assertEquals("Ben Baker", screen.requireViewById<Toolbar>(R.id.tb).title)
        // The header gives the name, then followers and following.
        assertEquals(listOf("Ben Baker", "12 followers · 3 following"), texts(0))
        assertEquals(listOf(FOLLOW, SEND_REQUEST, MESSAGE, BLOCK, FOLLOWERS, FOLLOWING), actions())
        assertEquals(listOf("Instrument: Guitar", "Website: https://ben.example.com"), texts(1))
        // The first page holds 20 posts.
        assertEquals(20, posts())
    }

    @Test
    fun followsAndUnfollows() {
        open("2")
        tap(FOLLOW)
        assertEquals("Following on for Ben Baker", toast())
        // Following raises the follower count from 12 to 13.
        assertEquals("13 followers · 3 following", texts(0)[1])
        // Calling followUser again while already following fails and shows a failure toast.
        vm.followUser()
        assertEquals("Turning following on for Ben Baker failed", toast())
        tap(UNFOLLOW)
        assertEquals("Following off for Ben Baker", toast())
        // After unfollowing, the first action is Follow again.
        assertEquals(FOLLOW, actions()[0])
    }

    @Test
    fun changesTheFriendRequest() {
        // User 3 starts with a pending request to accept. Each step swaps in the next action,
        // ending with Send request in second place.
        open("3")
        tap(ACCEPT_REQUEST)
        assertEquals("Friend request accepted", toast())
        tap(UNFRIEND)
        assertEquals("You and Cara Cole are no longer friends", toast())
        tap(SEND_REQUEST)
        assertEquals("Friend request sent", toast())
        tap(CANCEL_REQUEST)
        assertEquals("Friend request cancelled", toast())
        assertEquals(SEND_REQUEST, actions()[1])
    }

    @Test
    fun blocks() {
        open("2")
        // Subscribing before the tap captures the blocked user's name.
        val blocked = vm.userBlockedEvents.test()
        tap(BLOCK)
        assertEquals("User blocked", toast())
        blocked.assertValues("Ben Baker")
    }

    @Test
    fun startsAConversation() {
        open("2")
        val conversations = vm.openConversationEvents.test()
        tap(MESSAGE)
        // The user id string 2 is passed as the number 2.
        assertEquals(listOf(2L), conversations.values().single().userIds)
    }

    @Test
    fun opensFollowersFollowingAndFieldValues() {
        open("2")
        val followers = vm.openFollowersEvents.test()
        val following = vm.openFollowingEvents.test()
        val values = vm.customFieldClickEvents.test()
        tap(FOLLOWERS)
        tap(FOLLOWING)
        (list.getChildAt(1) as ViewGroup).getChildAt(1).performClick()
        followers.assertValues("2" to "Ben Baker")
        following.assertValues("2" to "Ben Baker")
        values.assertValues("https://ben.example.com")
    }

    @Test
    fun loadsTheNextPage() {
        open("2")
        val shown = mutableListOf<List<WallItem>>()
        vm.items.observeForever { shown.add(it.second) }
        repeat(2) { list.scrollBy(0, 100000); idle() }
        // 22 items at first: 20 posts plus the two top rows. The first scroll appends a loading
        // row, for 23. The next page brings 23 posts and removes that row, for 25.
        assertEquals(listOf(22, 23, 25), shown.map { it.size })
        assertEquals(true, shown[1].last() is WallItem.Loading)
        assertEquals(23, posts())
    }

    @Test
    fun ignoresARequestAndToastsFailures() {
        open("3")
        tap(IGNORE_REQUEST)
        assertEquals("Friend request ignored", toast())
        // Calling the request methods again after the request was ignored fails, each with its own
        // toast.
        vm.acceptRequest()
        assertEquals("The friend request couldn't be changed", toast())
        vm.ignoreMessageRequest()
        assertEquals("The friend request couldn't be ignored", toast())
    }

    @Test
    fun showsTheEmptyRowForAUserWithoutPosts() {
        open("5")
        // A user without posts ends the list with the Empty row.
        assertEquals(true, vm.items.value!!.second.last() is WallItem.Empty)
    }
}
