/*
 * Creates a MutableLiveData that already holds the given value.
 */
package com.example.app.domain.utils.lifecycle

import androidx.lifecycle.MutableLiveData

fun <T> mutableLiveDataOf(value: T) = MutableLiveData(value)
