/*
 * Stores reminder settings in the app's default shared preferences and creates the notification
 * channel that reminders post to. The on/off flag, the hour, the minute and each weekday flag are
 * separate keys. The time defaults to 20:00 when never set, and the on flag and every day flag
 * default to false. Each setter commits synchronously, and @JvmStatic lets Java call these as
 * static methods.
 */
package com.teldanex.fiveminuteyoga.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.preference.PreferenceManager

object ReminderFuncs {
    @JvmStatic
    fun setSPIsReminderSet(mCxt: Context?, isChecked: Boolean?) {
        // A null isChecked throws at the !! before anything is written.
        PreferenceManager.getDefaultSharedPreferences(mCxt).edit().putBoolean("doRemind", isChecked!!).commit()
    }

    @JvmStatic
    fun getSPIsReminderSet(mCxt: Context?): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(mCxt).getBoolean("doRemind", false)
    }

    @JvmStatic
    fun setSPReminderDay(mCxt: Context?, day: String?, isChecked: Boolean?) {
        PreferenceManager.getDefaultSharedPreferences(mCxt).edit().putBoolean(day, isChecked!!).commit()
    }

    @JvmStatic
    fun getSPReminderDay(mCxt: Context?, day: String?): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(mCxt).getBoolean(day, false)
    }

    @JvmStatic
    fun setSPReminderHourOfDay(mCxt: Context?, hour: Int) {
        PreferenceManager.getDefaultSharedPreferences(mCxt).edit().putInt("hour", hour).commit()
    }

    @JvmStatic
    fun getSPReminderHourOfDay(mCxt: Context?): Int {
        return PreferenceManager.getDefaultSharedPreferences(mCxt).getInt("hour", 20)
    }

    @JvmStatic
    fun setSPReminderMinute(mCxt: Context?, minute: Int) {
        PreferenceManager.getDefaultSharedPreferences(mCxt).edit().putInt("minute", minute).commit()
    }

    @JvmStatic
    fun getSPReminderMinute(mCxt: Context?): Int {
        return PreferenceManager.getDefaultSharedPreferences(mCxt).getInt("minute", 0)
    }
    /**
     * Runs only on Android 8.0 (API 26) and later, where notifications need a channel; creating it
     * again with the same ID does not add a second channel.
     */
    @JvmStatic
    fun createNotificationChannel(mNotificationManager: NotificationManager) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Create a NotificationChannel
            val notificationChannel = NotificationChannel(PRIMARY_CHANNEL_ID,
                    "Workout notification", NotificationManager.IMPORTANCE_HIGH)
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = Color.RED
            // VISIBILITY_SECRET hides these notifications on a secure lock screen.
            notificationChannel.lockscreenVisibility = NotificationCompat.VISIBILITY_SECRET
            notificationChannel.enableVibration(true)
            notificationChannel.description = "Notifies every day to do workout"
            mNotificationManager.createNotificationChannel(notificationChannel)
        }
    }
    const val NOTIFICATION_ID = 88
    const val PRIMARY_CHANNEL_ID = "yoga_notification_channel"
    const val STR_SUN = "sun"
    const val STR_MON = "mon"
    const val STR_TUE = "tue"
    const val STR_WED = "wed"
    const val STR_THU = "thu"
    const val STR_FRI = "fri"
    const val STR_SAT = "sat"
}
