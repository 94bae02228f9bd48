// Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: no ad ever loads.
package com.google.android.gms.ads

import android.content.Context

class AdSize(val width: Int) {
    companion object {
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int) = AdSize(width)
    }
}
