// Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: no ad ever loads.
package com.google.android.gms.ads

import android.content.Context
import android.widget.FrameLayout

/** An empty banner view that takes no room. */
class AdView(context: Context) : FrameLayout(context) {
    var adUnitId = ""

    fun setAdSize(adSize: AdSize) {}

    fun loadAd(adRequest: AdRequest) {}
}
