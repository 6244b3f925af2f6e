package app.base.feedback

import uk.co.valroro.disciple.core.kernel.model.value.BasicError

/** Shows the user what went wrong. */
interface FeedbackView {
    fun onError(error: BasicError)
    fun onLoadError(throwable: Throwable)
}
