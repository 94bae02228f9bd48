/*
 * Sets up and loads an anchored adaptive banner ad inside a given LinearLayout container.
 * showAdaptiveBanner starts the Mobile Ads SDK, creates an AdView and adds it to the container,
 * then hands off to loadBanner. loadBanner sets the ad unit from a string resource and a size from
 * getAdSize, then sends a plain AdRequest. getAdSize turns the container's pixel width into a dp
 * width for the current orientation.
 */
package com.lorbeto.csvfileviewer.utils

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.widget.LinearLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.lorbeto.csvfileviewer.R

object AdaptiveBanner {
    fun showAdaptiveBanner(activity: Activity, layoutAdContainer: LinearLayout) {
        // The completion callback is empty, so creating and loading the ad does not wait for
        // initialization to finish.
        MobileAds.initialize(activity) {}
        val adView = AdView(activity)
        layoutAdContainer.addView(adView)
        loadBanner(adView, activity, layoutAdContainer)
    }

    private fun loadBanner(adView: AdView, activity: Activity, layoutAdView: LinearLayout) {
        adView.adUnitId = activity.getString(R.string.banner_ad)
        // The size must be set before loadAd is called, which is why it happens here and not after
        // the request.
        adView.setAdSize(getAdSize(activity, layoutAdView))

        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }

    private fun getAdSize(activity: Activity, layoutAdView: LinearLayout): AdSize {
        val windowManager = activity.windowManager
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val density = outMetrics.density

        // Fall back to the screen width when the container has not been laid out yet
        var adWidthPixels = layoutAdView.width.toFloat()
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }

        // Pixels become dp with the fractional part dropped, for example 1080 px at density 2.75
        // gives 392.7, so 392 dp.
        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
    }

}
