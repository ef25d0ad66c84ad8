// Stand-in for the YouTube Android Player API's YouTubePlayerView. No video is rendered: the
// player it hands out keeps its flags and listeners and reports the usual callbacks.
package com.google.android.youtube.player

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.widget.FrameLayout

class YouTubePlayerView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs), YouTubePlayer.Provider {

    override fun initialize(developerKey: String, listener: YouTubePlayer.OnInitializedListener) {
        if (developerKey.isBlank()) {
            listener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID)
        } else {
            listener.onInitializationSuccess(this, StandInPlayer(), false)
        }
    }
}

private class StandInPlayer : YouTubePlayer {
    private val handler = Handler(Looper.getMainLooper())
    private var flags = 0
    private var startedAt = -1L
    private var fullscreenListener: YouTubePlayer.OnFullscreenListener? = null
    private var stateListener: YouTubePlayer.PlayerStateChangeListener? = null
    private var playbackListener: YouTubePlayer.PlaybackEventListener? = null

    override val fullscreenControlFlags: Int
        get() = flags

    // Milliseconds since play(); 0 before it.
    override val currentTimeMillis: Int
        get() = if (startedAt < 0) 0 else (SystemClock.uptimeMillis() - startedAt).toInt()

    // No video is fetched, so its length is unknown.
    override val durationMillis: Int
        get() = 0

    override fun setFullscreenControlFlags(flags: Int) {
        this.flags = flags
    }

    override fun addFullscreenControlFlag(flag: Int) {
        flags = flags or flag
    }

    override fun setOnFullscreenListener(listener: YouTubePlayer.OnFullscreenListener) {
        fullscreenListener = listener
    }

    override fun setPlayerStateChangeListener(listener: YouTubePlayer.PlayerStateChangeListener) {
        stateListener = listener
    }

    override fun setPlaybackEventListener(listener: YouTubePlayer.PlaybackEventListener) {
        playbackListener = listener
    }

    // Posted, so a state listener installed right after this call still hears the result.
    override fun loadVideo(videoId: String?) {
        startedAt = -1L
        handler.post {
            stateListener?.onLoading()
            if (videoId == null) {
                stateListener?.onError(YouTubePlayer.ErrorReason.NOT_PLAYABLE)
            } else {
                stateListener?.onLoaded(videoId)
            }
        }
    }

    override fun play() {
        startedAt = SystemClock.uptimeMillis()
        playbackListener?.onPlaying()
        stateListener?.onVideoStarted()
    }

    override fun setFullscreen(fullscreen: Boolean) {
        fullscreenListener?.onFullscreen(fullscreen)
    }
}
