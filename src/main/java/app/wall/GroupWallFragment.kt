/*
 * Shows a wall of posts with a header, a hottest/latest sort switch and a paged list, all driven
 * by a WallViewModel held for this fragment. onCreate builds the view model with app-wide services
 * and the "groupKey" argument, which defaults to ONE_FEED. onViewCreated wires LiveData observers
 * and Rx streams to the views. The list uses ItemsAdapter with createRow, bindRow and releaseRow,
 * so each WallItem kind gets its own row view. Tapping a group pushes another wall onto the back
 * stack.
 */
package app.wall

import android.graphics.Typeface
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.list.ItemsAdapter
import app.common.list.onEndReached
import app.core.view.VmView
import app.feed.post.loading.ShimmerPostView
import app.feed.post.sort.SortOrder
import app.feed.post.view.PostView
import com.example.app.domain.v2.wall.adapter.WallItem
import com.example.app.domain.v2.widget.grouplist.GroupListVM
import com.example.app.domain.v2.widget.grouplist.item.GroupListItemVM
import com.example.app.ui.header.HeaderAction
import io.reactivex.disposables.CompositeDisposable
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.disciple.core.repository.groups.model.entity.GroupListEntry
import uk.co.valroro.matthancock.R

/** A group's wall, a hashtag's wall or, with no "groupKey" argument, the one feed. */
class GroupWallFragment : Fragment() {

    /**
     * Set in onCreate, before any view callback reads it.
     */
    lateinit var vm: WallViewModel

