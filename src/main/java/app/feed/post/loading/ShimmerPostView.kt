/*
 * Placeholder view that inflates a shimmer layout into itself and binds to a LoadingMorePostItem.
 * It only holds the item and never renders anything from it.
 */
package app.feed.post.loading

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import app.core.view.VmView
import uk.co.valroro.matthancock.R

class ShimmerPostView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), VmView<LoadingMorePostItem> {

    override var vm: LoadingMorePostItem? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.shimmer_item_post, this, true)
    }

    override fun bind(owner: LifecycleOwner, vm: LoadingMorePostItem) {
        // Clears the previous item first, so rebinding a recycled view drops the old reference.
        unsubscribe()
        this.vm = vm
    }

    override fun unsubscribe() {
        vm = null
    }
}
