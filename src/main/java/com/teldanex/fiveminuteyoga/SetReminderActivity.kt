/*
 * Lets the user choose a daily reminder time and weekdays, saves those choices through the
 * ReminderFuncs preference helpers, and schedules or cancels a once-a-day broadcast to
 * DailyAlarmReceiver through AlarmManager. onCreate binds the views, restores the saved state,
 * builds the PendingIntent and only then attaches listeners, so restoring the checkboxes schedules
 * nothing. The master switch and the day checkboxes drive each other through their listeners:
 * turning the switch on schedules the alarm and checks every day, turning it off cancels it and
 * unchecks every day, and unchecking the last day turns the switch off. Picking a time saves it
 * and re-arms the alarm.
 */
package com.teldanex.fiveminuteyoga

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TimePickerDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.TimePicker
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.teldanex.fiveminuteyoga.utils.DailyAlarmReceiver
import com.teldanex.fiveminuteyoga.utils.MyBootReceiver
import com.teldanex.fiveminuteyoga.utils.ReminderFuncs
import com.google.android.material.button.MaterialButton
import com.google.android.material.switchmaterial.SwitchMaterial
import com.leondzn.simpleanalogclock.SimpleAnalogClock

import java.util.Calendar

class SetReminderActivity : AppCompatActivity(),
    TimePickerDialog.OnTimeSetListener {

    lateinit var clock: SimpleAnalogClock
    lateinit var alarmToggle: SwitchMaterial
    lateinit var txtTime: TextView
    lateinit var chkSun: CheckBox
    lateinit var chkMon: CheckBox
    lateinit var chkTue: CheckBox
    lateinit var chkWed: CheckBox
    lateinit var chkThu: CheckBox
    lateinit var chkFri: CheckBox
    lateinit var chkSat: CheckBox
    private lateinit var mNotificationManager: NotificationManager
    var alarmManager: AlarmManager? = null
    var notifyPendingIntent: PendingIntent? = null
    /**
     * 1000 ms × 60 × 60 × 24 = 86,400,000 ms, the repeat period passed to setInexactRepeating.
     */
    val INTERVAL_ONE_DAY: Long = 1000L * 60 *60 * 24

    /**
     * The order matters: clock must be bound before initComponents calls clock.setTime, and
     * setDefaultValues runs before any listener exists, so setting isChecked there does not reach
     * setAlarmToggle while notifyPendingIntent is still null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_reminder)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = "Daily Reminder"
        clock = findViewById(R.id.clock)

        mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        initComponents()

        val notifyIntent = Intent(this, DailyAlarmReceiver::class.java)
        setDefaultValues()
        // turnAlarmOff cancels the alarm with this same object, so the request code and target
        // intent must stay the same for the cancel to match the alarm set in turnAlarmOn.
        notifyPendingIntent = PendingIntent.getBroadcast(
            this, ReminderFuncs.NOTIFICATION_ID, notifyIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager

        setClickListeners()

        // Schedules or cancels first, then saves the new switch state.
        alarmToggle.setOnCheckedChangeListener(
            CompoundButton.OnCheckedChangeListener(
                fun (buttonView, isChecked) {
                    setAlarmToggle(isChecked)
                    ReminderFuncs.setSPIsReminderSet(this, isChecked)
                }))

        ReminderFuncs.createNotificationChannel(mNotificationManager)
        setCheckChangeListeners()
    }

    /**
     * Makes the action bar's up arrow behave like the back button; returning true marks it as
     * handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * The button, the time text and the analog clock all open the same picker.
     */
    private fun setClickListeners() {
        findViewById<MaterialButton>(R.id.btnSelectTime).setOnClickListener{
            openTimePickerDialog()
        }
        txtTime.setOnClickListener{
            openTimePickerDialog()
        }
        clock.setOnClickListener{
            openTimePickerDialog()
        }
    }


    /**
     * Opens a 12-hour picker (the final false) prefilled with the saved time; the chosen time
     * comes back through onTimeSet because this activity is the listener.
     */
    private fun openTimePickerDialog() {
        val currHour = ReminderFuncs.getSPReminderHourOfDay(this)
        val currMin = ReminderFuncs.getSPReminderMinute(this)

        val timePicker = TimePickerDialog(
            this,
            this,
            currHour,
            currMin,
            false
        )

        timePicker.show()
    }

    private fun initComponents() {
        txtTime = findViewById(R.id.txtTime)
        alarmToggle = findViewById(R.id.switchReminder)
        chkSun = findViewById(R.id.chkSun)
        chkMon = findViewById(R.id.chkMon)
        chkTue = findViewById(R.id.chkTue)
        chkWed = findViewById(R.id.chkWed)
        chkThu = findViewById(R.id.chkThu)
        chkFri = findViewById(R.id.chkFri)
        chkSat = findViewById(R.id.chkSat)

        //Get Current hour and minute for displaying the initial time on clock and text
        val currHour = ReminderFuncs.getSPReminderHourOfDay(this)
        val currMin = ReminderFuncs.getSPReminderMinute(this)
        clock.setTime(currHour, currMin, 0)
        // Shows the saved time only while the reminder is on.
        if(!ReminderFuncs.getSPIsReminderSet(this)) {
            txtTime?.text = "ALARM OFF"
        } else {
            setTimeText(currHour, currMin)
        }
    }

    /**
     * Only ever checks boxes, never unchecks them, so unchecked days keep the layout's initial
     * state.
     */
    private fun setDefaultValues() {
        // If the reminder is set, restore the master switch and the saved days
        if(!ReminderFuncs.getSPIsReminderSet(this)){
            alarmToggle.isChecked = false
        } else {
            alarmToggle.isChecked = true
            if(ReminderFuncs.getSPReminderDay(this, "sun")) {
                chkSun.isChecked = true
            }
            if(ReminderFuncs.getSPReminderDay(this, "mon")) {
                chkMon.isChecked = true
            }
            if(ReminderFuncs.getSPReminderDay(this, "tue")) {
                chkTue.isChecked = true
            }
            if(ReminderFuncs.getSPReminderDay(this, "wed")) {
                chkWed.isChecked = true
            }
            if(ReminderFuncs.getSPReminderDay(this, "thu")) {
                chkThu.isChecked = true
            }
            if(ReminderFuncs.getSPReminderDay(this, "fri")) {
                chkFri.isChecked = true
            }
            if(ReminderFuncs.getSPReminderDay(this, "sat")) {
                chkSat.isChecked = true
            }
        }
    }

    /**
     * Called from every day listener. With makeOn true and the switch off, turning the switch on
     * fires its listener, which schedules the alarm and checks every day. With makeOn false, the
     * switch goes off only once all seven boxes are unchecked, which covers the box just cleared,
     * since the listener sees the new state.
     */
    private fun setToggleReminderOn(makeOn: Boolean) {
        // If one of the days turn it on, if master switch is off then master switch it on
        if(makeOn && !alarmToggle.isChecked) {
            alarmToggle.isChecked = true
        } else
        // if all of the days are turned off, the master switch turns off
        if(!chkSun.isChecked) {
            if(!chkMon.isChecked) {
                if(!chkTue.isChecked) {
                    if(!chkWed.isChecked) {
                        if(!chkThu.isChecked) {
                            if(!chkFri.isChecked) {
                                if(!chkSat.isChecked) {
                                    alarmToggle.isChecked = false
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Each listener updates the switch before saving its own day, under the keys setDefaultValues
     * reads back.
     */
    private fun setCheckChangeListeners() {
        chkSun.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener(fun (buttonView, isChecked) {
            setToggleReminderOn(isChecked)
            ReminderFuncs.setSPReminderDay(this, "sun", isChecked)
        }))

        chkMon.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener(fun (buttonView, isChecked) {
            setToggleReminderOn(isChecked)
            ReminderFuncs.setSPReminderDay(this, "mon", isChecked)
        }))

        chkTue.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener(fun (buttonView, isChecked) {
            setToggleReminderOn(isChecked)
            ReminderFuncs.setSPReminderDay(this, "tue", isChecked)
        }))

        chkWed.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener(fun (buttonView, isChecked) {
            setToggleReminderOn(isChecked)
            ReminderFuncs.setSPReminderDay(this, "wed", isChecked)
        }))

        chkThu.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener(fun (buttonView, isChecked) {
            setToggleReminderOn(isChecked)
            ReminderFuncs.setSPReminderDay(this, "thu", isChecked)
        }))

        chkFri.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener(fun (buttonView, isChecked) {
            setToggleReminderOn(isChecked)
            ReminderFuncs.setSPReminderDay(this, "fri", isChecked)
        }))

        chkSat.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener(fun (buttonView, isChecked) {
            setToggleReminderOn(isChecked)
            ReminderFuncs.setSPReminderDay(this, "sat", isChecked)
        }))
    }

    /**
     * On the on path, the text is rebuilt from the saved time. On the off path, checkAll(false)
     * fires each day listener, and the last one to clear finds the switch already off, so no
     * further listener runs.
     */
    private fun setAlarmToggle(isChecked: Boolean) {
        val txt = if(isChecked) {
            val msg = turnAlarmOn()!!
            val hourOfDay = ReminderFuncs.getSPReminderHourOfDay(this)
            val minute = ReminderFuncs.getSPReminderMinute(this)
            setTimeText(hourOfDay, minute)
            msg
        } else {
            val msg = turnAlarmOff()!!
            checkAll(false)
            txtTime.text = "REMINDER OFF"
            msg
        }
        Toast.makeText(this, txt, Toast.LENGTH_SHORT).show()
    }

    /**
     * Clears every notification this app has posted, cancels the repeating alarm if the
     * AlarmManager was obtained, and disables the boot receiver. DONT_KILL_APP keeps the process
     * alive while the component state changes.
     */
    private fun turnAlarmOff(): String? {
        mNotificationManager.cancelAll()

        if (alarmManager != null) {
            alarmManager!!.cancel(notifyPendingIntent)
        }


        // Disable MyBootReceiver so that it doesn't automatically restart the
        // alarm when the device is rebooted.
        val receiver = ComponentName(this, MyBootReceiver::class.java)
        packageManager.setComponentEnabledSetting(
            receiver,
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        )

        return "Alarm Off"
    }

    /**
     * Example: saved time 07:30 and current time 09:00 gives today at 07:30:00, which is before
     * now, so 24 hours are added and the first alarm falls tomorrow at 07:30. With an inexact
     * repeating alarm, the system may shift each delivery to batch it with other alarms.
     */
    private fun turnAlarmOn(): String? {
        val repeatInterval: Long = INTERVAL_ONE_DAY
        // Set the alarm to start at the saved reminder time, moved to tomorrow if it has passed
        val calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = ReminderFuncs.getSPReminderHourOfDay(this)
        calendar[Calendar.MINUTE] = ReminderFuncs.getSPReminderMinute(this)
        calendar[Calendar.SECOND] = 0
        if(calendar.before(Calendar.getInstance())){
            calendar.add(Calendar.HOUR_OF_DAY,24);
        }


        if (alarmManager != null) {
            alarmManager!!.setInexactRepeating(
                AlarmManager.RTC_WAKEUP,
                calendar.timeInMillis, repeatInterval, notifyPendingIntent
            )
        }



        // Enable MyBootReceiver to automatically restart the alarm when the
        // device is rebooted.
        val receiver = ComponentName(this, MyBootReceiver::class.java)
        packageManager.setComponentEnabledSetting(
            receiver,
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP
        )

        // Each checkbox listener then runs with the switch already on, so it only saves its day.
        checkAll(true)
        return "Alarm On"
    }

    /**
     * Setting each box fires that day's listener, which saves the day and may change the master
     * switch.
     */
    private fun checkAll(isTrue: Boolean) {
        chkSun.isChecked = isTrue
        chkMon.isChecked = isTrue
        chkTue.isChecked = isTrue
        chkWed.isChecked = isTrue
        chkThu.isChecked = isTrue
        chkFri.isChecked = isTrue
        chkSat.isChecked = isTrue
    }

    /**
     * The time is saved before the alarm is re-armed because turnAlarmOn reads it back from
     * preferences.
     */
    override fun onTimeSet(view: TimePicker, hourOfDay: Int, minute: Int) {
        //Update the clock for the new time
        clock.setTime(hourOfDay, minute, 0)

        //Set the SP to the new time
        ReminderFuncs.setSPReminderHourOfDay(this, hourOfDay)
        ReminderFuncs.setSPReminderMinute(this, minute)

        //Basically Reset Alarm Manager with updated information
        turnAlarmOff()
        // Setting isChecked to true on a switch that is already checked fires no listener, so the
        // already-on case calls setAlarmToggle directly. Either way, choosing a time leaves the
        // reminder on.
        if(!alarmToggle.isChecked) {
            alarmToggle.isChecked = true
        } else {
            setAlarmToggle(true)
        }

        //Set the text
        setTimeText(hourOfDay, minute)
    }

    /**
     * Converts a 0–23 hour to a 12-hour display with a zero-padded hour and minute: 0 and 5 give
     * "12:05 AM", 9 gives "09:05 AM", 12 gives "12:05 PM", and 17 gives 17 % 12 = 5, so "05:05
     * PM".
     */
    private fun setTimeText(hourOfDay: Int, minute: Int) {
        //Set the clock text string using the new hours and min
        if(hourOfDay < 12) {
            if(hourOfDay == 0) {
                txtTime?.text = "12:" + String.format("%02d", minute) + " AM"
            } else {
                txtTime?.text = String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute) + " AM"
            }
        } else {
            if(hourOfDay == 12) {
                txtTime?.text = "12:" + String.format("%02d", minute) + " PM"
            } else {
                txtTime?.text = String.format("%02d", hourOfDay % 12) + ":" + String.format("%02d", minute) + " PM"
            }
        }
    }

}
