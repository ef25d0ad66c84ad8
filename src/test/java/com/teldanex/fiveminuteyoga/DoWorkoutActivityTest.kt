/*
 * Walks the workout flow under Robolectric, with the main looper clock advanced only by `tick`. A
 * 2-second workout and a 3-second rest are set in preferences before each test. With these
 * periods, a ten-pose plan passes through the workout, break, congratulations and completion
 * screens in seconds of looper time. The finished run is then read back from the Room database.
 * `spoken` returns the last text handed to the newest text-to-speech instance, or null when
 * nothing was spoken.
 */
package com.teldanex.fiveminuteyoga

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.*
import androidx.room.Room
import com.teldanex.fiveminuteyoga.history.AppDatabase
import com.teldanex.fiveminuteyoga.ui.learn.LearnContent
import com.teldanex.fiveminuteyoga.utils.Funcs
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Robolectric.buildActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit.SECONDS

@RunWith(RobolectricTestRunner::class)
class DoWorkoutActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun shortPeriods() {
        ShadowChoreographer.setPaused(true) // else looping animations run the clock on
        // The expected values below come from these periods: "00:02/00:02" is elapsed over total
        // for a 2 s pose, and the progress bar's max of 2000 is those 2 s in milliseconds.
        Funcs.setSPWorkoutPeriod(app, 2)
        Funcs.setSPRestPeriod(app, 3)
    }

    private fun tick(s: Long = 1) = ShadowLooper.idleMainLooper(s, SECONDS)
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun spoken() = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).lastSpokenText

    /** Workout, break and congratulations screens and the history save, through a whole short workout. */
    @Test
    fun wholeShortWorkoutIsTimedAndSaved() {
        // Async tasks run on this one-thread executor, so a later empty task submitted to it can
        // only finish after the history insert queued before it.
        val db = Executors.newSingleThreadExecutor().also { ShadowPausedAsyncTask.overrideExecutor(it) }
        val ov = buildActivity(PracticeOverviewActivity::class.java, Intent().putExtra("pos", 3)).setup().get()
        ov.findViewById<View>(R.id.mBtnStart).performClick()
        val wc = buildActivity(DoWorkoutActivity::class.java, shadowOf(ov).nextStartedActivity).setup()
        val w = wc.get()
        // Three seconds pass with the timer still at zero, because nothing runs until the play
        // switch is pressed.
        tick(3)
        assertEquals("00:00", w.text(R.id.txtTime)) // paused until the switch is turned on
        w.findViewById<View>(R.id.btnPlayPause).performClick()
        assertEquals("Start Mill Churning Pose", spoken())
        tick(2)
        assertEquals("00:02/00:02 2000", w.text(R.id.txtTime) + " " + w.findViewById<ProgressBar>(R.id.progressBar).max)
        // `k` is the number of the pose that comes after each break, so the loop covers poses 2 to
        // 10 of 10. One extra second after a 2 s pose opens the break screen. The workout
        // controller is then paused, as the system does when another screen covers it.
        for (k in 2..10) {
            tick()
            wc.pause()
            val bc = buildActivity(BreakActivity::class.java, shadowOf(w).nextStartedActivity).setup()
            val b = bc.get()
            val pose = w.text(R.id.txtWorkoutTitle)
            assertTrue(pose.endsWith("\n-- $k of 10 --"))
            // The break screen names the pose just loaded into the workout screen as "NEXT (k of
            // 10)". Its countdown reads 02 at this point.
            assertEquals("NEXT ($k of 10)\n" + pose.substringBefore("\n--") + " 02", b.text(R.id.txtWorkoutTitle) + " " + b.text(R.id.txtTime))
            // At the last break, Learn opens the coming pose. Stopping and restarting the break
            // controller with 3 s in between stands in for leaving to Learn and returning.
            if (k == 10) {
                b.findViewById<View>(R.id.btnLearn).performClick()
                val learn = shadowOf(b).nextStartedActivity
                assertEquals(".LearnOverviewActivity Extended Triangle Pose", learn.component!!.shortClassName + " " + LearnContent.ITEMS[learn.getIntExtra("pos", -1)].name)
                bc.pause().stop()
                tick(3)
                bc.restart().resume() // back from Learn, the countdown goes on
            }
            // Break 2 ends with Skip and break 3 with Close. Every other break waits it out: one
            // tick shows 01 with the screen still open, and the next tick ends the 3 s rest.
            when (k) {
                2 -> b.findViewById<View>(R.id.btnSkip).performClick()
                3 -> b.findViewById<View>(R.id.btnClose).performClick()
                else -> { tick(); assertEquals("01 false", b.text(R.id.txtTime) + " " + b.isFinishing); tick() } // rest 3 s ends by itself
            }
            assertTrue(b.isFinishing)
            bc.pause().stop()
            // Resuming the workout screen announces the pose that the break named.
            wc.resume()
            assertEquals("Start " + pose.substringBefore("\n"), spoken())
            tick()
        }
        // After pose 10, one more tick ends the workout and records the start of the
        // congratulations screen.
        tick()
        val congrats = shadowOf(w).nextStartedActivity
        w.findViewById<View>(R.id.btnLearn).performClick() // all poses done: Learn opens the last one
        assertEquals("Extended Triangle Pose", LearnContent.ITEMS[shadowOf(w).nextStartedActivity.getIntExtra("pos", -1)].name)
        val c = buildActivity(CongratulationsActivity::class.java, congrats).setup().get()
        c.onBackPressed() // Back does nothing; after 4 s the completion opens with the totals
        tick(3)
        assertFalse(c.isFinishing)
        tick()
        val done = shadowOf(c).nextStartedActivity
        // The completion screen gets 10 poses and a duration of 20, which is 10 × 2 s, plus the
        // calories and the plan name, all as intent extras.
        assertEquals(".WorkoutCompletionActivity 10 20 1.23 Stretching Yoga", done.component!!.shortClassName + listOf("num_workouts", "duration", "calories", "plan_name").joinToString("") { " " + done.extras!!.get(it) })
        // The congratulations result is handed back by hand, because Robolectric does not deliver
        // results between separately built controllers.
        shadowOf(w).receiveResult(congrats, shadowOf(c).resultCode, null)
        assertTrue(c.isFinishing && w.isFinishing)
        buildActivity(WorkoutCompletionActivity::class.java, done).setup()
        // Blocks until the history insert queued on the executor has run.
        db.submit {}.get()
        // A second Room handle opens the same named database to read back what the completion
        // screen stored.
        val rows = Room.databaseBuilder(app, AppDatabase::class.java, AppDatabase.DATABASE_NAME).allowMainThreadQueries().build().getHistoryDao().getAll()
        assertEquals(listOf("Stretching Yoga 10 20"), rows.map { "${it.planName} ${it.numWorkouts} ${it.durationMillis}" })
    }

    /** Workout screen: toggles, Learn, and the quit dialog. */
    @Test
    fun togglesLearnAndQuitDialog() {
        val w = buildActivity(DoWorkoutActivity::class.java, Intent().putExtra("pos", 3)).setup().get()
        // One click on each icon switches music and speech off, which both the drawables and the
        // stored preferences show.
        val icons = listOf(R.id.imgMusicSwitch, R.id.imgTTSSwitch).map { w.findViewById<ImageView>(it).apply { performClick() } }
        assertEquals(listOf(R.drawable.ic_sound_off, R.drawable.ic_tts_off), icons.map { shadowOf(it.drawable).createdFromResId })
        assertFalse(Funcs.isMusicOn(app) || Funcs.isTTSOn(app))
        val play = w.findViewById<CompoundButton>(R.id.btnPlayPause)
        play.performClick()
        // With speech off, starting the pose speaks nothing.
        assertNull(spoken())
        w.findViewById<View>(R.id.btnLearn).performClick()
        assertTrue(play.isChecked)
        val learn = shadowOf(w).nextStartedActivity
        assertEquals(".LearnOverviewActivity Mill Churning Pose", learn.component!!.shortClassName + " " + LearnContent.ITEMS[learn.getIntExtra("pos", -1)].name)
        // Runs the action that should open a dialog, then returns the newest dialog Robolectric
        // saw.
        fun dialog(open: () -> Unit) = open().let { ShadowDialog.getLatestDialog() }
        var d = dialog { w.findViewById<View>(R.id.btnClose).performClick() }
        // The quit dialog shows one of the screen's own affirmations.
        assertTrue(d.isShowing && d.findViewById<TextView>(R.id.txtQute).text in w.arrAffirmations)
        d.findViewById<View>(R.id.btnMotivation).performClick()
        assertEquals(".AffirmaionsActivity", shadowOf(w).nextStartedActivity.component!!.shortClassName)
        d = dialog { w.onBackPressed() }
        d.findViewById<View>(R.id.btnContinue).performClick()
        // Continue closes the dialog and leaves the switch unchecked, and the timer keeps running:
        // one tick later it reads one second of two.
        assertFalse(d.isShowing || play.isChecked)
        tick()
        assertEquals("00:01/00:02", w.text(R.id.txtTime))
        dialog { w.onBackPressed() }.findViewById<View>(R.id.btnQuit).performClick()
        assertTrue(w.isFinishing)
    }
}
