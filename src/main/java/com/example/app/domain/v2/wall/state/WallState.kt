package com.example.app.domain.v2.wall.state

enum class LoadState { NOT_LOADING, RELOADING, LOADING_NEXT_PAGE }

/** The user chose the empty wall's action. */
data class EmptyStateEvent(val groupKey: String, val oneFeedOrSearch: Boolean)
