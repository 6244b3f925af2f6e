/*
 * What a wall is loading at the moment: nothing, a reload or the next page.
 */
package app.wall.state

enum class LoadingState { NOT_LOADING, RELOADING, LOADING_NEXT_PAGE }
