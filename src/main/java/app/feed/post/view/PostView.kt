/*
 * Renders one PostModel as a vertical stack of simple views and rebuilds the stack whenever the
 * model's section list changes. bind first drops any earlier subscriptions, then observes each
 * LiveData with the given owner and records a remover for each observer; unsubscribe runs those
 * removers and forgets the model. The view for every section is built once and reused across
 * binds, so rebinding a recycled row only changes what those views display.
 */
package app.feed.post.view

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.core.view.VmView
import app.feed.post.mapper.PostModel
import app.feed.post.mapper.PostSection
import uk.co.valroro.matthancock.R

/** A post row: one view per section, added in the order the model's sections() lists them. */
class PostView(context: Context) : LinearLayout(context), VmView<PostModel> {

    override var vm: PostModel? = null

    /**
     * One remover per observer added in bind, so unsubscribe can detach exactly those observers.
     */
    private val releases = mutableListOf<() -> Unit>()
    private val author = TextView(context)
    private val paragraph = TextView(context)
    private val images = LinearLayout(context)
    private val links = TextView(context)
    private val poll = TextView(context)
    private val button = Button(context)
    private val likes = TextView(context)
    private val comments = TextView(context)
    private val divider = View(context).apply { setBackgroundResource(R.color.feed_post_divider) }
    /**
     * Each section view is tagged with its PostSection key.
     */
    private val views = mapOf(
        PostSection.AUTHOR to author,
        PostSection.PARAGRAPH to paragraph,
        PostSection.PROCESSING to TextView(context).apply { setText(R.string.post_processing) },
        PostSection.IMAGE_LIST to images,
        PostSection.LINKS to links,
        PostSection.POLL to poll,
        PostSection.BUTTON to button,
        PostSection.SOCIAL_ACTIONS to LinearLayout(context).apply { addView(likes); addView(comments) },
        PostSection.NO_COMMENT_ALLOWED to TextView(context).apply { setText(R.string.post_no_comments) }
    ).onEach { it.value.tag = it.key }

    init {
        orientation = VERTICAL
        setPadding(dp(16), dp(8), dp(16), dp(8))
        comments.setPadding(dp(16), 0, 0, 0)
    }

    /**
     * Converts dp to whole pixels; for example, 16 at density 2.0 gives 32.
     */
    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()

    override fun bind(owner: LifecycleOwner, vm: PostModel) {
        // Detaches the observers of a model bound earlier, so a recycled row stops following it.
        unsubscribe()
        this.vm = vm
        fun <T> LiveData<T>.show(update: (T) -> Unit) {
            val observer = Observer<T> { update(it) }
            // observe ties the observer to the owner's lifecycle, and the stored remover lets it
            // go sooner, on unsubscribe.
            observe(owner, observer)
            releases.add { removeObserver(observer) }
        }
        vm.sections().show { sections ->
            removeAllViews()
            // views has an entry for all nine PostSection values, so views[it] is never null here.
            sections.forEach {
                // The divider goes in just above the social actions row, full width and one dp
                // tall.
                if (it == PostSection.SOCIAL_ACTIONS) addView(divider, LayoutParams.MATCH_PARENT, dp(1))
                addView(views[it])
            }
        }
        vm.authorModel().author.show { author.text = it.name }
        vm.paragraphModel().content.show { paragraph.text = it }
        vm.paragraphModel().selectable.show { paragraph.setTextIsSelectable(it) }
        vm.imageList().images.show { list ->
            images.removeAllViews()
            // Adds one equal-width placeholder per URL, each 96 dp tall; the image data itself
            // isn't loaded here.
            list.urls.forEach { _ ->
                images.addView(View(context).apply {
                    setBackgroundResource(R.color.feed_post_placeholder)
                    isClickable = list.clickable
                }, LayoutParams(0, dp(96), 1f))
            }
        }
        vm.linkList().links.show { links.text = it.joinToString("\n") { link -> "${link.title}\n${link.url}" } }
        vm.pollModel().poll.show {
            poll.text = it.options.joinToString("\n") { o -> context.getString(R.string.post_poll_option, o.text, o.votes) }
        }
        vm.buttonModel().button.show {
            button.text = it.label
            button.isEnabled = it.isEnabled
        }
        vm.likesCount().show { likes.text = context.getString(R.string.post_likes, it) }
        vm.socialActionsModel().state().show {
            comments.text = context.getString(R.string.post_comments, it.commentCount)
            likes.isSelected = it.liked
            likes.visibility = if (it.countVisible) VISIBLE else GONE
            // Comments follow the likes visibility, so both hide when countVisible is false.
            comments.visibility = likes.visibility
        }
        vm.socialActionsModel().enabled.show {
            likes.isEnabled = it
            comments.isEnabled = it
        }
        vm.divider().visible.show { divider.visibility = if (it) VISIBLE else GONE }
    }

    override fun unsubscribe() {
        // Clearing after the removers run keeps a second unsubscribe from removing them again.
        releases.forEach { it() }
        releases.clear()
        vm = null
    }
}
