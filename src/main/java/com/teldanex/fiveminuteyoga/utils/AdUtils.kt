/*
 * Keeps one rewarded ad in shared singleton state and uses it to decide whether the user may move
 * on. initAndLoadRewardedAd requests an ad in the background and stores it in mRewardedAd once it
 * arrives. showRewardedAd must run after that load has finished, otherwise it only logs and
 * nothing opens. While the ad plays, the reward callback sets doRewardEarned. On dismissal that
 * flag chooses between starting the caller's Intent and showing a dialog, then it is reset and the
 * next ad is preloaded.
 */
package com.teldanex.fiveminuteyoga.utils

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.teldanex.fiveminuteyoga.R
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.material.dialog.MaterialAlertDialogBuilder

object AdUtils {

    var AD_UNIT_ID_RELEASE_REWARDED = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
    var AD_UNIT_ID_DEBUG_REWARDED = "ca-app-pub-3940256099942544/5224354917"
    /**
     * Holds the single ad ready to show. It is null until a load succeeds, after a failed load,
     * and once an ad has been shown or failed to show, and a null here makes showRewardedAd do
     * nothing.
     */
    var mRewardedAd: RewardedAd? = null
    /**
     * Set during a show and read then cleared on dismissal, so a reward from one viewing cannot
     * carry over into the next.
     */
    var doRewardEarned: Boolean = false

    fun initAndLoadRewardedAd(cxt:Context){
        // load ad
        val adRequest = AdRequest.Builder().build()
        // The load is asynchronous, and its result arrives only in one of the callbacks below, so
        // mRewardedAd keeps its old value until then.
        RewardedAd.load(cxt,
            AD_UNIT_ID_RELEASE_REWARDED
            , adRequest, object : RewardedAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d("=======TAG",adError.message)
                    mRewardedAd = null
                }

                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    mRewardedAd = rewardedAd
                    Log.d("=======TAG","onAdLoaded")
                }
            })

    }

    fun showRewardedAd(cxt: Context, mIntent: Intent){

        if (mRewardedAd != null) {
            // The callback is attached before show so that the show, a failure to show and the
            // dismissal are all handled for this ad.
            mRewardedAd?.fullScreenContentCallback = object: FullScreenContentCallback(){
                override fun onAdShowedFullScreenContent() {
                    // Called when ad is shown; clear the reference so it isn't shown a second time.
                    Log.d("===TAG", "Ad was shown.")
                    mRewardedAd = null
                }

                override fun onAdFailedToShowFullScreenContent(p0: AdError) {
                    // Called when ad fails to show; drop it and load a fresh one.
                    Log.d("===TAG", "Ad failed to show.")
                    mRewardedAd = null
                    initAndLoadRewardedAd(cxt)
                }

                override fun onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    Log.d("===TAG", "Ad was dismissed.")
                    if(cxt == null)return

                    // Preload the next ad.
                    initAndLoadRewardedAd(cxt)

                    // Example: the user watches to the end, the reward lambda sets the flag to
                    // true, and dismissal starts mIntent. If the user closes the ad early, the
                    // flag stays false and the dialog appears instead.
                    if(doRewardEarned){
                        cxt.startActivity(mIntent)
                    }else{
                        showQuitAppDialog(cxt)
                    }

                    // reset
                    doRewardEarned = false
                }
            }

            // The lambda runs only when the user earns the reward, and the dismissal handler
            // relies on it having already set the flag by then.
            mRewardedAd?.show(cxt as AppCompatActivity){
                Log.d("===TAG", "The user earned the reward.")
                Log.d("===TAG", "details"+it.amount+ " >> "+it.type)
                doRewardEarned = true
            }


        } else {
            Log.d("===TAG", "The rewarded ad wasn't ready yet.")
        }

    }

    /**
     * Shown when a rewarded ad is dismissed without the reward. Its button only closes the dialog,
     * so the user stays on the current screen.
     */
    private fun showQuitAppDialog(mCxt: Context){
        MaterialAlertDialogBuilder(mCxt)
            .setTitle("Sorry! Failed to unlock!")
            .setMessage("You didn't completed watching video to unlock this workout!")
            .setIcon(R.mipmap.ic_launcher)
            .setPositiveButton("Close"){ di,i->
                di.dismiss()

            }
            .show()
    }
}
