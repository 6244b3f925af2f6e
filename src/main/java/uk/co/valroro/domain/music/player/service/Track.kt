package uk.co.valroro.domain.music.player.service

import java.io.Serializable

/**
 * One track of the player's list. The info texts are "" when the track has none.
 */
data class Track(
    val url: String,
    val title: String = "",
    val album: String = "",
    val artUrl: String = "",
    val extraInfo: String = "",
    val moreInfo: String = "",
    val infoText: String = ""
) : Serializable
