package com.teldanex.fiveminuteyoga.video

import android.content.Intent
import android.widget.Toast
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.teldanex.fiveminuteyoga.utils.Funcs

/**
 * Base for screens that host a video player: handles a failed player start. An error the user can
 * fix shows the service's dialog and retries when the user comes back; any other error is shown as
 * a toast.
 */
abstract class YouTubeFailureRecoveryActivity : YouTubeBaseActivity(),
    YouTubePlayer.OnInitializedListener {

    override fun onInitializationFailure(
        provider: YouTubePlayer.Provider,
        errorReason: YouTubeInitializationResult
    ) {
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show()
        } else {
            Toast.makeText(this, "Could not start the video player: $errorReason", Toast.LENGTH_LONG)
                .show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            // Retry with the stored key once the user is back from the recovery dialog.
            val key = Funcs.getPreferenceYoutubekey(this)
            if (key != null) {
                getYouTubePlayerProvider()?.initialize(key, this)
            }
        }
    }

    protected abstract fun getYouTubePlayerProvider(): YouTubePlayer.Provider?

    companion object {
        const val RECOVERY_DIALOG_REQUEST = 1
    }
}
