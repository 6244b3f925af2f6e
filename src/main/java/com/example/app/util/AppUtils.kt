/*
 * Reports whether the active network is connected; it returns false when there is no active
 * network.
 */
package com.example.app.util

import android.content.Context
import android.net.ConnectivityManager

object AppUtils {
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context) =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
}
