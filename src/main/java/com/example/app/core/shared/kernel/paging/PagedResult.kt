package com.example.app.core.shared.kernel.paging

/**
 * A paged list as it grows: items holds every item loaded so far.
 */
sealed class PagedResult<T>(val items: List<T>) {
    class FirstPage<T>(items: List<T>) : PagedResult<T>(items)
    /** The items so far while the next page is on its way. */
    class Loading<T>(items: List<T>) : PagedResult<T>(items)
    class NextPage<T>(items: List<T>) : PagedResult<T>(items)
}
