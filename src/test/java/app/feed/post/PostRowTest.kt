/*
 * Checks that a feed post row shows what its models hold and that the post mapper applies its
 * section, processing and range rules. The first test finds a real row on a launched group screen
 * and reads its section tags, texts and spans. The other two tests build a PostModel through push
 * and check its exposed values without any view.
 */
package app.feed.post

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.feed.post.data.*
import app.feed.post.mapper.PostModel
import app.feed.post.mapper.PostSection
import app.feed.post.mapper.PostSection.*
import app.feed.post.mapper.pushPost
import app.feed.post.view.PostView
import org.junit.Assert.assertEquals
import org.junit.Test
import uk.co.valroro.AppTest
import uk.co.valroro.activity.LauncherActivity

class PostRowTest : AppTest() {

    /**
     * Flattens a view tree depth first, listing each view before its children, so index 0 is
     * always the view itself.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    /**
     * Returns the start and end offset of each span of the given class, in the order getSpans
     * reports them.
     */
    private fun Spanned.at(type: Class<*>) = getSpans(0, length, type).map { getSpanStart(it) to getSpanEnd(it) }

    @Test
    fun postRowShowsWhatTheModelsHold() {
        val screen = launch(LauncherActivity.SCREEN_GROUP, "groupKey" to "music")
        // Picks, out of every view on the launched screen, the row whose model holds post id 101.
        val row = screen.window.decorView.all().filterIsInstance<PostView>().first { it.vm?.postId()?.value == "101" }
        // Only views tagged with a PostSection count, so the list gives the sections in layout
        // order.
        assertEquals(listOf(AUTHOR, PARAGRAPH, IMAGE_LIST, LINKS, POLL, BUTTON, SOCIAL_ACTIONS), row.all().map { it.tag }.filterIsInstance<PostSection>())
        assertEquals(
            listOf("Ben Baker", "Jam session tonight with @Dan #jazz", "Jam night\nhttps://example.com/jam", "Coming (3)\nMaybe (1)", "Join", "5 likes", "2 comments"),
            row.all().filterIsInstance<TextView>().map { it.text.toString() })
        // Index 0 is the row itself, and the paragraph's TextView is expected at index 2. Its text
        // has a bold span over its first word (0 to 3), and the mention starts after the 25
        // characters before it and ends at 29.
        val text = (row.all()[2] as TextView).text as Spanned
        assertEquals(listOf(0 to 3), text.at(StyleSpan::class.java))
        assertEquals(listOf(25 to 29), text.at(ForegroundColorSpan::class.java))
        assertEquals(listOf(25 to 29), text.at(TypefaceSpan::class.java))
    }

    /**
     * Each model gets red as its colour and is allowed to show a no-comment section.
     */
    private fun push(post: Post) = PostModel().apply { pushPost(app, post, color = Color.RED, canShowNoComments = true) }

    @Test
    fun processingAndNoCommentRules() {
        val post = Post(Metadata(id = "1"), images = listOf("u"), imageIds = listOf("i"), isProcessing = true)
        val processing = push(post)
        // While processing, a processing section takes the image list's place, and both social
        // actions and the divider are off.
        assertEquals(listOf(AUTHOR, PROCESSING, SOCIAL_ACTIONS, NO_COMMENT_ALLOWED), processing.sections().value)
        assertEquals(false, processing.socialActionsModel().enabled.value)
        assertEquals(false, processing.divider().visible.value)
        val liked = push(post.copy(metadata = post.metadata.copy(isLiked = true), isProcessing = false))
        // The same post, no longer processing, shows its image list and drops the no-comment
        // section.
        assertEquals(listOf(AUTHOR, IMAGE_LIST, SOCIAL_ACTIONS), liked.sections().value)
        assertEquals(true, liked.socialActionsModel().enabled.value)
        assertEquals(true, liked.divider().visible.value)
    }

    @Test
    fun shortRangesAreDroppedAndEndsMadeExclusive() {
        // For "hi you", the bold range has a single index and the first mention has no range, so
        // neither is kept. Ends are given inclusive: italic 0..1 becomes a span from 0 to 2, and
        // mention 3..5 becomes one from 3 to 6.
        val paragraph = Paragraph("hi you", styles = listOf(ParagraphStyle(listOf(1), "bold"), ParagraphStyle(listOf(0, 1), "italic")),
            mentions = listOf(ParagraphMention(null, "4"), ParagraphMention(listOf(3, 5), "4")))
        val text = push(Post(paragraph = paragraph)).paragraphModel().content.value!!
        assertEquals(listOf(0 to 2), text.at(StyleSpan::class.java))
        assertEquals(Typeface.ITALIC, text.getSpans(0, 6, StyleSpan::class.java)[0].style)
        assertEquals(listOf(3 to 6), text.at(ForegroundColorSpan::class.java))
    }
}
