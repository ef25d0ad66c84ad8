/*
 * Re-arms the daily workout reminder after the device restarts, because AlarmManager alarms do not
 * survive a reboot. On boot completion it rebuilds the broadcast PendingIntent to
 * DailyAlarmReceiver, schedules it daily at the hour and minute saved through ReminderFuncs, and
 * creates the notification channel.
 */
package com.teldanex.fiveminuteyoga.utils

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import java.util.Calendar

class MyBootReceiver : BroadcastReceiver() {
    private var mNotificationManager :NotificationManager? = null
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_BOOT_COMPLETED) {
            // Set the alarm here.
            setAlarmOnBoot(context,true)
        }
    }
    private fun setAlarmOnBoot(context:Context, isChecked: Boolean) {
        mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Set up the Notification Broadcast Intent.
        val notifyIntent = Intent(context, DailyAlarmReceiver::class.java)
        // A PendingIntent with the same request code and target matches an existing one, so
        // FLAG_UPDATE_CURRENT reuses it and rescheduling replaces that alarm rather than adding
        // one.
        val notifyPendingIntent = PendingIntent.getBroadcast(context, ReminderFuncs.NOTIFICATION_ID, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        if (isChecked) {
            Log.d("=======", "=====[START] - setAlarmOnBoot()")
            val calendar = Calendar.getInstance().apply {
                this[Calendar.HOUR_OF_DAY] = ReminderFuncs.getSPReminderHourOfDay(context)
                this[Calendar.MINUTE] = ReminderFuncs.getSPReminderMinute(context)
                this[Calendar.SECOND] = 0
            }
            // If today's time has passed, the first alarm moves to tomorrow: with 20:00 saved and
            // a boot at 21:30, it first fires tomorrow at 20:00.
            if (calendar.before(Calendar.getInstance())) {
                calendar.add(Calendar.HOUR_OF_DAY, 24)
            }
            // Inexact repeating lets the system shift each firing to batch wakeups.
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, INTERVAL_ONE_DAY, notifyPendingIntent)
        } else {
            mNotificationManager!!.cancelAll()
            alarmManager.cancel(notifyPendingIntent)
        }
        ReminderFuncs.createNotificationChannel(mNotificationManager!!)
    }

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 milliseconds.
     */
    val INTERVAL_ONE_DAY = 24*60*60 * 1000L

}
