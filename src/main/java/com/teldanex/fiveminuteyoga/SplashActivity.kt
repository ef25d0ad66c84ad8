/*
 * Shows a full-screen splash, then animates its layout into a second constraint set and opens
 * MainActivity when that animation ends. Each onResume posts a 200 ms delayed call that starts a
 * 2800 ms ChangeBounds transition, so the hand-off comes about three seconds after resume. The
 * shared companion flag `active` is true from onStart or onResume until onStop, and both the
 * delayed call and the transition's end check it so a hidden splash never launches MainActivity.
 */
package com.teldanex.fiveminuteyoga

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AnticipateOvershootInterpolator
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.ChangeBounds
import androidx.transition.Transition
import androidx.transition.TransitionManager

class SplashActivity : AppCompatActivity() {
    var constraint: ConstraintLayout? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash)

        constraint = findViewById(R.id.constraint)

        try {

            // API 30 and later use setDecorFitsSystemWindows(false), and older versions use the
            // layout flags, so on both the layout can draw behind the system bars. Any exception
            // is swallowed and the splash keeps the default window.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window.setDecorFitsSystemWindows(false)
            } else {
                @Suppress("DEPRECATION") window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }


        } catch (e: Exception) {
        }
    }

    private fun showAnimation() {
        val handler = Handler(Looper.getMainLooper())
        // The delayed call does nothing if onStop ran during the 200 ms wait.
        handler.postDelayed({
            if (active) {
                showComponents()
            }
        }, SPLASH_TIME_OUT.toLong())
    }

    override fun onStart() {
        super.onStart()
        active = true
    }

    override fun onResume() {
        super.onResume()
        active = true
        // A call is posted on every resume, so returning to the splash before the hand-off starts
        // the animation again.
        showAnimation()
    }

    override fun onStop() {
        super.onStop()
        active = false
    }

    private fun showComponents() {
        val constraintSet = ConstraintSet()
        // The target positions come from the activity_splash2 layout, and the views move from
        // activity_splash toward them.
        constraintSet.clone(this, R.layout.activity_splash2)


        val changeBounds = ChangeBounds()
        // A tension of 1.0 makes the views pull back briefly, then overshoot and settle.
        changeBounds.interpolator = AnticipateOvershootInterpolator(1.0f)
        changeBounds.duration = 2800



        changeBounds.addListener(object : Transition.TransitionListener {
            override fun onTransitionStart(transition: Transition) {}
            override fun onTransitionEnd(transition: Transition) {
                // The activity launches MainActivity only if it is still in the started state when
                // the animation ends, then finishes itself and fades between the two screens.
                if (active) {
                    startActivity(Intent(this@SplashActivity.applicationContext, MainActivity::class.java))
                    finish()
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                }
            }

            override fun onTransitionCancel(transition: Transition) {}
            override fun onTransitionPause(transition: Transition) {}
            override fun onTransitionResume(transition: Transition) {}
        })

        // beginDelayedTransition must come before applyTo so that ChangeBounds records the
        // starting bounds and animates the constraint change.
        TransitionManager.beginDelayedTransition(constraint!!, changeBounds)

        constraintSet.applyTo(constraint)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode:Int, resultCode:Int, data:Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A result for request code 1 closes the splash.
        if (requestCode == 1) {
            finish()
        }
    }

    companion object {
        private const val SPLASH_TIME_OUT = 200
        /**
         * The flag lives in the companion object, so all SplashActivity instances share it.
         */
        var active = false
    }
}
