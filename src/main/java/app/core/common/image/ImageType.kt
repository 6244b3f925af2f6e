/*
 * Image kinds passed to ArtworkLoader.loadImage; PLAIN is the only value.
 */
package app.core.common.image

enum class ImageType { PLAIN }
