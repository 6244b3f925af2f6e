/*
 * Fetches the hashtags the user follows once, wrapped in a Result.
 */
package com.example.app.core.shared.repository.hashtags

import app.platform.mobile.core.domain.common.Result
import io.reactivex.Single

data class Hashtag(val text: String)

interface HashtagsRepository {
    fun getFollowedHashtags(): Single<Result<List<Hashtag>>>
}
