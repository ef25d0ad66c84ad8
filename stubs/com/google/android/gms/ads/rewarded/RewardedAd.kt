// Stand-in for the Mobile Ads SDK's RewardedAd. There is no ad network here, so load() always
// reports a network error; test code supplies a loaded ad by subclassing.
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener

abstract class RewardedAd {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    abstract fun show(activity: Activity, listener: OnUserEarnedRewardListener)

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: RewardedAdLoadCallback) {
            Handler(Looper.getMainLooper()).post {
                loadCallback.onAdFailedToLoad(
                    LoadAdError(
                        AdRequest.ERROR_CODE_NETWORK_ERROR,
                        "Network error: no ad network can be reached for $adUnitId",
                        "com.google.android.gms.ads"
                    )
                )
            }
        }
    }
}
