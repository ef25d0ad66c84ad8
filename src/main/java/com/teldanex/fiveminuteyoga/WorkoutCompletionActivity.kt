/*
 * Shows the end-of-workout summary screen. It reads the workout count, duration, plan name and
 * calories from the launching intent and formats them into text views. It then records a history
 * row in the Room database on a background AsyncTask. Listeners send the buttons and banners to
 * sharing, reminder and purchase screens, and the star rating picks a feedback, sharing or
 * store-rating dialog. All view fields are assigned in onCreate before setListeners runs, because
 * the listeners dereference them with !!. The history task reads numWorkouts, duration and
 * planName, so it is started only after those are set.
 */
package com.teldanex.fiveminuteyoga

import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.appcompat.widget.Toolbar
import androidx.room.Room
import com.teldanex.fiveminuteyoga.history.AppDatabase
import com.teldanex.fiveminuteyoga.history.HistoryEntity
import com.teldanex.fiveminuteyoga.utils.Funcs
import com.google.android.material.snackbar.Snackbar
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

class WorkoutCompletionActivity : AppCompatActivity() {

    var btnSubmit: Button? = null
    var btnFinish: Button? = null
    var btnShare: Button? = null
    var txtMsg: TextView? = null
    var txtNumWorkouts: TextView? = null
    var txtDuration: TextView? = null
    var txtCalories: TextView? = null
    var numWorkouts: Int = 0
    var duration: Int = 0
    var planName: String? = null
    var mRatingBar: AppCompatRatingBar? = null
    var bannerPremium: ImageView? = null
    var bannerReminder: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_workout_completion)
        setSupportActionBar(findViewById<Toolbar>(R.id.mToolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = "Completed!"
        btnSubmit = findViewById(R.id.btnSubmit)
        btnFinish = findViewById(R.id.btnFinish)
        btnShare = findViewById(R.id.btnShare)
        txtMsg = findViewById(R.id.txtMsg)
        txtNumWorkouts = findViewById(R.id.txtNumWorkouts)
        txtDuration = findViewById(R.id.txtDuration)
        txtCalories = findViewById(R.id.txtCalories)
        // Both numeric extras fall back to 1 when the intent does not carry them.
        numWorkouts = intent.getIntExtra("num_workouts", 1)
        duration = intent.getIntExtra("duration", 1)
        planName = intent.getStringExtra("plan_name")
        val calories = intent.getStringExtra("calories")
        txtNumWorkouts?.text = numWorkouts.toString().plus("\n").plus("Workouts")
        // The value is split as duration / 60 shown as "Min" and duration % 60 shown as "Sec", so
        // 125 displays "02Min" and "05Sec".
        val timeSeconds = duration % 60
        val timeHours = duration / 60
        val minutesStr = String.format("%02d", timeHours)
        val secondsStr = String.format("%02d", timeSeconds)

        // A whole number of minutes shows only the minutes, so 300 shows "05Min". Otherwise
        // trimIndent drops the blank first and last lines and the shared indentation, leaving
        // minutes and seconds on separate lines.
        if (timeSeconds == 0)
            txtDuration?.text = minutesStr.plus("Min")
        else
            txtDuration?.text = "\n     ".plus(minutesStr).plus("Min\n     ").plus(secondsStr).plus("Sec\n     ").trimIndent()

        // trimIndent strips the leading and trailing blank lines and the common four-space indent,
        // so the calories value sits on one line with "Calories" below it.
        txtCalories?.text = "\n    ".plus(calories).plus("\n    Calories\n    ").trimIndent()
        mRatingBar = findViewById(R.id.mRatingBar)
        bannerPremium = findViewById(R.id.bannerPremium)
        bannerReminder = findViewById(R.id.bannerReminder)
        setListeners()
        // The premium banner stays visible unless Funcs reports a completed in-app purchase.
        if (Funcs.getSPrefIsInappPurchased(this))
            bannerPremium?.visibility = View.GONE
        // The insert runs off the main thread because Room rejects database access on the main
        // thread by default.
        AddHistoryToDBTask().execute()
    }

    /**
     * Opens a fresh Room database for each call, inserts one HistoryEntity, and closes the
     * database. It must run on a background thread; here it is called only from
     * AddHistoryToDBTask.doInBackground.
     */
    private fun addHistoryToDb(
        numberOfWorkouts: Int,
        durationMillis: Int,
        planName: String?,
        date: String,
        time: String
    ) {
        Log.d("=========", "==========addUnitsToDb")

        val db = Room.databaseBuilder(
            this,
            AppDatabase::class.java, AppDatabase.DATABASE_NAME
        ).build()

        val historyDao = db.getHistoryDao()

        val historyModal = HistoryEntity()
        historyModal.numWorkouts = numberOfWorkouts
        historyModal.durationMillis = durationMillis
        historyModal.planName = planName
        historyModal.date = date
        historyModal.time = time
        historyDao?.insert(historyModal)
        db.close()
    }

    /**
     * Converts a 24-hour clock value to 12-hour text with zero-padded fields. For example, (0, 5)
     * gives "12:05 AM", (9, 7) gives "09:07 AM", (12, 30) gives "12:30 PM" and (15, 0) gives
     * "03:00 PM".
     */
    private fun getTimeFormatted(hr: Int, min: Int): String {
        val time: String = if (hr < 12) {
            if (hr == 0)
                "12".plus(":" + String.format("%02d", min)).plus(" AM")
            else {
                val hr1 = String.format("%02d", hr)
                val min1 = String.format("%02d", min)
                hr1.plus(":" + min1).plus(" AM")
            }
        } else if (hr == 12) {
            val min1 = String.format("%02d", min)
            "12".plus(":" + min1).plus(" PM")
        } else {
            val hr1 = String.format("%02d", (hr % 12))
            val min1 = String.format("%02d", min)
            hr1.plus(":" + min1).plus(" PM")
        }
        return time
    }

    /**
     * The toolbar's up arrow behaves exactly like the back button.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    private fun setListeners() {
        btnShare!!.setOnClickListener {
            Funcs.shareApp(this)
        }
        bannerReminder!!.setOnClickListener {
            val intent = Intent(this, SetReminderActivity::class.java)
            startActivity(intent)
        }
        bannerPremium!!.setOnClickListener {
            val intent = Intent(this, PurchaseActivity::class.java)
            startActivity(intent)
        }
        btnSubmit!!.setOnClickListener {
            // The when branches match only the exact values 1.0 through 5.0. Any other value, such
            // as 0 when no star is chosen, falls to the else branch.
            val rating: Double = mRatingBar!!.rating.toDouble()
            when (rating) {
                1.0 -> {
                    Log.i("=======", "Terrible")
                    Funcs.showFeedbackDialog(
                        this, "Please help us to improve this App",
                        "Thanks for submiting your feedback! We are sorry to hear that you didn't like this app. If you don't mind, please give us your suggestions via email to improve this App!"
                    )
                    // Each successful submission hides the rating bar and the submit button, so a
                    // rating can be sent only once per screen.
                    hideRatingWithThanks()
                }
                2.0 -> {
                    Log.i("=======", "Bad")
                    Funcs.showFeedbackDialog(
                        this, "Please help us to improve this App",
                        "Thanks for submiting your feedback! We are sorry to hear that you are not satisfied with this app. If you don't mind please let us know why you don't like this app!"
                    )
                    hideRatingWithThanks()
                }
                3.0 -> {
                    Log.i("=======", "Okay")
                    Funcs.showFeedbackDialog(
                        this, "Please help us to improve this App",
                        "Thanks for submiting your feedback! We are sorry to hear that you are not satisfied with this app. If you don't mind, please give us your suggestions to improve this App!"
                    )
                    hideRatingWithThanks()
                }
                4.0 -> {
                    Log.i("=======", "Good")
                    Funcs.showSharingDialog(
                        this, "Share this App with friends!",
                        "We are glad to hear that you like this Application!. If you don't mind, please share the link of this App to your social media friends! This will help them to use this Yoga App!"
                    )
                    hideRatingWithThanks()
                }
                5.0 -> {
                    Log.i("=======", "Great")
                    Funcs.showRatingDialog(
                        this, "Rate this app on Play store!",
                        "We are glad to hear that you like this Application!. If you don't mind, please rate this App on Play store! Your feedback may help others to know about this App!"
                    )
                    hideRatingWithThanks()
                }
                else -> {
                    Log.i("=======", "None")
                    // The snackbar is anchored to the clicked button (it). Its action has no
                    // listener, so tapping it only dismisses the message.
                    Snackbar.make(
                        it,
                        "Please select one of the five stars which shows your experience!",
                        Snackbar.LENGTH_LONG
                    )
                        .setAction("Action", null)
                        .show()
                }
            }
        }
        btnFinish!!.setOnClickListener {
            finish()
        }
    }

    /**
     * Replaces the prompt with a thank-you message and removes the rating controls from the
     * layout.
     */
    private fun hideRatingWithThanks() {
        txtMsg!!.text = "Thanks for your response :-)"
        mRatingBar!!.visibility = View.GONE
        btnSubmit!!.visibility = View.GONE
    }

    /**
     * This is an inner class so doInBackground can read the activity's numWorkouts, duration and
     * planName and call its private helpers.
     */
    private inner class AddHistoryToDBTask : AsyncTask<String, Void, Boolean>() {
        override fun doInBackground(vararg p0: String?): Boolean {
            // Any exception from date formatting or the database insert is printed and swallowed,
            // and the task still returns true.
            try {
                val cal = Calendar.getInstance(TimeZone.getDefault())
                val year: Int = cal.get(Calendar.YEAR)
                val day: Int = cal.get(Calendar.DAY_OF_MONTH)
                // The month is formatted as its full name in the default locale, so the stored
                // date reads like "7 <month name> <year>", with the day not zero-padded.
                val date = SimpleDateFormat("MMMM").format(cal.time)
                val hr: Int = cal.get(Calendar.HOUR_OF_DAY)
                val min: Int = cal.get(Calendar.MINUTE)
                val dateFormatted = day.toString().plus(" ").plus(date).plus(" ").plus(year)
                val timeFormatted = getTimeFormatted(hr, min)
                addHistoryToDb(
                    numWorkouts,
                    duration,
                    planName,
                    dateFormatted,
                    timeFormatted
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return true
        }

        override fun onPostExecute(result: Boolean?) {
            // The result value is ignored here; completion is only logged.
            Log.d("======Added to history", "======Added data to history")
        }
    }
}
