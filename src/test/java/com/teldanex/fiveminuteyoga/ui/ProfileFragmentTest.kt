/*
 * Opens the My Progress tab before and after two workouts are recorded. With nothing saved, the
 * list uses EmptyHistoryRecyclerViewAdapter, whose image switches to the Workouts tab. After two
 * WorkoutCompletionActivity screens are set up, it shows a summary row and then one row per plan.
 */
package com.teldanex.fiveminuteyoga.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.teldanex.fiveminuteyoga.*
import com.teldanex.fiveminuteyoga.adapters.EmptyHistoryRecyclerViewAdapter
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Robolectric.buildActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class ProfileFragmentTest {
    /** My Progress: a placeholder leading to Workouts; then a summary and a row per workout. */
    @Test
    fun myProgressShowsPlaceholderThenSavedWorkouts() {
        // AsyncTasks run on one thread in order, so waiting on an empty task submitted later means
        // every earlier task has finished.
        val db = Executors.newSingleThreadExecutor().also { ShadowPausedAsyncTask.overrideExecutor(it) } // to await AsyncTasks
        val main = buildActivity(MainActivity::class.java).setup().get()
        // Reselects the tab, idles, waits for queued tasks, then idles again so their results
        // posted to the main thread reach the list.
        fun progress(): RecyclerView {
            main.findViewById<View>(R.id.nav_profile).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            db.submit {}.get()
            shadowOf(Looper.getMainLooper()).idle()
            return main.findViewById(R.id.list)
        }
        var list = progress()
        assertTrue(list.adapter is EmptyHistoryRecyclerViewAdapter)
        list.getChildAt(0).findViewById<View>(R.id.mImage).performClick()
        assertEquals(R.id.nav_practice, main.findViewById<BottomNavigationView>(R.id.bottom_nav_view).selectedItemId)
        for ((plan, duration) in listOf("Seated Yoga" to 200, "Yoga For ABS" to 120))
            // Setting up a completion screen records a workout for the given plan and duration.
            buildActivity(WorkoutCompletionActivity::class.java, Intent().putExtra("duration", duration).putExtra("plan_name", plan)).setup()
        list = progress()
        fun row(i: Int, vararg ids: Int) = ids.joinToString("|") { list.getChildAt(i).findViewById<TextView>(it).text }
        // The summary adds both workouts: 200 + 120 = 320 s, shown as 05Min 20Sec, and 12.33 +
        // 7.40 = 19.73 calories.
        assertEquals("2\n     Sets|05Min \n20Sec|19.73\n Calories", row(0, R.id.txtNumWorkouts, R.id.txtDuration, R.id.txtCalories))
        assertEquals("Seated Yoga|1 Workouts, 03Min: 20Sec, 12.33 Calories", row(1, R.id.txtPlanName, R.id.txtNumWorkouts))
        assertEquals("Yoga For ABS|1 Workouts, 02Min, 7.40 Calories", row(2, R.id.txtPlanName, R.id.txtNumWorkouts))
        // The date comes from the current clock, so only its pattern is checked.
        assertTrue(row(2, R.id.txtDateTime).matches(Regex("\\d+ \\w+ \\d{4}, \\d\\d:\\d\\d [AP]M")))
    }
}
