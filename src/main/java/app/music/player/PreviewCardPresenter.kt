package app.music.player

import android.content.Context
import uk.co.valroro.disciple.core.repository.precard.PreviewCardRepository2

/** Its fields are set by PlayerMembersInjector. */
class PreviewCardPresenter {
    lateinit var context: Context
    lateinit var previewCardRepository: PreviewCardRepository2
}
