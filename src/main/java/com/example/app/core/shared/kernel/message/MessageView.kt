package com.example.app.core.shared.kernel.message

import androidx.lifecycle.MutableLiveData
import uk.co.valroro.disciple.core.kernel.model.value.BasicError

/** Reports messages for its screen to show. */
interface MessageView {
    val message: MutableLiveData<Message>

    /** A null text stands for a generic error. */
    data class Message(val text: String?)

    fun showError(error: Throwable) = message.postValue(Message(error.message))

    fun showBasicError(error: BasicError) = message.postValue(Message(error.errorMessage))
}
