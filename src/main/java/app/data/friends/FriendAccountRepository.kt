/*
 * Fetches another user's Friend record by id, wrapped in a Result.
 */
package app.data.friends

import app.platform.mobile.core.domain.common.Result
import io.reactivex.Single
import uk.co.valroro.disciple.core.kernel.model.entity.Friend

interface FriendAccountRepository {
    fun getFriendAccount(userId: String): Single<Result<Friend>>
}
