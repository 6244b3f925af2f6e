/*
 * Exposes two event streams for a wall's posts: the ids of removed posts and the keys of groups to
 * open. Both are PublishSubjects, so only subscribers present when an event is sent receive it.
 */
package com.example.app.domain.v2.wall.feed

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.platform.mobile.core.domain.repository.account.AccountRepository
import com.example.app.core.shared.kernel.disposable.DisposableHost
import com.example.app.core.shared.kernel.message.MessageView
import com.example.app.core.shared.repository.posts.PostsRepository
import com.example.app.core.shared.repository.posts.cache.PostsV2Cache
import com.example.app.domain.v2.haptic.HapticFeedback
import com.example.app.domain.v2.interaction.item.ItemInteractor
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import uk.co.valroro.analytics.AnalyticsEventsFacade
import uk.co.valroro.analytics.FeedType

/** The posts part of a wall: the posts removed from it and the groups it asks to open. */
class PostFeedViewModel(
    context: Context,
    analyticsEventsFacade: AnalyticsEventsFacade,
    postsV2Cache: PostsV2Cache,
    haptic: HapticFeedback,
    itemInteractor: ItemInteractor,
    message: MutableLiveData<MessageView.Message>,
    host: DisposableHost,
    postsRepository: PostsRepository,
    accountRepository: AccountRepository,
    inviteMember: Boolean,
    feedType: FeedType,
    groupKey: String
) {
    private val deletedPostIds = PublishSubject.create<String>()
    /**
     * Handed out as a Subject by groupOpens, so callers can both push keys into it and subscribe
     * to it.
     */
    private val groupOpens = PublishSubject.create<String>()

    /**
     * Exposed as a plain Observable, so callers can subscribe but cannot emit.
     */
    fun deletedPostIds(): Observable<String> = deletedPostIds

    /** The keys of groups to open, for the screen to show. */
    fun groupOpens(): Subject<String> = groupOpens
}
