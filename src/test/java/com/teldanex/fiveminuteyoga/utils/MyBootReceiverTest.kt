/*
 * Robolectric test that the boot receiver sets nothing up for a package-replaced broadcast, but
 * for boot completed it schedules a daily RTC_WAKEUP repeating alarm aimed at DailyAlarmReceiver
 * and creates the reminder channel.
 */
package com.teldanex.fiveminuteyoga.utils

import android.app.*
import android.content.Intent
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyBootReceiverTest {
    @Test
    fun onlyBootCompletedRearmsTheDailyAlarmAndCreatesTheChannel() {
        val app = RuntimeEnvironment.getApplication()
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val channel = { app.getSystemService(NotificationManager::class.java).getNotificationChannel(ReminderFuncs.PRIMARY_CHANNEL_ID) }
        MyBootReceiver().onReceive(app, Intent(Intent.ACTION_MY_PACKAGE_REPLACED))
        // The elvis joins two checks into one: it passes only if no alarm is scheduled and the
        // channel lookup also gives null.
        assertNull(alarms.peekNextScheduledAlarm() ?: channel())

        MyBootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        val alarm = alarms.peekNextScheduledAlarm()!!
        assertEquals(listOf(AlarmManager.RTC_WAKEUP.toLong(), AlarmManager.INTERVAL_DAY), listOf(alarm.type.toLong(), alarm.interval))
        assertEquals(DailyAlarmReceiver::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)
        assertNotNull(channel())
    }
}
