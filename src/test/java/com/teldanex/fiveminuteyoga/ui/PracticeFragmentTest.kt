/*
 * Opens the Workouts tab with no active network and taps each of its 10 plans. Plans 0, 1, 2, 4
 * and 6 must open their overview, and the rest must reach NoNetworkActivity. After a purchase is
 * recorded, plan 9 must open its overview too.
 */
package com.teldanex.fiveminuteyoga.ui

import android.net.ConnectivityManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.teldanex.fiveminuteyoga.*
import com.teldanex.fiveminuteyoga.utils.Funcs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Robolectric.buildActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PracticeFragmentTest {
    /** Workouts tab: 10 plans; free ones open their overview, premium ones reach the gate (no network here). */
    @Test
    fun workoutsTabOpensFreePlansAndGatesPremiumOnes() {
        val main = buildActivity(MainActivity::class.java).setup().get()
        shadowOf(main.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        main.findViewById<View>(R.id.nav_practice).performClick()
        ShadowLooper.idleMainLooper()
        val list = main.findViewById<RecyclerView>(R.id.list)
        assertEquals(10, list.adapter!!.itemCount)
        // Scrolls so the row is bound, taps it and returns the started screen's short name joined
        // with its pos extra.
        fun open(i: Int): String {
            list.scrollToPosition(i)
            ShadowLooper.idleMainLooper()
            list.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
            val next = shadowOf(main).nextStartedActivity
            return next.component!!.shortClassName + next.getIntExtra("pos", -1)
        }
        // NoNetworkActivity gets no pos extra, so its entry ends in the -1 default.
        for (i in 0..9) assertEquals(if (i in listOf(0, 1, 2, 4, 6)) ".PracticeOverviewActivity$i" else ".NoNetworkActivity-1", open(i))
        Funcs.setSPrefIsInappPurchased(main, true) // a recorded purchase opens a premium plan
        assertEquals(".PracticeOverviewActivity9", open(9))
    }
}
