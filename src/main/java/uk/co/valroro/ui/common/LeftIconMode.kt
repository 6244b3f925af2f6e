/*
 * Modes for a left icon; NONE is the only value.
 */
package uk.co.valroro.ui.common

enum class LeftIconMode { NONE }
