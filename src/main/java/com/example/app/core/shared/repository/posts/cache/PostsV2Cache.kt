package com.example.app.core.shared.repository.posts.cache

/** Posts kept between screens, handed to the post feed. */
class PostsV2Cache
