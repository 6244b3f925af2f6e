/*
 * Post sort orders with their string values, "hottest" and "recent".
 */
package uk.co.valroro.disciple.core.repository.posts.model.value

enum class SortType(val value: String) {
    HOTTEST("hottest"), RECENT("recent")
}
