/*
 * Opens the completion screen with fixed extras and checks the totals text and where share, the
 * reminder banner and the premium banner lead. It also checks the submit outcome for each star
 * count and that Finish closes the screen.
 */
package com.teldanex.fiveminuteyoga

import android.content.Intent
import android.view.View
import android.widget.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Robolectric.buildActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class WorkoutCompletionActivityTest {
    /** With the extras CongratulationsActivity gives, and some stars. */
    private fun open(duration: Int, calories: String, stars: Int = 0) = buildActivity(WorkoutCompletionActivity::class.java,
        Intent().putExtra("num_workouts", 10).putExtra("duration", duration).putExtra("calories", calories).putExtra("plan_name", "Seated Yoga"))
        .setup().get().apply { findViewById<RatingBar>(R.id.mRatingBar).rating = stars.toFloat() }
    /**
     * Joins the three totals with "|" so that one string comparison checks them all, including
     * their embedded newlines.
     */
    private fun texts(a: WorkoutCompletionActivity) = listOf(R.id.txtNumWorkouts, R.id.txtDuration, R.id.txtCalories).joinToString("|") { a.findViewById<TextView>(it).text }
    /**
     * Clicks submit and reports whether the button is still shown, which tells whether the rating
     * was taken.
     */
    private fun submit(a: WorkoutCompletionActivity) = a.findViewById<View>(R.id.btnSubmit).apply { performClick() }.isShown
    /**
     * With no dialog this yields the string "null", which matches "$title" when the title is null.
     */
    private fun dialogTitle() = ShadowDialog.getLatestDialog()?.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text.toString()

    /** Completion screen: totals, share, banners, rating submit (by the home rating rules) and Finish. */
    @Test
    fun showsTotalsAndHandlesItsButtons() {
        val a = open(200, "12.33")
        // 200 seconds shows as 03Min and 20Sec, while 120 seconds drops the zero seconds and shows
        // 02Min; calories appear as passed in.
        assertEquals("10\nWorkouts|03Min\n20Sec|12.33\nCalories", texts(a))
        assertEquals("10\nWorkouts|02Min|7.40\nCalories", texts(open(120, "7.40")))
        fun opens(id: Int) = a.findViewById<View>(id).performClick().let { shadowOf(a).nextStartedActivity }
        assertEquals(Intent.ACTION_CHOOSER, opens(R.id.btnShare).action)
        assertEquals(SetReminderActivity::class.java.name, opens(R.id.bannerReminder).component!!.className)
        assertEquals(PurchaseActivity::class.java.name, opens(R.id.bannerPremium).component!!.className)
        // With 0 stars the button stays shown and no dialog opens. With 3, 4 or 5 stars the button
        // hides, and each count shows its own dialog title.
        for ((stars, title) in listOf(0 to null, 3 to "Please help us to improve this App", 4 to "Share this App with friends!", 5 to "Rate this app on Play store!")) {
            assertEquals(stars == 0, submit(open(1, "", stars))) // the rating stays only without stars
            assertEquals("$title", dialogTitle())
        }
        a.findViewById<View>(R.id.btnFinish).performClick()
        assertTrue(a.isFinishing)
    }
}
