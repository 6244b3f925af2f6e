/*
 * Placeholder kinds passed to AuthorModel.setAuthor; POST is the only value.
 */
package app.common.placeholder

enum class PlaceHolderType {
    POST
}
