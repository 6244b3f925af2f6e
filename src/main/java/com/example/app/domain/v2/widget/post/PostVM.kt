package com.example.app.domain.v2.widget.post

import android.content.Context
import android.graphics.Typeface
import androidx.lifecycle.MutableLiveData
import app.feed.post.mapper.PostModel
import app.feed.post.mapper.pushPost
import com.example.app.core.shared.repository.posts.PostRaw
import com.example.app.domain.v2.haptic.HapticFeedback
import com.example.app.domain.v2.wall.feed.PostFeedViewModel

/** A post row of a wall: the post's model and whether the user is subscribed. */
class PostVM(
    context: Context,
    val postId: String,
    groupKey: String?,
    haptic: HapticFeedback,
    feed: PostFeedViewModel
) : PostModel() {
    val subscriptionState = SubscriptionState()

    class SubscriptionState : MutableLiveData<Boolean>() {
        fun setSubscribed(subscribed: Boolean) {
            value = subscribed
        }
    }
}

/** Fills the row from the backend's post; hashTagColor colours its styles and mentions. */
fun PostVM.bind(
    context: Context,
    post: PostRaw,
    isSubscribed: Boolean,
    typeface: Typeface = Typeface.defaultFromStyle(Typeface.BOLD),
    hashTagColor: Int,
    isOpenGroup: Boolean
) {
    subscriptionState.setSubscribed(isSubscribed)
    pushPost(context, post.post, typeface = typeface, color = hashTagColor)
}
