// Stand-in for the YouTube Android Player API's YouTubeInitializationResult: why the player
// could or could not start.
package com.google.android.youtube.player

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent

enum class YouTubeInitializationResult {
    SERVICE_MISSING,
    SERVICE_VERSION_UPDATE_REQUIRED,
    SERVICE_DISABLED,
    DEVELOPER_KEY_INVALID;

    // The user can fix a missing, outdated or disabled player service.
    fun isUserRecoverableError(): Boolean =
        this == SERVICE_MISSING || this == SERVICE_VERSION_UPDATE_REQUIRED || this == SERVICE_DISABLED

    // OK sends the activity back through onActivityResult with requestCode, as the real dialog
    // does once the user returns from fixing the service.
    fun getErrorDialog(activity: Activity, requestCode: Int): Dialog =
        AlertDialog.Builder(activity)
            .setTitle("Video player unavailable")
            .setMessage(message())
            .setPositiveButton(android.R.string.ok) { _, _ ->
                // onActivityResult is protected in Activity, so it is reached by reflection.
                val onResult = Activity::class.java.getDeclaredMethod(
                    "onActivityResult",
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Intent::class.java
                )
                onResult.isAccessible = true
                onResult.invoke(activity, requestCode, Activity.RESULT_OK, null)
            }
            .create()

    private fun message(): String = when (this) {
        SERVICE_MISSING -> "The video player service is not installed. Install it, then try again."
        SERVICE_VERSION_UPDATE_REQUIRED -> "The video player service is out of date. Update it, then try again."
        SERVICE_DISABLED -> "The video player service is disabled. Enable it, then try again."
        else -> "The video player could not start ($name)."
    }
}
