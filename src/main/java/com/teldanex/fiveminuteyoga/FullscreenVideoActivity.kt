/*
 * Plays one YouTube video chosen by intent extras, with title and description text, a running
 * "current/total" time label and a layout that switches between fullscreen, side-by-side and
 * stacked arrangements. onCreate reads the extras and starts player initialization with a key from
 * preferences. onInitializationSuccess stores the player, loads the video and registers this
 * activity and the inner listener for callbacks. Those callbacks drive the rest: onLoaded starts
 * playback, playback events start or stop a Handler loop that refreshes the time label,
 * onFullscreen and configuration changes rerun doLayout, and the end of the video closes the
 * activity.
 */
package com.teldanex.fiveminuteyoga

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import com.teldanex.fiveminuteyoga.utils.Funcs
import com.teldanex.fiveminuteyoga.video.YouTubeFailureRecoveryActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.youtube.player.YouTubePlayer

class FullscreenVideoActivity : YouTubeFailureRecoveryActivity(),
    android.view.View.OnClickListener, CompoundButton.OnCheckedChangeListener,
    YouTubePlayer.OnFullscreenListener,
    YouTubePlayer.PlayerStateChangeListener {

    private var playerView: com.google.android.youtube.player.YouTubePlayerView? = null
    private var player: com.google.android.youtube.player.YouTubePlayer? = null
    /**
     * Replaced in onCreate by the "video_id" extra, which is null when the extra is absent.
     */
    var videoId: String? = ""
    var txtTime: TextView? = null

    private var baseLayout: android.widget.LinearLayout? = null
    private var otherViews: android.view.View? = null

    private var fullscreenButton: com.google.android.material.button.MaterialButton? = null

    /**
     * Changed only by onFullscreen, so it follows the player's own fullscreen state rather than
     * button clicks.
     */
    private var fullscreen: Boolean = false
    companion object {
        /**
         * Below SDK 9 plain portrait is used; from SDK 9 on, sensor portrait lets the device turn
         * either way up while staying portrait.
         */
        private val PORTRAIT_ORIENTATION = if (android.os.Build.VERSION.SDK_INT < 9) android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
    }

    private var playbackEventListener: MyPlaybackEventListener? = null

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_youtube_player)

        val title = intent.getStringExtra("title");
        val desc = intent.getStringExtra("description");
        videoId = intent.getStringExtra("video_id")
        // Must exist before any playback callback, since those post the refresh runnable through
        // it with a non-null assertion.
        mHandler = android.os.Handler()
        playbackEventListener = MyPlaybackEventListener()

        txtTime = findViewById<TextView?>(R.id.txtTime)

        val txt: TextView = findViewById(R.id.txtVideoDesc)
        // The string "nil" keeps the layout's own text; a missing extra is null, which is not
        // equal to "nil", so it is still assigned.
        if (desc != "nil") {
            txt.text = desc
        }
        val txtTitle: TextView = findViewById(R.id.txtVideoTitle)
        if (title != "nil") {
            txtTitle.text = title
        }
        baseLayout = findViewById<android.widget.LinearLayout>(R.id.layout)
        playerView =
            findViewById<com.google.android.youtube.player.YouTubePlayerView>(R.id.player)
        fullscreenButton =
            findViewById<com.google.android.material.button.MaterialButton?>(R.id.fullscreen_button)
        otherViews = findViewById<android.view.View?>(R.id.other_views)
        findViewById<MaterialButton>(R.id.btnBack).setOnClickListener {
            finish()
        }

        fullscreenButton?.setOnClickListener(this)

        val youtubeKey = Funcs.getPreferenceYoutubekey(this)
        // A key of zero or one character counts as missing, so the player is never initialized,
        // player stays null and the fullscreen button stays disabled.
        if (youtubeKey != null && youtubeKey.length > 1) {
            playerView!!.initialize(youtubeKey, this)
        } else {
            Snackbar.make(
                this.playerView!!,
                "Please check your Internet Connection",
                Snackbar.LENGTH_LONG
            ).show()
        }
        // Runs with fullscreen false, so the non-fullscreen branch calls setControlsEnabled and
        // disables the button while player is still null.
        doLayout()

    }

    private var mHandler: android.os.Handler? = null


    // Refreshes the time text every 100 ms while it is posted.

    private val runnable = object : Runnable {
        override fun run() {

            getTimesText()
            // Re-posts itself, so the refresh runs until onPaused, onStopped or onDestroy removes
            // it; it is posted only from player callbacks, where player is already set.
            mHandler!!.postDelayed(this, 100)
        }
    }

    override fun onDestroy() {
        mHandler?.removeCallbacks(runnable)
        super.onDestroy()
    }


    public override fun onInitializationSuccess(
        provider: com.google.android.youtube.player.YouTubePlayer.Provider,
        player: com.google.android.youtube.player.YouTubePlayer,
        wasRestored: Boolean
    ) {
        this.player = player
        // Enables the fullscreen button now that player is set, which is what makes the non-null
        // assertion in onClick hold.
        setControlsEnabled()
        // With the custom layout flag the player leaves resizing to the activity and reports
        // changes through onFullscreen, which calls doLayout.
        player.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT)
        player.setOnFullscreenListener(this)
        // A restored player already holds its video and position, so loading again would restart
        // it.
        if (!wasRestored) {
            player.loadVideo(videoId)
        }
        player.setPlayerStateChangeListener(this)
        playbackEventListener?.let { player.setPlaybackEventListener(it) }
    }


    override fun getYouTubePlayerProvider(): YouTubePlayer.Provider? {
        return playerView
    }


    override fun onClick(v: View) {
        // Asks the player to toggle; fullscreen itself is not changed here but when the player
        // answers through onFullscreen.
        player!!.setFullscreen(!fullscreen)
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {

        // Keep track the current control flags in the player.
        var controlFlags = player!!.fullscreenControlFlags
        if (isChecked) {
            // Lock to portrait and let the player go fullscreen whenever it is in landscape.
            requestedOrientation = PORTRAIT_ORIENTATION
            // A bitwise or sets only this flag, keeping the others, such as the custom layout
            // flag.
            controlFlags = controlFlags or com.google.android.youtube.player.YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE
        } else {
            // Follow the sensor again and stop forcing fullscreen in landscape.
            requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR
            controlFlags =
                controlFlags and com.google.android.youtube.player.YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE.inv()
        }
        player!!.setFullscreenControlFlags(controlFlags)
    }

    private fun doLayout() {
        // Assumes the player sits directly in a LinearLayout; the cast fails otherwise.
        val playerParams = playerView!!.getLayoutParams() as android.widget.LinearLayout.LayoutParams
        if (fullscreen) {
            // When in fullscreen, the visibility of all other views than the player should be set to
            // GONE and the player should be laid out across the whole screen.
            playerParams.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT
            playerParams.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT

            otherViews!!.setVisibility(android.view.View.GONE)
        } else {
            otherViews!!.setVisibility(android.view.View.VISIBLE)

            val otherViewsParams = otherViews!!.getLayoutParams()
            // Check if the orientation is landscape or portrait.
            val orientation = getResources().getConfiguration().orientation
            if (orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
                // In landscape, the player and the other views are placed side by side.
                otherViewsParams.width = 0
                // Both widths are 0 here; with weight 1 the player's width comes from the row
                // space left after the other views.
                playerParams.width = otherViewsParams.width
                playerParams.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT
                otherViewsParams.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT
                playerParams.weight = 1F
                baseLayout!!.setOrientation(android.widget.LinearLayout.HORIZONTAL)
            } else {
                // In portrait, the player and the other views are stacked vertically.
                otherViewsParams.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT
                playerParams.width = otherViewsParams.width
                playerParams.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT
                // Weight 0 so the MATCH_PARENT width applies directly, undoing the landscape
                // weight.
                playerParams.weight = 0F
                otherViewsParams.height = 0
                baseLayout!!.setOrientation(android.widget.LinearLayout.VERTICAL)
            }
            // Called only when not fullscreen, so the button state is refreshed whenever the
            // normal layout is rebuilt.
            setControlsEnabled()
        }
    }

    private fun setControlsEnabled() {
        fullscreenButton!!.setEnabled(player != null)
    }

    public override fun onFullscreen(isFullscreen: Boolean) {
        fullscreen = isFullscreen
        doLayout()
    }

    public override fun onConfigurationChanged(newConfig: android.content.res.Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reached only when the activity handles the configuration change itself instead of being
        // recreated, and rebuilds the layout for the new orientation.
        doLayout()
    }

    public override fun onNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onLoading() {


    }

    override fun onLoaded(videoId: String) {

        // Starts playback as soon as a non-empty video id has loaded; player is null-checked,
        // since it is unset before initialization.
        if (!TextUtils.isEmpty(videoId)) {
            player?.play()
        }
    }

    override fun onAdStarted() {


    }

    override fun onVideoStarted() {


    }

    override fun onVideoEnded() {
        // Closes the screen when the video finishes.
        finish()
    }

    override fun onError(errorReason: YouTubePlayer.ErrorReason) {
        log("Error");
    }

    private fun formatTime(millis: Int): String? {
        // Integer division truncates, so 3725000 ms gives 3725 s, 62 min and 1 h, which formats as
        // "1:02:05"; 65000 ms has no hour part and gives "01:05".
        val seconds = millis / 1000
        val minutes = seconds / 60
        val hours = minutes / 60
        return (if (hours == 0) "" else hours.toString() + ":") + String.format(
            "%02d:%02d",
            minutes % 60,
            seconds % 60
        )
    }

    private fun getTimesText(): String? {
        // Reads from the player with non-null assertions, so it may only run after
        // onInitializationSuccess; every caller here is a player callback or the runnable they
        // post.
        val currentTime = player!!.currentTimeMillis
        val totalTime = player!!.durationMillis
        val text = String.format("%s/%s", formatTime(currentTime), formatTime(totalTime))
        // Writes the label as a side effect and also returns the text so the playback callbacks
        // can log it.
        txtTime!!.setText(text)
        return text
    }

    private inner class MyPlaybackEventListener : YouTubePlayer.PlaybackEventListener {
        /**
         * Written on each playback event as a readable name of the current state.
         */
        var playbackState: String = "NOT_PLAYING"
        var bufferingState: String = ""


        override fun onPlaying() {
            playbackState = "PLAYING"
            log("\tPLAYING " + getTimesText())
            // Starts the 100 ms refresh loop when playback begins.
            mHandler!!.postDelayed(runnable, 100)
        }


        override fun onStopped() {
            playbackState = "STOPPED"
            log("\tSTOPPED")
            // Removes all pending posts of the runnable, which ends the self-reposting loop.
            mHandler!!.removeCallbacks(runnable)
        }


        override fun onBuffering(isBuffering: Boolean) {
            // Holds "(BUFFERING)" only while the player reports buffering, and is empty otherwise.
            bufferingState = if (isBuffering) "(BUFFERING)" else ""
            log("\t\t" + (if (isBuffering) "BUFFERING " else "NOT BUFFERING ") + getTimesText())
        }

        override fun onSeekTo(endPositionMillis: Int) {
            log(
                String.format(
                    "\tSEEKTO: (%s/%s)",
                    formatTime(endPositionMillis),
                    formatTime(player!!.durationMillis)
                )
            )
            // Posts the refresh again so the label jumps to the new position after a seek.
            mHandler!!.postDelayed(runnable, 100)
        }

        override fun onPaused() {
            playbackState = "PAUSED"
            log("\tPAUSED" + " " + getTimesText())
            // Pausing stops the refresh, leaving the label at the paused time.
            mHandler!!.removeCallbacks(runnable)
        }
    }

    private fun log(str: String) {
        // Writes debug lines under a fixed tag with a fixed prefix, so all of this activity's
        // messages can be filtered together.
        Log.d("======", "=====" + str)
    }
}
