/*
 * Runs a timed yoga workout: one of ten pose lists is chosen by the "pos" extra, each pose's frame
 * animation is shown, and its time is counted in one-second steps by a Handler runnable that reads
 * the tick getter. The btnPlayPause switch holds the single pause state: checked means paused
 * (animation, music and handler stopped) and unchecked means running, and lifecycle callbacks, the
 * quit dialog and the learn button flip it. Between poses a BreakActivity is launched, and
 * onResume then resumes and announces the next pose. After the last pose CongratulationsActivity
 * is started with request code 5, and result code 8 closes this screen. Music and spoken
 * announcements are toggled by icons whose choice is saved through Funcs.
 */
package com.teldanex.fiveminuteyoga

import android.animation.ObjectAnimator
import android.annotation.TargetApi
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.speech.tts.TextToSpeech
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat

import com.teldanex.fiveminuteyoga.data.P10LegsYogaContent
import com.teldanex.fiveminuteyoga.data.P1AbsContent
import com.teldanex.fiveminuteyoga.data.P2FullBodyContent
import com.teldanex.fiveminuteyoga.data.P3BalancingYogaContent
import com.teldanex.fiveminuteyoga.data.P4StretchingContent
import com.teldanex.fiveminuteyoga.data.P5WeightLossContent
import com.teldanex.fiveminuteyoga.data.P6BackPainContent
import com.teldanex.fiveminuteyoga.data.P7StressRelievingContent
import com.teldanex.fiveminuteyoga.data.P8BetterSleepContent
import com.teldanex.fiveminuteyoga.data.P9SeatedYogaContent
import com.teldanex.fiveminuteyoga.utils.Funcs
import com.teldanex.fiveminuteyoga.utils.OverviewItem
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import java.util.Random
import java.util.Locale

class DoWorkoutActivity : AppCompatActivity() {
    /**
     * Quotes for the quit dialog, which shows one picked at random.
     */
    var arrAffirmations =
        arrayOf(
            "Life’s too fast, Slow down and do yoga.",
            "What hurts today makes you stronger tomorrow.",
            "Everyday is a great day for yoga!",
            "All progress takes place outside the comfort zone.",
            "Action is the foundational key to all success.",
            "Yoga adds years to your life, and life to your years.",
            "A champion is someone who gets up when they can’t.",
            "You’re only one workout away from a good mood.",
            "Making excuses burns zero calories per hour.",
            "Strive for progress, not perfection.",
            "You can have results or excuses, but not both.",
            "You are the only one who can limit your greatness.",
            "If you get tired, learn to rest, not quit.",
            "Confidence comes from discipline and training.",
            "A year from now you may wish you had started today. "
        )

    /**
     * Plan names indexed by pos, sent as plan_name to CongratulationsActivity; the order matches
     * the pos mapping in onCreate.
     */
    var arrWorkoutNames =
        arrayOf(
            "Yoga For ABS",
            "Yoga For Full Body",
            "Balancing Yoga",
            "Stretching Yoga",
            "Weight Loss Yoga",
            "Yoga For Back Care",
            "Stress Relieving Yoga",
            "Yoga For Better Sleep",
            "Seated Yoga",
            "Yoga For Legs"
        )

    /**
     * The pose list chosen in onCreate; every later !! use relies on it being set there first.
     */
    var listITEMS: List<OverviewItem>? = null
    /**
     * Length of each pose in milliseconds; onCreate replaces the default with the saved period
     * times 1000, so a period of 45 gives 45000.
     */
    var durationMillis = 30000
    /**
     * Milliseconds elapsed in the current pose, raised by 1000 per tick and reset to 0 when the
     * pose completes.
     */
    var currentTimeMillis = 0
    /**
     * Index of the current pose; it equals the list size once every pose is done.
     */
    var activityCount = 0

    var txtTime: TextView? = null
    var btnPlayPause: SwitchCompat? = null
    var imgWorkout: ImageView? = null
    var imgMusicSwitch: ImageView? = null
    var imgTTSSwitch: ImageView? = null
    var progressBar: ProgressBar? = null
    private var mHandler: Handler? = null
    var yogaAnimation: AnimationDrawable? = null
    var isMusicEnabled: Boolean = false
    var isTTSEnabled: Boolean = false
    var txtWorkoutTitle: TextView? = null
    var pos: Int = 0
    /**
     * Set when tick launches BreakActivity so that onResume knows to resume and announce the next
     * pose.
     */
    var isBreakPageShown = false
    var tts: TextToSpeech? = null


