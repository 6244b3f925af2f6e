package com.example.app.domain

import com.example.app.core.shared.repository.posts.PostRaw

/** Published on RxBus when a post was changed, e.g. liked or edited. */
class PostUpdatedEvent(val post: PostRaw)
