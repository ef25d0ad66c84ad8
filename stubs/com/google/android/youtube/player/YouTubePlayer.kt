// Stand-in for the YouTube Android Player API's YouTubePlayer (a video renderer that is not
// rebuilt here). Only the members the app calls.
package com.google.android.youtube.player

interface YouTubePlayer {
    val fullscreenControlFlags: Int
    val currentTimeMillis: Int
    val durationMillis: Int

    fun setFullscreenControlFlags(flags: Int)
    fun addFullscreenControlFlag(flag: Int)
    fun setOnFullscreenListener(listener: OnFullscreenListener)
    fun setPlayerStateChangeListener(listener: PlayerStateChangeListener)
    fun setPlaybackEventListener(listener: PlaybackEventListener)
    fun loadVideo(videoId: String?)
    fun play()
    fun setFullscreen(fullscreen: Boolean)

    interface Provider {
        fun initialize(developerKey: String, listener: OnInitializedListener)
    }

    interface OnInitializedListener {
        fun onInitializationSuccess(provider: Provider, player: YouTubePlayer, wasRestored: Boolean)
        fun onInitializationFailure(provider: Provider, errorReason: YouTubeInitializationResult)
    }

    interface OnFullscreenListener {
        fun onFullscreen(isFullscreen: Boolean)
    }

    interface PlayerStateChangeListener {
        fun onLoading()
        fun onLoaded(videoId: String)
        fun onAdStarted()
        fun onVideoStarted()
        fun onVideoEnded()
        fun onError(errorReason: ErrorReason)
    }

    interface PlaybackEventListener {
        fun onPlaying()
        fun onStopped()
        fun onBuffering(isBuffering: Boolean)
        fun onSeekTo(endPositionMillis: Int)
        fun onPaused()
    }

    /**
     * Only NOT_PLAYABLE exists here; the library's ErrorReason has many more values.
     */
    enum class ErrorReason {
        NOT_PLAYABLE
    }

    companion object {
        const val FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE = 4
        const val FULLSCREEN_FLAG_CUSTOM_LAYOUT = 8
    }
}
