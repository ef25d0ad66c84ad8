/*
 * Tests the premium gate on locked plans. With no network, a tap opens NoNetworkActivity.
 * Otherwise it shows a dialog offering close, purchase or a rewarded video, and with a recorded
 * purchase it opens the plan directly. The rewarded ad is set in the static AdUtils.mRewardedAd,
 * and the ads built here call their listener and full-screen callback from show(), so each outcome
 * can be checked right after idling the main looper.
 */
package com.teldanex.fiveminuteyoga

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.teldanex.fiveminuteyoga.utils.AdUtils
import com.teldanex.fiveminuteyoga.utils.Funcs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PremiumGateTest {
    /**
     * AdUtils fields are static and outlive a test, so an ad or earned flag left by one test would
     * change the next.
     */
    @After
    fun resetAds() {
        AdUtils.mRewardedAd = null
        AdUtils.doRewardEarned = false
    }

    /**
     * Runs main-looper work due within the next 100 ms of looper time, which covers posted list
     * layout and dialog work.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /**
     * When shown, the ad grants a reward only if reward is true and then always reports dismissal.
     * The code under test must have set fullScreenContentCallback before show(), or the !! throws.
     */
    private fun ad(reward: Boolean) = object : RewardedAd() {
        override fun show(activity: Activity, listener: OnUserEarnedRewardListener) {
            if (reward) listener.onUserEarnedReward(object : RewardItem {
                override val amount = 1
                override val type = "unlock"
            })
            fullScreenContentCallback!!.onAdDismissedFullScreenContent()
        }
    }

    // Taps the banner at pos of the list the shown tab holds; returns the dialog it opened, if any.
    private fun tap(main: MainActivity, pos: Int): Dialog? {
        // Remembered so that a dialog left over from an earlier tap is not mistaken for a new one.
        val before = ShadowDialog.getLatestDialog()
        val list = main.findViewById<RecyclerView>(R.id.list)
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the row
        // is scrolled in and idled first.
        list.scrollToPosition(pos)
        idle()
        list.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
        idle()
        // Null when no new showing dialog appeared, for example when the tap started an activity
        // instead.
        return ShadowDialog.getLatestDialog()?.takeIf { it !== before && it.isShowing }
    }

    /**
     * Each call consumes one started intent, so it returns null if nothing was started since the
     * previous call.
     */
    private fun started(main: MainActivity) = shadowOf(main).nextStartedActivity

    @Test
    fun homePremiumBannerUnlocksWithRewardedVideo() {
        AdUtils.mRewardedAd = ad(true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        assertNull(AdUtils.mRewardedAd) // MainActivity asked for the first ad (none loads here)
        // This ad reports that it failed to show and never grants a reward.
        AdUtils.mRewardedAd = object : RewardedAd() {
            override fun show(activity: Activity, listener: OnUserEarnedRewardListener) =
                fullScreenContentCallback!!.onAdFailedToShowFullScreenContent(AdError(0, "", ""))
        }
        // Home banner 6 is a locked plan; its dialog's video button tries the failing ad.
        tap(main, 6)!!.findViewById<View>(R.id.btnVideo).performClick()
        idle()
        assertNull(AdUtils.mRewardedAd) // an ad that fails to show is dropped and a new one asked for
        assertNull(started(main))
        // The ad below is put in place after the dialog is open and just before the video button
        // is clicked.
        val dialog = tap(main, 6)!!
        AdUtils.mRewardedAd = ad(true)
        dialog.findViewById<View>(R.id.btnVideo).performClick()
        idle()
        val next = started(main)
        // A reward earned on home banner 6 opens the overview for plan 3.
        assertEquals(PracticeOverviewActivity::class.java.name, next.component!!.className)
        assertEquals(3, next.getIntExtra("pos", -1))
        assertFalse(dialog.isShowing)
        assertNull(AdUtils.mRewardedAd) // the next load was asked for (and failed: no ad network)
    }

    @Test
    fun gateBranchesOnHomeAndWorkouts() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val cm = main.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Kept so the network can be restored after each no-network check.
        val network = cm.activeNetworkInfo
        // Home banner 9 is plan 5; the Workouts tab's row 7 is plan 7.
        for ((tab, row, plan) in listOf(Triple(R.id.nav_home, 9, 5), Triple(R.id.nav_practice, 7, 7))) {
            main.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottom_nav_view).selectedItemId = tab
            idle()
            // With no active network, the tap shows no dialog and opens NoNetworkActivity instead.
            shadowOf(cm).setActiveNetworkInfo(null)
            assertNull(tap(main, row))
            assertEquals(NoNetworkActivity::class.java.name, started(main).component!!.className)
            shadowOf(cm).setActiveNetworkInfo(network)

            // Close only dismisses the dialog and starts nothing.
            var dialog = tap(main, row)!!
            dialog.findViewById<View>(R.id.btnClose).performClick()
            assertFalse(dialog.isShowing)
            assertNull(started(main))

            dialog = tap(main, row)!!
            dialog.findViewById<View>(R.id.btnPurcase).performClick()
            assertFalse(dialog.isShowing)
            assertEquals(PurchaseActivity::class.java.name, started(main).component!!.className)

            dialog = tap(main, row)!! // no ad loaded: nothing opens
            dialog.findViewById<View>(R.id.btnVideo).performClick()
            idle()
            assertNull(started(main))

            dialog = tap(main, row)!!
            // This ad closes without a reward, so the plan stays locked and a second dialog
            // reports the failure.
            AdUtils.mRewardedAd = ad(false)
            dialog.findViewById<View>(R.id.btnVideo).performClick()
            idle()
            assertNull(started(main))
            val sorry = ShadowDialog.getLatestDialog()
            assertTrue(sorry.isShowing)
            assertEquals("Sorry! Failed to unlock!", sorry.findViewById<TextView>(R.id.alertTitle).text.toString())
            sorry.dismiss()

            // A reward opens the plan's overview, with the pos taken from the triple.
            dialog = tap(main, row)!!
            AdUtils.mRewardedAd = ad(true)
            dialog.findViewById<View>(R.id.btnVideo).performClick()
            idle()
            assertEquals(plan, started(main).getIntExtra("pos", -1))

            // A recorded purchase skips the dialog, and the tap opens the plan directly.
            Funcs.setSPrefIsInappPurchased(main, true)
            assertNull(tap(main, row))
            assertEquals(plan, started(main).getIntExtra("pos", -1))
            Funcs.setSPrefIsInappPurchased(main, false)
        }
    }
}