    /**
     * Reschedules itself every second while poses remain, so the loop ends on its own after the
     * last pose; stopHandler removes pending posts when the workout pauses.
     */
    private val runnable: Runnable = object : Runnable {
        override fun run() {

            if (activityCount < listITEMS!!.size) {
                // Reading the property runs its getter, which performs one second of timer work.
                tick
                mHandler!!.postDelayed(this, 1000)
            }

            Log.d(
                "=====",
                "===workout====run:" + "$currentTimeMillis" + " =>> " + "$durationMillis"
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_do_workout)
        // let the window draw the status bar background in the primary dark colour
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(R.color.colorPrimaryDark)
        }
        // The saved period is treated as seconds and must be read before the first tick compares
        // against durationMillis.
        durationMillis = Funcs.getSPWorkoutPeriod(this) * 1000
        txtWorkoutTitle = findViewById(R.id.txtWorkoutTitle)
        imgMusicSwitch = findViewById(R.id.imgMusicSwitch)
        imgTTSSwitch = findViewById(R.id.imgTTSSwitch)
        pos = intent.getIntExtra("pos", 0)
        // Values 0 to 9 pick a plan, and any other value falls back to the legs list.
        listITEMS = when (pos) {
            0 -> P1AbsContent.ITEMS
            1 -> P2FullBodyContent.ITEMS
            2 -> P3BalancingYogaContent.ITEMS
            3 -> P4StretchingContent.ITEMS
            4 -> P5WeightLossContent.ITEMS
            5 -> P6BackPainContent.ITEMS
            6 -> P7StressRelievingContent.ITEMS
            7 -> P8BetterSleepContent.ITEMS
            8 -> P9SeatedYogaContent.ITEMS
            9 -> P10LegsYogaContent.ITEMS
            else -> P10LegsYogaContent.ITEMS
        }

        // Shows the first pose as "name", "(title)" and "-- 1 of N --" on three lines.
        txtWorkoutTitle?.text = listITEMS?.get(0)?.name + "\n(" + listITEMS?.get(0)?.title + ")" +
                "\n-- 1 of " + listITEMS?.size + " --"

        // The list must be set before this point because setListeners calls loadImageActivity,
        // which indexes it.
        initComponents()
        setListeners()
        try {
            // Engine setup failure is only logged, leaving the workout itself running without
            // speech.
            initTTS()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStop() {
        super.onStop()
        // Releases the music whenever the screen is no longer visible; onPause has already paused
        // the timer.
        stopBgMusic()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (null != tts) {
            tts!!.stop()
            tts!!.shutdown()
        }
    }

    private fun stopBgMusic() {
        // Releasing and nulling the shared player makes repeated calls harmless no-ops.
        if (null != mpBackground) {
            mpBackground!!.release()
            mpBackground = null
        }
    }

    fun startBgMusic() {
        // Any existing player is released first so that restarting never leaves two players
        // playing.
        if (null != mpBackground) {
            mpBackground!!.release()
            mpBackground = null
        }

        // A new player is created only when music is enabled, and it loops until stopBgMusic
        // releases it.
        if (isMusicEnabled) {
            mpBackground = MediaPlayer.create(
                this, R.raw.musicbg
            )
            try {
                mpBackground?.isLooping = true
                mpBackground?.start()
                mpBackground?.setOnCompletionListener { mp: MediaPlayer? -> }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * to init tts
     */
    private fun initTTS() {
        val activity = this@DoWorkoutActivity
        // The callback runs asynchronously once the engine is ready; the language comes from the
        // saved locale, and an unsupported language is only logged.
        tts = TextToSpeech(this) { status ->
            if (status == TextToSpeech.SUCCESS) {
                val result: Int = tts!!.setLanguage(
                    Locale(
                        Funcs.getSPLocaleLang(activity),
                        Funcs.getSPLocaleCountry(activity)
                    )
                )
                if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED
                ) {
                    Log.e("error", "This Language is not supported")
                }

            } else Log.e("error", "Initilization Failed!")
        }
    }

    private fun speak(text: String) {
        // From Lollipop on, the bundle-based speak overload is used; older devices use the
        // map-based one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ttsGreater21(text)
        } else {
            ttsUnder20(text)
        }
    }

    private fun ttsUnder20(text: String) {
        val map = HashMap<String, String>()
        map[TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID] = "MessageId"
        // QUEUE_FLUSH drops any pending speech, so a new announcement replaces an unfinished one.
        tts!!.speak(text, TextToSpeech.QUEUE_FLUSH, map)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun ttsGreater21(text: String) {
        // The utterance id is derived from this activity's hash code.
        val utteranceId = this.hashCode().toString()
        tts!!.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId)
    }

    private fun convertTextToSpeech(text: String) {
        // Announcements are skipped entirely while the speech toggle is off.
        if (isTTSEnabled) {
            speak(text)
        }
    }

    /**
     * starts the pose animation and the background music
     */
    private fun startAnimationAndMusic() {
        // yogaAnimation is set by loadImageActivity, which runs in setListeners before the switch
        // listener can call this.
        yogaAnimation!!.start()
        startBgMusic()
    }

    /**
     * stops the pose animation and the background music
     */
    private fun stopAnimationAndMusic() {
        yogaAnimation!!.stop()
        stopBgMusic()
    }

    /**
     * init all components
     */
    private fun initComponents() {
        imgWorkout = findViewById(R.id.imgWorkout)
        progressBar = findViewById(R.id.progressBar)
        btnPlayPause = findViewById(R.id.btnPlayPause)
        txtTime = findViewById(R.id.txtTime)
        // Created on the main thread, so the runnable and tick update views on the UI thread.
        mHandler = Handler()

        // The close icon behaves like the back button.
        findViewById<ImageView>(R.id.btnClose).setOnClickListener { showQuitWarning() }
        findViewById<Button>(R.id.btnLearn).setOnClickListener {
            // Pauses before opening the pose tutorial. Once every pose is done, activityCount is
            // the list size and the last pose, whose image is still shown, is opened.
            btnPlayPause?.isChecked = true
            val i = minOf(activityCount, listITEMS!!.size - 1)
            val workoutName = listITEMS!![i].name
            val workoutTitle = listITEMS!![i].title
            val intent = Intent(this@DoWorkoutActivity, LearnOverviewActivity::class.java)
            intent.putExtra("title", workoutTitle)
            intent.putExtra("name", workoutName)
            // The pose's video position is passed to the tutorial as "pos".
            intent.putExtra("pos", listITEMS!![i].workoutVideoPos)
            startActivity(intent)
        }
    }

    override fun onBackPressed() {
        showQuitWarning()
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private fun showQuitWarning() {
        // Pauses the workout while the dialog is open; checking the switch fires its listener,
        // which stops the animation, music and timer.
        btnPlayPause!!.isChecked = true
        val randomNum: Int
        val txtAffrMsg: String = try {
            val rand = Random()
            // Gives an index from 0 to size minus 1, and the first quote is used if anything
            // fails.
            randomNum = rand.nextInt((arrAffirmations.size))
            arrAffirmations[randomNum]
        } catch (e: Exception) {
            e.printStackTrace()
            arrAffirmations[0]
        }
        val dialog = MaterialAlertDialogBuilder(this@DoWorkoutActivity)
        val inflater = layoutInflater
        val dialogView: View =
            inflater.inflate(R.layout.window_quit_workout, null, false)
        val textAffi: Button = dialogView.findViewById(R.id.btnMotivation)
        val btnContinue: Button = dialogView.findViewById(R.id.btnContinue)
        val submit: Button = dialogView.findViewById(R.id.btnQuit)
        val textQuote: TextView = dialogView.findViewById(R.id.txtQute)
        val imgClose: ImageView = dialogView.findViewById(R.id.btnClose)
        textQuote.text = txtAffrMsg
        dialog.setView(dialogView)
        // Closing by back, outside touch or the close icon leaves the workout paused; only
        // Continue resumes it.
        dialog.setCancelable(true)
        val alertDialog = dialog.create()
        textAffi.setOnClickListener {
            // Opens the affirmations screen while the workout stays paused.
            startActivity(Intent(this@DoWorkoutActivity, AffirmaionsActivity::class.java))
            alertDialog.dismiss()
        }
        btnContinue.setOnClickListener {
            alertDialog.dismiss()
            btnPlayPause!!.isChecked = false
        }
        imgClose.setOnClickListener { alertDialog.dismiss() }
        submit.setOnClickListener {
            // Quit ends this activity without opening the congratulations screen.
            finish()
            alertDialog.dismiss()
        }
        alertDialog.show()
    }

    /**
     * to remove handler
     */
    private fun stopHandler() {
        try {
            // Removes every pending post of the runnable so that no tick fires while paused.
            mHandler!!.removeCallbacks(runnable)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        // Pauses whenever the screen leaves the foreground, including when BreakActivity or
        // LearnOverviewActivity opens over it.
        btnPlayPause!!.isChecked = true
        super.onPause()
    }

    /**
     * shows the animation of the current pose and starts it unless paused
     */
    private fun loadImageActivity() {
        // After the last pose the previous image stays in place; the cast expects every pose image
        // to be a frame animation.
        if (activityCount < listITEMS!!.size) {
            imgWorkout!!.setImageResource(listITEMS!![activityCount].imageId)
        }
        yogaAnimation = imgWorkout!!.drawable as AnimationDrawable
        // The animation and music start only when the switch shows the running state.
        if (!btnPlayPause!!.isChecked) {
            yogaAnimation!!.start()
            startBgMusic()
        }
    }

    /**
     * set listener
     */
    private fun setListeners() {

        // Runs before the listener is attached, so this first load is governed only by the
        // switch's initial state.
        loadImageActivity()

        btnPlayPause!!.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                stopAnimationAndMusic()
                stopHandler()
            } else {
                // Announces only the very first pose, before any second has elapsed; later poses
                // are announced from onResume after the break screen.
                if (activityCount == 0 && currentTimeMillis == 0) {
                    convertTextToSpeech("Start " + listITEMS!![activityCount].name)
                }
                startAnimationAndMusic()
                // The first tick comes one second after resuming, and currentTimeMillis continues
                // from where it paused.
                mHandler!!.postDelayed(runnable, 1000)
            }
        }

        // Restores the saved music choice before any toggle.
        if (Funcs.isMusicOn(this)) {
            imgMusicSwitch!!.setImageResource(R.drawable.ic_sound_on)
            isMusicEnabled = true
        } else {
            imgMusicSwitch!!.setImageResource(R.drawable.ic_sound_off)
            isMusicEnabled = false
        }

        imgMusicSwitch!!.setOnClickListener {
            if (isMusicEnabled) {
                imgMusicSwitch!!.setImageResource(R.drawable.ic_sound_off)
                isMusicEnabled = false
                stopBgMusic()
                Funcs.setSPMusicOn(this, false)
            } else {
                imgMusicSwitch!!.setImageResource(R.drawable.ic_sound_on)
                isMusicEnabled = true
                // Turning music on restarts it only if the workout is running; either choice is
                // saved.
                if (!btnPlayPause!!.isChecked)
                    startBgMusic()
                Funcs.setSPMusicOn(this, true)
            }
        }

        if (Funcs.isTTSOn(this)) {
            imgTTSSwitch!!.setImageResource(R.drawable.ic_tts_on)
            isTTSEnabled = true
        } else {
            imgTTSSwitch!!.setImageResource(R.drawable.ic_tts_off)
            isTTSEnabled = false
        }

        // Changes only future announcements, and the choice is saved.
        imgTTSSwitch!!.setOnClickListener {
            if (isTTSEnabled) {
                imgTTSSwitch!!.setImageResource(R.drawable.ic_tts_off)
                isTTSEnabled = false
                Funcs.setSPTTSOn(this, false)
            } else {
                imgTTSSwitch!!.setImageResource(R.drawable.ic_tts_on)
                isTTSEnabled = true
                Funcs.setSPTTSOn(this, true)
            }
        }

    }

    /**
     * advances the timer by one second and moves on to the next pose when the current one is done
     */
    val tick: Unit
        get() {
            // Each pose shows 1000 through durationMillis over that many ticks; with 30000 the
            // 30th tick shows 00:30/00:30, and the 31st takes this branch, resets the count and
            // shows 00:01 for the next pose.
            if (currentTimeMillis == durationMillis) {
                activityCount++
                if (activityCount == listITEMS!!.size) {
                    // Total seconds for the summary, e.g. a period of 30 with 10 poses gives 300.
                    val num = Funcs.getSPWorkoutPeriod(this) * listITEMS!!.size
                    val intent = Intent(this@DoWorkoutActivity, CongratulationsActivity::class.java)
                    intent.putExtra("num_workouts", listITEMS!!.size)
                    intent.putExtra("duration", num)
                    intent.putExtra("plan_name", arrWorkoutNames[pos])
                    // Request code 5 is matched in onActivityResult; returning here also stops the
                    // runnable, because activityCount now equals the size.
                    startActivityForResult(intent, 5)
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                    return
                }//finish here

                if (activityCount < listITEMS!!.size) {
                    txtWorkoutTitle!!.text = listITEMS!![activityCount].name + "\n(" +
                            listITEMS!![activityCount].title + ")" +
                            "\n-- " + (activityCount + 1) + " of " + listITEMS!!.size + " --"
                }
                currentTimeMillis = 0
                // The break screen opens at most once until onResume clears the flag.
                if (!isBreakPageShown) {
                    isBreakPageShown = true
                    val item = listITEMS!![activityCount]
                    val intent = Intent(this, BreakActivity::class.java)
                    intent.putExtra("name", item.name)
                    intent.putExtra("title", item.title)
                    intent.putExtra("imageId", item.imageId)
                    intent.putExtra(
                        "order",
                        "" + (activityCount + 1) + " of " + listITEMS!!.size
                    )
                    intent.putExtra("position", item.workoutVideoPos)
                    startActivity(intent)
                    // Leaves the switch in the running state; onPause pauses it once BreakActivity
                    // covers this screen, and onResume resumes it.
                    btnPlayPause!!.isChecked = false
                }
                // Shows the animation of the pose that activityCount now points to.
                loadImageActivity()
            }

            if (activityCount < listITEMS!!.size) {
                currentTimeMillis += 1000
                if (currentTimeMillis <= durationMillis) {
                    // The maximum is refreshed every tick so that the bar scale follows
                    // durationMillis.
                    progressBar!!.max = durationMillis
                    setProgressAnimate(progressBar, currentTimeMillis)
                    // Produces text such as "00:05/00:30".
                    val time = String.format(
                        "%s/%s",
                        formatTime(currentTimeMillis),
                        formatTime(durationMillis)
                    )

                    txtTime!!.text = time
                } else {
                    // Past the duration, the bar is animated back to zero.
                    setProgressAnimate(progressBar, 0)
                }

            }
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 5) {
            // Result code 8 from the congratulations screen closes this one; any other result
            // leaves the finished workout on screen.
            if (resultCode == 8) finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Only a return from the break screen resumes automatically and announces the pose that
        // tick has already advanced to; a return from other screens stays paused.
        if (isBreakPageShown) {
            btnPlayPause!!.isChecked = false
            isBreakPageShown = false
            convertTextToSpeech("Start " + listITEMS!![activityCount].name)
        }
    }

    private fun setProgressAnimate(pb: ProgressBar?, progressTo: Int) {
        // Animates from the bar's current value to the target over 1000 ms, matching the
        // one-second tick interval.
        val animation = ObjectAnimator.ofInt(pb, "progress", pb!!.progress, progressTo)
        animation.duration = 1000
        animation.interpolator = DecelerateInterpolator()
        animation.start()
    }

    companion object {
        /**
         * Kept in the companion, so a single player reference is shared by every instance of this
         * activity.
         */
        var mpBackground: MediaPlayer? = null
    }

    /**
     * Splits milliseconds into hours, minutes and seconds; 30000 gives "00:30" and 3725000 gives
     * s=3725, m=62, h=1, then "1:02:05", with hours shown only when non-zero and never padded.
     */
    private fun formatTime(millis: Int): String {
        var s = millis / 1000
        var m = s / 60
        val h = m / 60

        s %= 60
        m %= 60

        val secondsString = String.format("%02d", s) // 0 padding

        var minutesString = ""
        if (h != 0) {
            minutesString = "$h:" + String.format("%02d", m) // 0 padding
        } else {
            minutesString = "" + String.format("%02d", m)
        }
        return minutesString + ":" + secondsString
    }

}
