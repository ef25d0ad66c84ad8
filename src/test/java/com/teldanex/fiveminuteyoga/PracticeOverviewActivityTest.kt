/*
 * Builds the overview screen for plan 3 and checks its title, its list rows and the saved workout
 * period in each pose row. It then checks that starting, from either of two places, opens
 * DoWorkoutActivity with pos 3 and finishes the overview.
 */
package com.teldanex.fiveminuteyoga

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.view.ViewGroup
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import com.teldanex.fiveminuteyoga.utils.Funcs
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Robolectric.buildActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class PracticeOverviewActivityTest {
    /** Plan overview: title, a row per pose with the saved period; Start (button or row 0) opens the workout and finishes. */
    @Test
    fun overviewListsPosesAndStartsTheWorkout() {
        ShadowChoreographer.setPaused(true) // looping pose animations would run the clock on
        // Saves a workout period of 25, so each pose row must read "25 Seconds".
        Funcs.setSPWorkoutPeriod(RuntimeEnvironment.getApplication(), 25)
        // The first pass clicks the view at index 2 of the list's parent and the second clicks the
        // start button in row 0. Each pass builds a new activity because the previous one
        // finishes.
        for (row0 in listOf(false, true)) {
            val a = buildActivity(PracticeOverviewActivity::class.java, Intent().putExtra("pos", 3)).setup().get()
            // Runs 100 ms of posted main-looper work so the list has laid out its rows before any
            // child is read.
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
            assertEquals("Stretching Yoga", a.supportActionBar!!.title)
            val list = a.findViewById<RecyclerView>(R.id.recyclerLearnOverview)
            // Row 0 holds the start button used below, so the first pose is the child at index 1.
            assertEquals(11, list.adapter!!.itemCount)
            val row = list.getChildAt(1)
            assertEquals("Mill Churning Pose|Chakki Chalanasana|25 Seconds", listOf(R.id.txtName, R.id.txtTitle, R.id.txtTimeEach).joinToString("|") { row.findViewById<TextView>(it).text })
            assertTrue((row.findViewById<ImageView>(R.id.mAvatarr).drawable as AnimationDrawable).isRunning)
            (if (row0) list.getChildAt(0).findViewById(R.id.mBtnStart) else (list.parent as ViewGroup).getChildAt(2)).performClick()
            val next = shadowOf(a).nextStartedActivity
            // Joining the short class name and the pos extra lets one assertion require both the
            // workout screen and plan 3.
            assertEquals(".DoWorkoutActivity3", next.component!!.shortClassName + next.getIntExtra("pos", -1))
            assertTrue(a.isFinishing)
        }
    }
}