    /**
     * Holds the Rx subscriptions made for each view; they are cleared in onDestroyView so a
     * recreated view doesn't add a second set.
     */
    private val views = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val app = DiscipleApplication.getInstance()
        // True when no back stack entry exists yet, as for the first wall shown; a wall pushed by
        // openGroup sees a count above zero.
        val topLevel = parentFragmentManager.backStackEntryCount == 0
        // The factory runs only when no WallViewModel exists yet for this fragment, so a
        // configuration change keeps the existing one and its state.
        vm = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>) = WallViewModel(
                app, app.analytics, app.postsV2Cache, app.haptic, app.subscriptionRepository, app.appRepository,
                app.groupPostsRepository(), app.backend, app.backend, app.backend, app.eventBus, app.backend,
                arguments?.getString(GROUP_KEY) ?: ONE_FEED, null, ContextCompat.getColor(app, R.color.wall_hashtag),
                Typeface.DEFAULT_BOLD, null, app.appRepository.appFeatures().invitationFeedCard(), topLevel
            ) as T
        }).get(WallViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_group_wall, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val title = view.findViewById<TextView>(R.id.wall_title)!!
        val action = view.findViewById<TextView>(R.id.wall_action)!!
        // A missing header action counts as none and hides the action text; any type other than
        // follow shows the unfollow label.
        vm.headerVm.observe(viewLifecycleOwner) { header ->
            val type = header.action.value?.type ?: HeaderAction.Type.none
            title.text = header.title.value
            action.visibility = if (type == HeaderAction.Type.none) View.GONE else View.VISIBLE
            action.setText(if (type == HeaderAction.Type.follow) R.string.wall_follow else R.string.wall_unfollow)
        }
        val hottest = view.findViewById<Button>(R.id.wall_hottest)!!
        val latest = view.findViewById<Button>(R.id.wall_latest)!!
        hottest.setOnClickListener { vm.filterVm.selectHottest() }
        latest.setOnClickListener { vm.filterVm.selectLatest() }
        vm.filterVm.enabled.observe(viewLifecycleOwner) {
            hottest.isEnabled = it
            latest.isEnabled = it
        }
        vm.filterVm.filter.observe(viewLifecycleOwner) {
            hottest.isSelected = it == SortOrder.HOTTEST
            latest.isSelected = it == SortOrder.LATEST
        }
        val list = view.findViewById<RecyclerView>(R.id.wall_list)!!
        // Passing releaseRow lets rows drop their observers when recycled or rebound.
        val adapter = ItemsAdapter(::createRow, ::bindRow, ::releaseRow)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        // Each downward scroll that leaves the list at its bottom asks the view model for the next
        // page.
        list.onEndReached { vm.loadNextPage() }
        // The pair's second value is the item list, and setting it redraws the whole list.
        vm.wallItemsState.observe(viewLifecycleOwner) { adapter.items = it.second }
        vm.message.observe(viewLifecycleOwner) {
            // Falls back to a generic error text when the message has none.
            Toast.makeText(context, it.text ?: getString(R.string.wall_error), Toast.LENGTH_SHORT).show()
        }
        views.addAll(vm.postFeedVm.groupOpens().subscribe(::openGroup), vm.scrollToTop.subscribe(list::scrollToPosition))
    }

    override fun onStart() {
        super.onStart()
        vm.onStart()
    }

    override fun onStop() {
        super.onStop()
        vm.onStop()
    }

    /**
     * clear disposes this view's subscriptions but keeps the container usable for the next view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        views.clear()
    }

    private fun openGroup(key: String) {
        // The new wall gets the group key as its argument and goes on the back stack, so Back
        // returns here.
        val wall = GroupWallFragment().apply { arguments = Bundle().apply { putString(GROUP_KEY, key) } }
        parentFragmentManager.beginTransaction().replace(R.id.content, wall).addToBackStack(null).commit()
    }

    /**
     * Picks the row view by item kind, then gives it full-width, wrap-content layout params so
     * RecyclerView sizes it across the list.
     */
    private fun createRow(parent: ViewGroup, item: WallItem): View = when (item) {
        is WallItem.Post -> PostView(parent.context)
        is WallItem.LoadingMore -> ShimmerPostView(parent.context)
        is WallItem.GroupList -> LinearLayout(parent.context).apply { orientation = LinearLayout.VERTICAL }
        is WallItem.Empty -> text(parent, R.string.wall_empty).apply { setOnClickListener { vm.onEmptyStateAction() } }
        is WallItem.Invite -> text(parent, R.string.wall_invite).apply {
            // The detector needs onDown to return true; otherwise it gets no later events and
            // onDoubleTap never fires.
            val taps = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
                override fun onDown(e: MotionEvent) = true

                // The row's tag holds the item bound in bindRow, so a recycled row reaches the
                // item it shows now.
                override fun onDoubleTap(e: MotionEvent) = true.also { (tag as WallItem.Invite).vm.onDoubleTap() }
            })
            setOnTouchListener { _, e -> taps.onTouchEvent(e) }
        }
    }.apply { layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) }

    private fun text(parent: ViewGroup, text: Int) = TextView(parent.context).apply {
        setText(text)
        setPadding(32, 32, 32, 32)
    }

    private fun bindRow(row: View, item: WallItem) {
        // The tag lets the double-tap handler and releaseRow find the current item.
        row.tag = item
        when (item) {
            is WallItem.Post -> {
                (row as PostView).bind(viewLifecycleOwner, item.vm)
                // Reports the post's position in the full item list; indexOf gives -1 if the item
                // is no longer there.
                vm.onPostViewed(vm.getWallItems().indexOf(item))
            }
            is WallItem.LoadingMore -> (row as ShimmerPostView).bind(viewLifecycleOwner, item.item)
            is WallItem.GroupList -> item.vm.items.observe(viewLifecycleOwner) { showGroups(row as ViewGroup, item.vm, it) }
            is WallItem.Empty, is WallItem.Invite -> Unit
        }
    }

    /**
     * Undoes bindRow: VmView rows unsubscribe, and a group list row drops every observer this
     * fragment's view added to its items.
     */
    private fun releaseRow(row: View) {
        (row as? VmView<*>)?.unsubscribe()
        (row.tag as? WallItem.GroupList)?.vm?.items?.removeObservers(viewLifecycleOwner)
    }

    /**
     * Rebuilds the group list row from scratch on each emission, with one text per item that shows
     * the group's name for group entries and the find-groups text otherwise; a tap goes to the
     * list's view model.
     */
    private fun showGroups(row: ViewGroup, list: GroupListVM, items: List<GroupListItemVM>) {
        row.removeAllViews()
        items.forEach { item ->
            val entry = item.entry.value
            row.addView(text(row, R.string.wall_find_groups).apply {
                if (entry is GroupListEntry.GroupItem) text = entry.group.name
                setOnClickListener { list.onItemClicked(item) }
            })
        }
    }

    companion object {
        /**
         * The argument key that names the wall; ONE_FEED is used when it is absent.
         */
        const val GROUP_KEY = "groupKey"
        const val ONE_FEED = "onefeed"
    }
}
