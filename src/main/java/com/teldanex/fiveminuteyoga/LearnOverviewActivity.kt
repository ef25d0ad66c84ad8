/*
 * Shows one pose from the learn list. It reads a title, a name and an index from the launching
 * intent, fills two text views, and plays the pose's frame animation. The "pos" index selects both
 * the drawable in arrWorkoutImages and the video id in arrWorkoutVideoIds, so the two companion
 * arrays must stay in the same order. The start button begins disabled, and the asynchronous
 * Remote Config callback in setRemoteconfigs enables it. Its click handler opens
 * FullscreenVideoActivity with the chosen video id.
 */
package com.teldanex.fiveminuteyoga

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.teldanex.fiveminuteyoga.utils.Funcs
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

class LearnOverviewActivity : AppCompatActivity() {

    // Getter renamed so it does not clash with Activity.getTitle()
    @get:JvmName("getTitle_2")
    var title: String? = null
    var name: String? = null
    /**
     * Index into both companion arrays. It defaults to 0 when the intent has no "pos" extra, and
     * an index past either array's end throws when used.
     */
    var position = 0

    var mBtnStart: Button?=null
    var txtTitle: TextView? = null
    var txtName: TextView? = null

    var mFirebaseRemoteConfig: FirebaseRemoteConfig? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_learn_overview)
        setSupportActionBar(findViewById<Toolbar>(R.id.mToolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setTitle("Learn Yoga")

        title = intent.getStringExtra("title")
        name = intent.getStringExtra("name")
        position = intent.getIntExtra("pos", 0)

        txtTitle = findViewById(R.id.txtTitle)
        txtName = findViewById(R.id.txtName)
        txtTitle?.text = title
        txtName?.text = name


        val imgAvatar: ImageView = findViewById(R.id.mAvatarr)
        // The resource must be an animation list, because the next line casts the drawable to
        // AnimationDrawable and throws ClassCastException otherwise.
        imgAvatar.setImageResource(arrWorkoutImages[position])
        (imgAvatar.drawable as AnimationDrawable).start()

        mBtnStart = findViewById(R.id.mBtnStart)
        // Stays disabled until setRemoteconfigs has a YouTube key to go on, so a click cannot open
        // the video screen before then.
        mBtnStart?.setEnabled(false)
        setListeners()
        setRemoteconfigs()
    }

    private fun setRemoteconfigs() {
        // Get Remote Config instance.
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // With a 3600 second minimum interval, a fetchAndActivate within an hour of a successful
        // fetch is served from cached values instead of the network.
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(3600)
            .build()
        mFirebaseRemoteConfig?.setConfigSettingsAsync(configSettings)

        // Passing the activity scopes the listener to it, so the callback is dropped once the
        // activity stops. On success, the fetched key goes to Funcs and the button is enabled. On
        // failure, the button is enabled only if a previously stored key passes the length check.
        mFirebaseRemoteConfig!!.fetchAndActivate()
            .addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    // For fetchAndActivate the result is true only when newly fetched values were
                    // activated.
                    val updated = task.result
                    Log.d("========", "Config params updated: $updated")
                    val key = mFirebaseRemoteConfig!!.getString("youtube_dev_key")
                    Log.d("========", "Result: youtube_dev_key fetched")
                    Funcs.setPreferenceYoutubekey(this,key)
                    mBtnStart?.setEnabled(true)
                } else {
                    Log.d("========", "Config params fetch failed!!" + task.exception)
                    val key = Funcs.getPreferenceYoutubekey(this)
                    // A stored key of six or more characters counts as usable, while null or
                    // shorter keys leave the button disabled.
                    if(key!=null && key.length > 5)
                        mBtnStart?.setEnabled(true)
                }
            }
    }

    private fun setListeners() {
        mBtnStart?.setOnClickListener {
            val intent = Intent(this, FullscreenVideoActivity::class.java)
            // The two values cross over: this screen's name goes out as the "title" extra and its
            // title as "description".
            intent.putExtra("title", name)
            intent.putExtra("description",title )
            // Uses the same index as the image, so the video matches the animation shown.
            intent.putExtra("video_id", arrWorkoutVideoIds[position])
            startActivity(intent)
        }
    }

    /**
     * The toolbar's Up arrow behaves like Back.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    companion object {
        /**
         * Ordered to match arrWorkoutImages, so entry i plays for the pose drawn by entry i.
         */
        val arrWorkoutVideoIds = arrayOf("QbIrd6onJwQ", "_0WEbP8_kyo",
            "DPa4IduJI9A", "ayRU3ecmPbI", "l-mtV34Afok", "svrTZ3baPyE", "9Ppg4CRQwuo", "86wuTAAA3z8", "g8YsraGTN_Y",
            "z5vn81t4jOs", "gKF3bBplpKs", "6HYNo1YQsUk", "Xm0QPdOkWWQ", "ATLU-XX_lro", "2JXjoNLYvxc",
            "pWcRU6pfEnM", "Nlvr4RQCMGk", "K8l1SD3I4ys", "E6EHgtTupRo", "1ItmIX1rsWY", "WX_bYQMqdVg",
            "aku8lTgqT6k", "Y5WCzuM00r0", "-1OdPvhfnd8", "E3611YwA51E", "mcwsW87rg0E", "dJZAhPMznF0",
            "yvX3srDp6dE", "zHkF_ibZay0", "p6M6bHmFLEM", "6jXfLZzzW6M", "IzEjLbkeBA8", "_RM_TMY9Q-Q",
            "vNjX6uZEKU4", "GZZk3sAf61U", "0FxWRAJht6k", "NkzPl5xBKVA", "UxofWGGhWTI", "0ZyGivjOlSA",
            "-_KJznvtlR4", "8nIVfIo8sXA", "0495rbXZMQg", "HOSVYvK6Bjg", "YyH3wQqdxbA", "uq7zCLJelYU",
            "kqnua4rHVVA", "vksA9pqOpVI", "YI5NDt3HbdU", "N34tJ41yhKY", "ocnRmfbFV9E", "wdln9qWYloU",
            "dllfZZp0k_8","NZBusGP6zcg","yAAaWulJ20g"
        )

        val arrWorkoutImages = intArrayOf(R.drawable.yoga73,R.drawable.yoga52,R.drawable.yoga33,
            R.drawable.yoga2,R.drawable.yoga13,R.drawable.yoga18_1,R.drawable.yoga35,R.drawable.yoga24,
            R.drawable.yoga9,R.drawable.yoga8,R.drawable.yoga14,R.drawable.yoga48,R.drawable.yoga51,
            R.drawable.yoga57,R.drawable.yoga59,R.drawable.yoga50,R.drawable.yoga1,R.drawable.yoga70,
            R.drawable.yoga60,R.drawable.yoga38,R.drawable.yoga39,R.drawable.yoga27,R.drawable.yoga23,
            R.drawable.yoga19,R.drawable.yoga12,R.drawable.yoga3,R.drawable.yoga15,R.drawable.yoga25,
            R.drawable.yoga36,R.drawable.yoga41,R.drawable.yoga44,R.drawable.yoga46,R.drawable.yoga77,
            R.drawable.yoga65,R.drawable.yoga64,R.drawable.yoga63,R.drawable.yoga47,R.drawable.yoga29,
            R.drawable.yoga22,R.drawable.yoga5,R.drawable.yoga6,R.drawable.yoga7, R.drawable.yoga11,
            R.drawable.yoga21,R.drawable.yoga26,R.drawable.yoga28,R.drawable.yoga53,R.drawable.yoga54,
            R.drawable.yoga58,R.drawable.yoga49,R.drawable.yoga75,R.drawable.yoga68,R.drawable.yoga62,
            R.drawable.yoga32)
    }
}
