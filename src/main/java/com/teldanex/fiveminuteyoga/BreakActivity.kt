/*
 * Runs a timed rest countdown between poses, showing the next pose from the launching intent and
 * finishing with result code 2 when the time runs out. onCreate reads the rest length in seconds
 * from Funcs, sets up the progress bar and time label, and posts a one-second runnable that calls
 * tick until the countdown ends. onStop removes that runnable and releases the bell sound, and
 * onRestart posts it again, so the elapsed time carries across the pause. The bell player sits in
 * the companion object and is shared by every instance of this screen. Skip and close just finish
 * without setting a result.
 */
package com.teldanex.fiveminuteyoga

import android.animation.ObjectAnimator
import android.content.Intent
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.teldanex.fiveminuteyoga.utils.Funcs

class BreakActivity : AppCompatActivity() {
    /**
     * Created in onCreate; onRestart and stopHandler use it and rely on onCreate having run first.
     */
    private lateinit var mHandler: Handler
    var progressBar: ProgressBar? = null
    /**
     * Replaced in onCreate by the rest period times 1000, so it is always a whole number of
     * seconds, which the equality check in tick depends on.
     */
    var durationMillis: Int = 10000
    var txtTime: TextView? = null
    /**
     * Elapsed milliseconds; it grows by 1000 per tick and is never reset, so a restart picks up
     * where the countdown stopped.
     */
    var currentTimeMillis: Int = 0
    var txtWorkoutTitle: TextView? = null

    companion object {
        var mpBackground: MediaPlayer? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_break)

        // For status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(R.color.dark_break)
        }
        // Seconds to milliseconds, e.g. a rest period of 10 gives 10000.
        durationMillis = Funcs.getSPRestPeriod(this) * 1000

        progressBar = findViewById<ProgressBar>(R.id.progressBar)
        txtTime = findViewById(R.id.txtTime)
        txtWorkoutTitle = findViewById(R.id.txtWorkoutTitle)

        val workoutName = intent.getStringExtra("name")
        val title = intent.getStringExtra("title")
        val resId = intent.getIntExtra("imageId", R.drawable.yoga1)

        val imgWorkout: ImageView = findViewById(R.id.imgWorkout)
        imgWorkout.setImageResource(resId)

        val workoutOrder = intent.getStringExtra("order")
        txtWorkoutTitle?.setText("NEXT ($workoutOrder)\n$workoutName\n($title)")

        mHandler = Handler()

        progressBar?.max = durationMillis
        // The bar starts full, drains to zero over the first second, then each tick animates it
        // back up toward durationMillis.
        progressBar?.progress = durationMillis

        txtTime?.setText(formatTime(durationMillis))

        setProgressAnimate(this.progressBar, 0)

        // The first tick fires one second after the screen is created.
        mHandler.postDelayed(runnable, 1000)

        val btnSkip: Button = findViewById(R.id.btnSkip)
        btnSkip.setOnClickListener {
            finish()
        }

        val btnClose: ImageView = findViewById(R.id.btnClose)
        btnClose.setOnClickListener {
            finish()
        }

        val btnLearn: Button = findViewById(R.id.btnLearn)
        btnLearn.setOnClickListener {
            // The position defaults to 1 and is passed on under the key "pos", not "position".
            val position = intent.getIntExtra("position", 1)
            val name = intent.getStringExtra("name")
            val title = intent.getStringExtra("title")
            val intent1 = Intent(this, LearnOverviewActivity::class.java)
            intent1.putExtra("title", title)
            intent1.putExtra("name", name)
            intent1.putExtra("pos", position)
            startActivity(intent1)
        }

        if (Funcs.isMusicOn(this)) {
            startBgMusic()
        }
    }

    private fun stopBgMusic() {
        if (mpBackground != null) {
            mpBackground?.release()
            mpBackground = null
        }
    }

    /**
     * Any earlier player is released first, so at most one exists; the bell plays once and
     * releases itself when it completes.
     */
    fun startBgMusic() {
        if (mpBackground != null) {
            mpBackground?.release()
            mpBackground = null
        }
        mpBackground = MediaPlayer.create(this, R.raw.bell_sound2)
        try {
            mpBackground?.isLooping = false
            mpBackground?.start()
            mpBackground?.setOnCompletionListener { stopBgMusic() }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStop() {
        super.onStop()
        stopBgMusic()
        stopHandler()
    }

    override fun onRestart() {
        // Coming back to the screen (from Learn, say) resumes the countdown that onStop stopped.
        super.onRestart()
        mHandler.postDelayed(runnable, 1000)
    }

    private fun stopHandler() {
        try {
            mHandler.removeCallbacks(runnable)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private val runnable: Runnable = object : Runnable {
        override fun run() {
            tick()
            // Reposts itself every second until onStop removes it; onRestart posts it again.
            mHandler.postDelayed(this, 1000)
            Log.d("=====", "===Break====run :" + currentTimeMillis + " =>> " + durationMillis)
        }
    }

    /**
     * Trace with durationMillis 10000: ticks at 1000 through 9000 update the bar and label, and at
     * 9000 the sum 9000 + 1000 equals 10000, so the screen finishes with result 2.
     */
    private fun tick() {
        currentTimeMillis += 1000
        if (currentTimeMillis <= durationMillis) {
            progressBar!!.max = durationMillis
            // Animates one second ahead of the elapsed time, so at 9000 the bar reaches its
            // maximum of 10000 just as the screen closes.
            setProgressAnimate(this.progressBar, currentTimeMillis + 1000)
            txtTime!!.setText(formatTime(durationMillis - currentTimeMillis))
        }
        if (currentTimeMillis + 1000 == durationMillis) {
            setResult(2)
            finish()
        }
    }

    private fun setProgressAnimate(pb: ProgressBar?, progressTo: Int) {
        val animation = ObjectAnimator.ofInt(pb, "progress", pb!!.progress, progressTo)
        animation.duration = 1000
        animation.interpolator = DecelerateInterpolator()
        animation.start()
    }

    private fun formatTime(millis: Int): String {
        val seconds = millis / 1000
        // One second is subtracted, so 10000 shows "09" and 1000 shows "00", the last value shown
        // before finishing.
        return String.format("%02d", seconds - 1)
    }
}
