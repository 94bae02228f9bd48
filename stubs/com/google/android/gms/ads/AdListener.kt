// Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: no ad ever loads.
package com.google.android.gms.ads

open class AdListener {
    open fun onAdClosed() {}
}
