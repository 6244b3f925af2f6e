/*
 * Starts a conversation among the given user ids, answering the new conversation or its failure as
 * a Result.
 */
package app.data.conversations

import app.platform.mobile.core.domain.common.Result
import io.reactivex.Single

data class Conversation(val id: String, val userIds: List<Long>)

interface ConversationsRepository {
    fun startConversation(userIds: List<Long>): Single<Result<Conversation>>
}
