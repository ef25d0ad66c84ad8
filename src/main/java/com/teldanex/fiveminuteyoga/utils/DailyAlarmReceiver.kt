/*
 * Handles an alarm broadcast by posting a motivational reminder, but only on weekdays the user has
 * enabled. onReceive fetches the notification manager and then calls deliverNotification. That
 * method builds a notification with a random affirmation that opens SplashActivity, maps today to
 * a short day key and asks ReminderFuncs whether that day is on before posting. A fixed channel
 * and notification id are used, so a new reminder replaces an earlier one instead of stacking.
 */
package com.teldanex.fiveminuteyoga.utils

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.teldanex.fiveminuteyoga.R
import com.teldanex.fiveminuteyoga.SplashActivity
import java.util.Calendar
import java.util.Random

class DailyAlarmReceiver :BroadcastReceiver() {

    /**
     * Set in onReceive before deliverNotification runs, because deliverNotification dereferences
     * it with !!, so it must only be reached through onReceive.
     */
    private var mNotificationManager: NotificationManager? = null

    companion object {
        /**
         * Notifications are posted to this channel id, and nothing in this class creates the
         * channel.
         */
        private const val PRIMARY_CHANNEL_ID = "yoga_notification_channel"
        /**
         * Also used as the PendingIntent request code, and reusing one id means each new reminder
         * replaces the one already shown.
         */
        private const val NOTIFICATION_ID = 88
    }

    var arrAffirmations = arrayOf(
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

    override fun onReceive(context: Context, intent: Intent) {
        mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        deliverNotification(context)
    }

    private fun deliverNotification(context: Context) {
        val contentIntent = Intent(context, SplashActivity::class.java)
        // FLAG_CANCEL_CURRENT cancels a pending intent left by an earlier reminder with the same
        // request code and creates a fresh one. Both the tap and the action button use it.
        val pendingContentIntent = PendingIntent.getActivity(
            context, NOTIFICATION_ID,
            contentIntent, PendingIntent.FLAG_CANCEL_CURRENT
        )
        var str = ""
        try {
            // nextInt(size) returns 0 to size-1, which is 0 to 14 for these 15 entries.
            str = arrAffirmations[Random().nextInt(arrAffirmations.size)]

        }catch (e:Exception){
            str = arrAffirmations[0]
            e.printStackTrace()
        }
        val builder = NotificationCompat.Builder(context, PRIMARY_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle("It's time for my yoga!")
            .setContentText(str)
            .setStyle(NotificationCompat.BigTextStyle().bigText(str))
            .setContentIntent(pendingContentIntent)
            .addAction(R.drawable.ic_notification, context.getString(R.string.str_action), pendingContentIntent)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setDefaults(NotificationCompat.DEFAULT_ALL)

        // Calendar.DAY_OF_WEEK numbers Sunday as 1 through Saturday as 7, so a Wednesday gives 4
        // and the key "wed", which is what getSPReminderDay looks up.
        var day:String = "sun"
        when(Calendar.getInstance().get(Calendar.DAY_OF_WEEK)){
            1->day = "sun"
            2->day = "mon"
            3->day = "tue"
            4->day = "wed"
            5->day = "thu"
            6->day = "fri"
            7->day = "sat"
        }

        // Only notify on days the user enabled the reminder for
        if(ReminderFuncs.getSPReminderDay(context,day)){
            // On a day not enabled the notification is built but never posted.
            mNotificationManager!!.notify(NOTIFICATION_ID, builder.build())
        }

    }
}
