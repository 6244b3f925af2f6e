/*
 * An error message and its cause, either of which may be null.
 */
package uk.co.valroro.disciple.core.kernel.model.value

data class BasicError(val errorMessage: String?, val exception: Throwable? = null)
