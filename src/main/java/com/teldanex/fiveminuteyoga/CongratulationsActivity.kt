/*
 * Shows a congratulations screen for four seconds, then passes the workout count, duration, plan
 * name and a calorie figure to WorkoutCompletionActivity and closes itself with a fade. Result
 * code 8 is set at once, so the launcher receives it whenever this screen finishes. Back is
 * ignored, so the delayed hand-off is the only way this screen closes.
 */
package com.teldanex.fiveminuteyoga

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View

import androidx.appcompat.app.AppCompatActivity

class CongratulationsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            this.window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        } catch (e: Exception) {
        }

        setContentView(R.layout.activity_congratulations)
        setResult(8)

        // The block runs once, SPLASH_TIME_OUT milliseconds later, on the thread that called
        // onCreate.
        Handler().postDelayed({
            // With no extras the defaults are 1 workout and duration 0, which gives calories
            // "0.00".
            val numWorkouts = intent.getIntExtra("num_workouts", 1)
            val duration = intent.getIntExtra("duration", 0)
            val planName = intent.getStringExtra("plan_name")
            // Worked example: duration 300 gives 300 / 60 × 3.7 = 18.5, sent as the string
            // "18.50".
            val calories = (duration.toFloat() / 60) * 3.7
            val intent = Intent(applicationContext, WorkoutCompletionActivity::class.java)
            intent.putExtra("num_workouts", numWorkouts)
            intent.putExtra("duration", duration)
            intent.putExtra("calories", "" + String.format("%.2f", calories))
            intent.putExtra("plan_name", planName)
            startActivity(intent)

            Log.d("====", "=======numWorkouts:$numWorkouts")
            Log.d("====", "=======duration:$duration")
            Log.d("====", "=======calories:$calories")
            Log.d("====", "=======planName:$planName")

            finish()
            // Called after finish, so the fade covers the switch from this screen to the
            // completion screen.
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }, SPLASH_TIME_OUT.toLong())
    }

    // Back navigation is disabled on this screen
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
    }

    companion object {
        private const val SPLASH_TIME_OUT = 4000
    }
}
