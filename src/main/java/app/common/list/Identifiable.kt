package app.common.list

/** A list item with an id that stays the same across reloads. */
interface Identifiable {
    val id: String
}
