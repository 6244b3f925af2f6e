/*
 * Extension functions that copy feed post data into the post's UI sub-models. pushPost drives the
 * flow: it sets the post id, fills each sub-model through the push helpers below, and records the
 * sections to show in display order. That list is published once, at the end. Most helpers make no
 * call when their input is empty or null, while pushSocialActions builds a fresh state on every
 * call.
 */
package app.feed.post.mapper

import android.content.Context
import android.graphics.Typeface
import app.common.placeholder.PlaceHolderType
import app.feed.post.data.Author
import app.feed.post.data.Button
import app.feed.post.data.Link
import app.feed.post.data.Metadata
import app.feed.post.data.Paragraph
import app.feed.post.data.Post
import app.feed.post.data.PollData
import app.feed.post.model.AuthorModel
import app.feed.post.model.ButtonModel
import app.feed.post.model.LinkItem
import app.feed.post.model.LinkListModel
import app.feed.post.model.LinkPreview
import app.feed.post.model.LinkPreviewModel
import app.feed.post.model.ParagraphMentionItem
import app.feed.post.model.ParagraphStyleItem
import app.feed.post.model.Poll
import app.feed.post.model.PollModel
import app.feed.post.model.PollOption
import app.feed.post.model.SocialActions
import app.feed.post.model.SocialActionsModel
import uk.co.valroro.domain.v2.components.paragraph.ParagraphWidgetVM

/**
 * Passes the date only when showDate is true and null otherwise; time, verified and pinned flags
 * are forwarded unchanged.
 */
fun AuthorModel.pushAuthor(
    author: Author,
    metadata: Metadata,
    placeHolder: PlaceHolderType,
    showDate: Boolean
) {
    setAuthor(
        author.id,
        author.name,
        placeHolder,
        author.avatar,
        metadata.time,
        author.verified,
        if(showDate) metadata.date else null,
        metadata.isPinned
    )
}

/**
 * A null label falls back to the literal "Action"; the other fields are copied as they are.
 */
fun ButtonModel.pushButton(button: Button) {
    setButton(
        button.id,
        button.label ?: "Action",
        button.type,
        button.url,
        button.isEnabled
    )
}

/**
 * Previews only the first link; an empty list makes no call at all.
 */
fun LinkPreviewModel.pushLinkPreview(links: List<Link>) {
    if (links.isNotEmpty()) {
        setLinkPreview(LinkPreview(links[0].url, links[0].title, links[0].image, links[0].description))
    }
}

// TODO: add support for many links
fun LinkListModel.pushLinkList(links: List<Link>) {
    // Adds only the first link, reordered into LinkItem's url, description, image, title
    // parameters; with no links nothing is added.
    if (links.isNotEmpty()) {
        val linkItem = LinkItem(links[0].url, links[0].description, links[0].image, links[0].title)
        addLink(linkItem)
    }
}

/**
 * Turns style and mention ranges into span items and hands them, with the text, to setContent.
 * Entries whose range is null or has fewer than two values are dropped. For example, a style range
 * [3, 7] becomes a span from 3 to 8 carrying the given color and the style's value.
 */
fun ParagraphWidgetVM.pushParagraph(
    context: Context,
    paragraph: Paragraph,
    typeface: Typeface,
    color: Int,
    selectable: Boolean = false
) {
    val styles = ArrayList<ParagraphStyleItem>()
    paragraph.styles
        .filter { style -> (style.range?.size ?: 0) > 1 }
        // the span end is exclusive, so the inclusive range end is shifted by one
        .mapTo(styles) { style -> ParagraphStyleItem(style.range!![0], style.range!![1] + 1, color, style.value) }

    val mentions = ArrayList<ParagraphMentionItem>()
    // Mentions follow the same range rule, carrying the mentioned user id instead of a style
    // value.
    paragraph.mentions
        .filter { mention -> (mention.range?.size ?: 0) > 1 }
        .mapTo(mentions) { mention -> ParagraphMentionItem(mention.range!![0], mention.range!![1] + 1, color, mention.userId) }

    // Styles come before mentions in the combined span list.
    val customSpans = ArrayList<Any>()
    customSpans.addAll(styles)
    customSpans.addAll(mentions)

    // Null text becomes an empty string and a null bold flag becomes false.
    setContent(context, paragraph.text ?: "", paragraph.isBold ?: false, customSpans, typeface, selectable)
}

