package app.common.list

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows items in a RecyclerView: [create] makes the row view for an item's class, [bind] fills it
 * and [release] lets go of what the row showed before.
 */
class ItemsAdapter<T : Any>(
    private val create: (parent: ViewGroup, item: T) -> View,
    private val bind: (view: View, item: T) -> Unit,
    private val release: (view: View) -> Unit = {}
) : RecyclerView.Adapter<ItemsAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    private val types = mutableListOf<Class<*>>()

    var items: List<T> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) =
        items[position].javaClass.let { type -> types.indexOf(type).takeIf { it >= 0 } ?: types.size.also { types.add(type) } }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(create(parent, items.first { it.javaClass == types[viewType] }))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        release(holder.itemView)
        bind(holder.itemView, items[position])
    }

    override fun onViewRecycled(holder: Holder) = release(holder.itemView)
}

/** Calls [action] when the user scrolls down to the end of the list. */
fun RecyclerView.onEndReached(action: () -> Unit) = addOnScrollListener(object : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy > 0 && !recyclerView.canScrollVertically(1)) recyclerView.post(action)
    }
})
