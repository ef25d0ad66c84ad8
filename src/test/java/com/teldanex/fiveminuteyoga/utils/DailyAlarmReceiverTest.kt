/*
 * Switches the reminder on in SetReminderActivity, then runs the receiver named by the scheduled
 * alarm's intent, as the alarm would. If today is enabled, a notification is posted with the
 * reminder title and channel, a SplashActivity tap target and a text from the receiver's
 * affirmations. If today's box was cleared, nothing is posted.
 */
package com.teldanex.fiveminuteyoga.utils

import android.app.*
import android.content.BroadcastReceiver
import android.view.View
import com.teldanex.fiveminuteyoga.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class DailyAlarmReceiverTest {
    private val app = RuntimeEnvironment.getApplication()
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

    private fun turnOnThenFireTheAlarm(clearToday: Boolean) {
        val a = Robolectric.buildActivity(SetReminderActivity::class.java).setup().get()
        a.findViewById<View>(R.id.switchReminder).performClick()
        val today = intArrayOf(R.id.chkSun, R.id.chkMon, R.id.chkTue, R.id.chkWed, R.id.chkThu, R.id.chkFri, R.id.chkSat)
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so minus one indexes the
        // Sunday-first ids; for example, Wednesday is 4, giving chkWed.
        if (clearToday) a.findViewById<View>(today[Calendar.getInstance()[Calendar.DAY_OF_WEEK] - 1]).performClick()
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).peekNextScheduledAlarm()!!
        // Creates the receiver reflectively from the intent's component and calls onReceive with
        // that same intent.
        shadowOf(alarm.operation).savedIntent.let { (Class.forName(it.component!!.className).newInstance() as BroadcastReceiver).onReceive(app, it) }
    }

    @Test
    fun alarmOnAnEnabledDayPostsTheReminder() {
        turnOnThenFireTheAlarm(clearToday = false)
        val n = notifications.getNotification(ReminderFuncs.NOTIFICATION_ID)
        assertEquals(listOf("It's time for my yoga!", ReminderFuncs.PRIMARY_CHANNEL_ID, SplashActivity::class.java.name),
            listOf(n.extras.getString(Notification.EXTRA_TITLE), n.channelId, shadowOf(n.contentIntent).savedIntent.component!!.className))
        assertTrue(DailyAlarmReceiver().arrAffirmations.contains(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString()))
    }

    @Test
    fun alarmOnADayNotEnabledPostsNothing() {
        turnOnThenFireTheAlarm(clearToday = true)
        assertEquals(0, notifications.size())
    }
}
