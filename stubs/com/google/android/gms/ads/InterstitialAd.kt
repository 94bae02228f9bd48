// Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: no ad ever loads.
package com.google.android.gms.ads

import android.content.Context

class InterstitialAd(context: Context) {
    var adUnitId = ""
    var adListener: AdListener? = null

    /** Always false: the stand-in loads nothing, so there is nothing to show. */
    val isLoaded = false

    fun loadAd(adRequest: AdRequest) {}

    fun show() {}
}