fun PollModel.pushPoll(poll: PollData?) {
    // A null poll makes no call; otherwise each option is copied with its vote count and voted
    // flag.
    if (poll != null) {
        setPoll(
            Poll(
                poll.id,
                poll.createdAt,
                poll.isMultipleChoice,
                poll.isVoted,
                poll.options.map { o -> PollOption(o.id, o.text, o.votes, o.isVoted) }
            )
        )
    }
}

fun SocialActionsModel.pushSocialActions(metadata: Metadata) {
    val builder = SocialActions.builder()
    // Counters show when the post is liked or has comments; an unliked post with zero comments
    // hides them.
    builder.setCountVisible(metadata.isLiked || metadata.commentCount > 0)
    builder.setLiked(metadata.isLiked)
    builder.setCommentCount(metadata.commentCount)
    builder.setShared(metadata.isShared)
    builder.setCommentsEnabled(metadata.commentsEnabled)
    builder.setBookmarked(metadata.isBookmarked)
    builder.setFollowed(metadata.isFollowed)
    // Each call publishes a newly built state, replacing the previous one.
    state().value = builder.build()
}

/**
 * Fills every sub-model for one post and publishes the ordered section list. AUTHOR and
 * SOCIAL_ACTIONS are always present; the other sections depend on the post's content.
 */
fun PostModel.pushPost(
    context: Context,
    post: Post,
    imagesClickable: Boolean = false,
    typeface: Typeface = Typeface.defaultFromStyle(Typeface.BOLD),
    color: Int,
    showAuthorDate: Boolean = false,
    paragraphClickable: Boolean = false,
    canShowNoComments: Boolean = false
) {
    setPostId(post.metadata.id)
    val sections = mutableListOf<PostSection>()
    authorModel().pushAuthor(post.author, post.metadata, PlaceHolderType.POST, showAuthorDate)
    sections.add(PostSection.AUTHOR)
    // Null or empty text skips the paragraph section, and its model is not updated.
    if (!post.paragraph.text.isNullOrEmpty()) {
        sections.add(PostSection.PARAGRAPH)
        paragraphModel().pushParagraph(context, post.paragraph, typeface, color, paragraphClickable)
    }
    if (post.images.isNotEmpty()) {
        // While processing, images appear as a PROCESSING section and the image list is not
        // filled.
        if (post.isProcessing) {
            sections.add(PostSection.PROCESSING)
        } else {
            sections.add(PostSection.IMAGE_LIST)
            imageList().setImages(post.images, post.imageIds, imagesClickable)
        }
    }
    if (post.links.isNotEmpty()) {
        sections.add(PostSection.LINKS)
        linkList().pushLinkList(post.links)
    }
    post.poll?.let {
        sections.add(PostSection.POLL)
        pollModel().pushPoll(it)
    }
    // Only the first button is pushed, even when there are several.
    if (post.buttons.isNotEmpty()) {
        sections.add(PostSection.BUTTON)
        buttonModel().pushButton(post.buttons[0])
    }
    sections.add(PostSection.SOCIAL_ACTIONS)
    socialActionsModel().pushSocialActions(post.metadata)
    // Processing also disables social actions and hides the divider.
    if (post.isProcessing) {
        socialActionsModel().setEnabled(false)
    }
    divider().setVisible(!post.isProcessing)

    // Appended last. For example, with isLiked false, commentCount 0 and canShowNoComments true,
    // the section is added.
    if (!post.metadata.isLiked && canShowNoComments && post.metadata.commentCount == 0) {
        sections.add(PostSection.NO_COMMENT_ALLOWED)
    }
    // Published only after all sub-models have been filled.
    this.sections().value = sections
    setLikesCount(post.metadata.likesCount)
    setLiked(post.metadata.isLiked)
    setProcessing(post.isProcessing)
    setPost(post)
}
