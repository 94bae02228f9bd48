// Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: no ad ever loads.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    /** Starts nothing, so [listener] is never called. */
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {}
}

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete(status: Any)
}
