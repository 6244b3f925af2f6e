/*
 * Shows one user's wall as a RecyclerView built in code, with no layout file. An inline factory
 * builds the ViewModel from the application's shared services and the "userId" argument, then
 * calls initialize. onViewCreated links the list to the ViewModel: rows come from items, reaching
 * the end asks for the next page, the title goes to the activity's toolbar and toast texts become
 * toasts. rowView picks a view for each row type and bindRow fills it.
 */
package app.wall

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.HorizontalScrollView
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
import app.feed.author.AuthorWidgetVM
import app.feed.author.CustomFieldsWidgetVM
import app.feed.post.loading.ShimmerPostView
import app.feed.post.view.PostView
import app.wall.items.WallItem
import io.reactivex.disposables.Disposable
import uk.co.valroro.activity.BaseActionBarActivity
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.matthancock.R
import uk.co.valroro.ui.common.LeftIconMode

/** A user's wall: the user of the "userId" argument, their custom fields and their posts. */
class UserWallFragment : Fragment() {

    /**
     * Lazy so the require* calls run on first use, once the fragment is attached.
     * ViewModelProvider reuses an existing instance, so the factory and initialize run only when
     * none exists yet.
     */
    private val vm by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val app = DiscipleApplication.getInstance()
                val backend = app.backend
                // Needs the "userId" argument: the !! throws when it is absent.
                return WallFragmentViewModel(
                    requireActivity(), app.analytics, app.postsV2Cache, app.haptic, app.subscriptionRepository,
                    app.appRepository, app.userPostsRepository(), backend, backend, backend, app.eventBus, backend,
                    "", null, ContextCompat.getColor(requireContext(), R.color.accent), Typeface.DEFAULT_BOLD,
                    LeftIconMode.NONE, false, false, backend, backend, backend, requireArguments().getString("userId")!!
                ).apply { initialize() } as T
            }
        }).get(WallFragmentViewModel::class.java)
    }
    /**
     * Created in onViewCreated and disposed in onDestroyView, so toasts last only as long as the
     * view.
     */
    private lateinit var toasts: Disposable

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(requireContext()).apply { layoutManager = LinearLayoutManager(context) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val rows = ItemsAdapter<WallItem>({ parent, item -> rowView(parent.context, item) }, ::bindRow, { (it as? VmView<*>)?.unsubscribe() })
        (view as RecyclerView).adapter = rows
        // Repeated end signals do no harm, because loadNextPage ignores them unless the state is
        // NOT_LOADING.
        view.onEndReached { vm.loadNextPage() }
        vm.items.observe(viewLifecycleOwner) { rows.items = it.second }
        // Needs a BaseActionBarActivity host; if no toolbar has been set yet, the title is
        // dropped.
        vm.title.observe(viewLifecycleOwner) { (requireActivity() as BaseActionBarActivity).toolbarState().value?.title = it.text }
        toasts = vm.toastMessages.subscribe { Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        toasts.dispose()
    }

    /**
     * Header rows and custom-field rows share a vertical LinearLayout, and bindRow fills in its
     * children.
     */
    private fun rowView(context: Context, item: WallItem): View = when (item) {
        is WallItem.Post -> PostView(context)
        is WallItem.Loading -> ShimmerPostView(context)
        is WallItem.AuthorHeader, is WallItem.CustomFields -> LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        is WallItem.Empty -> TextView(context).apply { setText(R.string.uw_empty) }
    }

    private fun bindRow(row: View, item: WallItem) {
        when (item) {
            is WallItem.Post -> (row as PostView).bind(viewLifecycleOwner, item.model)
            is WallItem.Loading -> (row as ShimmerPostView).bind(viewLifecycleOwner, item.item)
            is WallItem.AuthorHeader -> (row as LinearLayout).showHeader(item.vm)
            is WallItem.CustomFields -> (row as LinearLayout).showFields(item.vm)
            is WallItem.Empty -> {}
        }
    }

    private fun LinearLayout.showHeader(vm: AuthorWidgetVM) {
        removeAllViews()
        // Clears first so a reused row keeps no views from the last author; with no author the row
        // stays empty.
        val author = vm.author ?: return
        addView(TextView(context).apply { text = author.displayName; textSize = 20f })
        addView(TextView(context).apply { text = getString(R.string.uw_counts, author.followersCount, author.followingCount) })
        // Labels are indexed by the action's ordinal, so the array must hold one label per action
        // in the enum's declared order.
        val labels = resources.getStringArray(R.array.uw_author_actions)
        val buttons = LinearLayout(context)
        vm.actions.forEach { action ->
            buttons.addView(Button(context).apply { text = labels[action.ordinal]; tag = action; setOnClickListener { vm.onActionClicked(action) } })
        }
        addView(HorizontalScrollView(context).apply { addView(buttons) })
    }

    private fun LinearLayout.showFields(vm: CustomFieldsWidgetVM) {
        removeAllViews()
        vm.fields.forEach { field ->
            addView(TextView(context).apply {
                text = getString(R.string.uw_field, field.name, field.value)
                // getIdentifier returns 0 for an unknown name, and a left drawable of 0 means no
                // icon; a null field icon also gives 0.
                val icon = field.icon?.let { resources.getIdentifier("uw_icon_$it", "drawable", context.packageName) } ?: 0
                setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
                // Clicks report the field's value, not its name.
                setOnClickListener { vm.onValueClicked(field.value) }
            })
        }
    }
}
