/*
 * Tests the reminder screen. Picking a time, switching the reminder off and ticking weekday boxes
 * must keep three things in step: the saved days, the daily repeating alarm and whether
 * MyBootReceiver is enabled. The helpers read the next scheduled alarm from AlarmManager's shadow
 * and the receiver's component setting. pick drives the real TimePickerDialog through its OK
 * button. Preferences persist within a test, so a second screen opened in the same test shows what
 * the first one saved.
 */
package com.teldanex.fiveminuteyoga

import android.app.*
import android.content.*
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.*
import com.google.android.material.navigation.NavigationView
import com.teldanex.fiveminuteyoga.utils.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class SetReminderActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The ids are in Sunday-first order, which is also the order checked() reports.
     */
    private val days = intArrayOf(R.id.chkSun, R.id.chkMon, R.id.chkTue, R.id.chkWed, R.id.chkThu, R.id.chkFri, R.id.chkSat)
    /**
     * Null once the alarm has been cancelled.
     */
    private val alarm get() = shadowOf(app.getSystemService(AlarmManager::class.java)).peekNextScheduledAlarm()
    private val boot get() = app.packageManager.getComponentEnabledSetting(ComponentName(app, MyBootReceiver::class.java))
    private fun open() = Robolectric.buildActivity(SetReminderActivity::class.java).setup().get()
    private fun SetReminderActivity.view(id: Int) = findViewById<CompoundButton>(id)
    private fun SetReminderActivity.checked() = days.map { view(it).isChecked }
    private fun SetReminderActivity.text() = findViewById<TextView>(R.id.txtTime).text.toString()
    private fun SetReminderActivity.picker(): TimePickerDialog {
        findViewById<View>(R.id.btnSelectTime).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowDialog.getLatestDialog() as TimePickerDialog
    }
    /**
     * Sets the dialog's time and presses OK, which is what delivers the chosen time to the screen.
     */
    private fun SetReminderActivity.pick(hour: Int, minute: Int) = picker().run {
        updateTime(hour, minute)
        getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun reminderFromTheDrawerSetsAndClearsTheDailyAlarm() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_reminder, 0)
        val a = Robolectric.buildActivity(SetReminderActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertEquals("ALARM OFF", a.text())
        // With no saved time, the picker starts at 20:00.
        assertEquals(listOf(20, 0), shadowOf(a.picker()).run { listOf(hourOfDay, minute) })

        a.pick(7, 30)
        assertEquals("07:30 AM", a.text())
        assertTrue(a.view(R.id.switchReminder).isChecked)
        val set = alarm!!
        // The alarm type is widened to Long because an Int in the list would not equal the Long it
        // is compared with.
        assertEquals(listOf(AlarmManager.RTC_WAKEUP.toLong(), AlarmManager.INTERVAL_DAY, DailyAlarmReceiver::class.java.name),
            listOf(set.type.toLong(), set.interval, shadowOf(set.operation).savedIntent.component!!.className))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, boot)
        assertTrue(a.checked().all { it })

        // Switching off cancels the alarm, disables the boot receiver, unticks every day and
        // changes the text.
        a.view(R.id.switchReminder).performClick()
        assertNull(alarm)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, boot)
        assertTrue(a.checked().none { it })
        assertEquals("REMINDER OFF", a.text())
    }

    @Test
    fun dayBoxesAreSavedKeepTheSwitchInStepAndAreRestored() {
        val a = open()
        // With the reminder off, ticking one box turns it on with all seven days ticked. The
        // clicks that follow untick Monday to Saturday, leaving only Sunday.
        a.view(R.id.chkWed).performClick()
        assertTrue(a.view(R.id.switchReminder).isChecked && alarm != null)
        for (id in days.drop(1)) a.view(id).performClick()
        assertTrue(a.view(R.id.switchReminder).isChecked && !ReminderFuncs.getSPReminderDay(app, "mon"))
        val b = open()
        // The switch plus seven boxes gives eight values: the switch and Sunday are on, and the
        // other six are off.
        assertEquals(listOf(true, true) + List(6) { false }, listOf(b.view(R.id.switchReminder).isChecked) + b.checked())
        // Unticking the last ticked day switches the reminder off and cancels the alarm.
        a.view(R.id.chkSun).performClick()
        assertFalse(a.view(R.id.switchReminder).isChecked || alarm != null)
    }

    @Test
    fun timeTextIsTwelveHour() {
        val a = open()
        // 0, 12 and 13 are the edge hours: midnight shows as 12 AM, noon as 12 PM and 13 as 01 PM,
        // with hours and minutes zero-padded.
        val shown = listOf(0, 9, 12, 13).map { a.pick(it, 5); a.text() }
        assertEquals(listOf("12:05 AM", "09:05 AM", "12:05 PM", "01:05 PM"), shown)
    }

    @Test
    fun alarmAndBootAlarmAreAtTheTimesNextOccurrence() {
        val a = open()
        // A time 2 minutes ahead is still due today. One 2 minutes back has passed, so the alarm
        // must move one INTERVAL_DAY later.
        for (offset in listOf(2, -2)) {
            val at = Calendar.getInstance().apply { add(Calendar.MINUTE, offset) }
            a.pick(at[Calendar.HOUR_OF_DAY], at[Calendar.MINUTE])
            for (setBy in listOf("screen", "boot")) {
                // The boot receiver reschedules from the saved settings, so the alarm it sets must
                // match the one the screen set.
                if (setBy == "boot") MyBootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
                // Truncates to the whole minute, because the picker has no seconds, then adds a
                // day if the time has passed. For example, 10:15:42 with offset -2 expects
                // 10:13:00 tomorrow.
                val expected = at.timeInMillis / 60_000 * 60_000 + if (offset < 0) AlarmManager.INTERVAL_DAY else 0
                // Allows the trigger to fall up to 999 ms after that whole minute.
                assertTrue("$setBy, $offset min", alarm!!.triggerAtTime - expected in 0..999)
            }
        }
    }
}
