/*
 * Gathers app-wide helpers as stateless functions on one singleton: a connectivity check, intents
 * for feedback mail, sharing, rating and store links, simple dialogs, and getters and setters over
 * SharedPreferences. The three Material dialogs route their positive buttons to feedback, shareApp
 * and rateApp, so those intent helpers can run directly or from a dialog. Saved state lives in
 * three preference files: one for the purchase flag, one for the rating flag, and
 * workoutPreference, which holds the onboarding flag together with workout timing, audio toggles,
 * locale and the stored key string. Each getter supplies a default when its key is absent, so
 * callers need no setup order.
 */
package com.teldanex.fiveminuteyoga.utils

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ResolveInfo
import android.net.ConnectivityManager
import android.net.Uri
import androidx.core.os.ConfigurationCompat
import com.teldanex.fiveminuteyoga.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.util.Locale

object Funcs {
    /**
     * Asks ConnectivityManager for the active network and returns true only when one exists and
     * reports connected or connecting; with no active network the info is null and the result is
     * false.
     */
    fun hasNetworkConnection(cxt: Context): Boolean {
        var hasConnection = false
        var networkInfo = (cxt.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        if (networkInfo != null && networkInfo.isConnectedOrConnecting) {
            hasConnection = true
        } else {
            hasConnection = false
        }
        return hasConnection
    }

    /**
     * Builds a plain-text send intent to the developer address from resources, with the app name
     * in the subject and a body that starts with "Version:" plus the installed versionName, then a
     * newline, a tab and the feedback text.
     */
    fun feedback(cxt: Context) {
        try {
            val pm = cxt.packageManager
            val info = pm.getPackageInfo(cxt.packageName, 0)
            val version = info.versionName
            var emailIntent = Intent(Intent.ACTION_SEND)
            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(cxt.resources.getString(R.string.email_address_developer)))
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "${cxt.resources.getString(R.string.email_subject_feedback)} ${cxt.resources.getString(R.string.app_name)}")
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Version:$version\n\t${cxt.resources.getString(R.string.email_message_feedback)}")
            emailIntent.type = "text/plain"
            // Lists every activity that can handle the intent and pins it to a mail client whose
            // package ends in .gm or whose class name contains gmail; the loop keeps the last
            // match, and with none the intent stays implicit and the system picks a handler.
            val resInfo = pm.queryIntentActivities(emailIntent, 0)
            var best: ResolveInfo? = null
            for (info in resInfo)
                if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail"))
                    best = info
            if (best != null)
                emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name)
            cxt.startActivity(emailIntent)
        } catch (e: Exception) {
        }

    }

    fun shareApp(cxt: Context) {
        // The store link is built from this app's own package name, so it follows whatever package
        // the app is installed as.
        val text = "Hi, I recommend ${cxt.resources.getString(R.string.app_name)} Workout App available on Play Store. This Application helps me to achieve better results at home! You can download the App here :  https://play.google.com/store/apps/details?id=${cxt.packageName}"
        val share = Intent(Intent.ACTION_SEND)
        share.type = "text/plain"
        share.putExtra(Intent.EXTRA_SUBJECT, "${cxt.resources.getString(R.string.app_name)} Android App")
        share.putExtra(Intent.EXTRA_TEXT, text)
        // The chooser makes the system ask which app to share with each time instead of using a
        // remembered default.
        cxt.startActivity(Intent.createChooser(share, "Share ${cxt.resources.getString(R.string.app_name)} with:"))
    }

    /**
     * Keeps the purchase flag in its own preference file; a null argument throws at the !! before
     * anything is written.
     */
    fun setSPrefIsInappPurchased(cxt:Context,isPurchased:Boolean?){
        cxt.getSharedPreferences("InappBillingPreference", Context.MODE_PRIVATE).edit().apply{
            putBoolean("isPurchased",isPurchased!!)
        }.commit()
    }
    fun getSPrefIsInappPurchased(cxt:Context):Boolean{
        val pref = cxt.getSharedPreferences("InappBillingPreference", Context.MODE_PRIVATE)
        return pref.getBoolean("isPurchased",false)
    }

    /**
     * Only ever sets the flag to true; the key lives in the same workoutPreference file as the
     * workout settings, so clearing that file resets onboarding too.
     */
    fun setSPrefIsOnboardingShown(cxt:Context){
        cxt.getSharedPreferences("workoutPreference", Context.MODE_PRIVATE).edit().apply {
            putBoolean("isOnboarded",true)
        }.commit()
    }
    fun getSPrefIsOnboardingShown(cxt:Context):Boolean{
        val pref = cxt.getSharedPreferences("workoutPreference", Context.MODE_PRIVATE)
        return pref.getBoolean("isOnboarded",false)
    }

    /**
     * The given text becomes the dialog title, not its body, and Close only dismisses.
     */
    fun showMessageDialog(cxt: Context?, mMessage: String?) {
        val alertDialogBuilder = AlertDialog.Builder(cxt)
        alertDialogBuilder.setTitle(mMessage)
        alertDialogBuilder.setIcon(R.mipmap.ic_launcher)
        alertDialogBuilder.setPositiveButton("Close", { _, _ -> })
        alertDialogBuilder.create().show()
    }
    /**
     * Send Feedback runs feedback with the same context; Cancel only dismisses.
     */
    fun showFeedbackDialog(cxt: Context, title: String?, message: String?) {
        val alertDialog = MaterialAlertDialogBuilder(cxt)
                .setTitle(title)
                .setMessage(message)
                .setIcon(R.mipmap.ic_launcher)
                .setPositiveButton("Send Feedback", { dialog, id -> feedback(cxt) })
                .setNegativeButton("Cancel", { dialog, id -> })
        alertDialog.show()
    }

    /**
     * Share this App runs shareApp with the same context; Cancel only dismisses.
     */
    fun showSharingDialog(cxt: Context, title: String?, message: String?) {
        val alertDialog = MaterialAlertDialogBuilder(cxt)
                .setTitle(title)
                .setMessage(message)
                .setIcon(R.mipmap.ic_launcher)
                .setPositiveButton("Share this App", { dialog, id -> shareApp(cxt) })
                .setNegativeButton("Cancel", { dialog, id -> })
        alertDialog.show()
    }

    /**
     * Rate App runs rateApp with the same context; Cancel only dismisses.
     */
    fun showRatingDialog(cxt: Context, title: String?, message: String?) {
        val alertDialog = MaterialAlertDialogBuilder(cxt)
                .setTitle(title)
                .setMessage(message)
                .setIcon(R.mipmap.ic_launcher)
                .setPositiveButton("Rate App", { dialog, id -> rateApp(cxt) })
                .setNegativeButton("Cancel", { dialog, id -> })
        alertDialog.show()
    }
    /**
     * Tries the store app through the market scheme and, if no activity handles it, retries with
     * the store's web page; the rated flag is written only after one of them starts, so if the
     * fallback also throws, isRatedApp keeps returning false.
     */
    fun rateApp(cxt: Context) {
        try {
            cxt.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + cxt.packageName)))
        } catch (anfe: ActivityNotFoundException) {
            cxt.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + cxt.packageName)))
        }
        setSharedPrefRatedApp(cxt)
    }
    /**
     * False until rateApp has once started a store activity.
     */
    fun isRatedApp(cxt: Context): Boolean {
        val mSharedPreferences = cxt.getSharedPreferences("ratingPreference", Context.MODE_PRIVATE)
        return mSharedPreferences.getBoolean("isRated", false)
    }
    private fun setSharedPrefRatedApp(cxt: Context) {
        val mSharedPreferences = cxt.getSharedPreferences("ratingPreference", Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = mSharedPreferences.edit()
        editor.putBoolean("isRated", true)
        editor.commit()
    }

    /**
     * Defaults to 30 when never set.
     */
    fun getSPWorkoutPeriod(cxt: Context): Int {
        val mSharedPreferences = cxt.getSharedPreferences(SP_NAME_WORKOUT, Context.MODE_PRIVATE)
        return mSharedPreferences.getInt("workoutPeriod", 30)
    }

    /**
     * commit writes synchronously on the calling thread, and its boolean result is ignored.
     */
    fun setSPWorkoutPeriod(cxt: Context, value: Int) {
        val mSharedPreferences = cxt.getSharedPreferences(SP_NAME_WORKOUT, Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = mSharedPreferences.edit()
        editor.putInt("workoutPeriod", value)
        editor.commit()
    }

    /**
     * Defaults to 10 when never set.
     */
    fun getSPRestPeriod(cxt: Context): Int {
        val mSharedPreferences = cxt.getSharedPreferences(SP_NAME_WORKOUT, Context.MODE_PRIVATE)
        return mSharedPreferences.getInt("restPeriod", 10)
    }

    fun setSPRestPeriod(cxt: Context, value: Int) {
        val mSharedPreferences = cxt.getSharedPreferences(SP_NAME_WORKOUT, Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = mSharedPreferences.edit()
        editor.putInt("restPeriod", value)
        editor.commit()
    }

    /**
     * On by default; the key spelling isTTSON is shared with setSPTTSOn and must stay identical in
     * both.
     */
    fun isTTSOn(cxt: Context): Boolean {
        val mSharedPreferences = cxt.getSharedPreferences(SP_NAME_WORKOUT, Context.MODE_PRIVATE)
        return mSharedPreferences.getBoolean("isTTSON", true)
    }

    /**
     * A null argument throws at the !! before anything is written.
     */
    fun setSPTTSOn(cxt: Context, `val`: Boolean?) {
        val mSharedPreferences = cxt.getSharedPreferences(SP_NAME_WORKOUT, Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = mSharedPreferences.edit()
        editor.putBoolean("isTTSON", `val`!!)
        editor.commit()
    }

    /**
     * On by default until setSPMusicOn stores a value.
     */
    fun isMusicOn(cxt: Context): Boolean {
        val mSharedPreferences = cxt.getSharedPreferences(SP_NAME_WORKOUT, Context.MODE_PRIVATE)
        return mSharedPreferences.getBoolean("isMusicOn", true)
    }

    fun setSPMusicOn(cxt: Context, `val`: Boolean?) {
        val mSharedPreferences = cxt.getSharedPreferences(SP_NAME_WORKOUT, Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = mSharedPreferences.edit()
        editor.putBoolean("isMusicOn", `val`!!)
        editor.commit()
    }

    /**
     * With nothing saved, falls back to the language of the first device locale, so a device set
     * to en-US returns en; a saved value wins once setSPLocaleLangAndCountry has run.
     */
    fun getSPLocaleLang(cxt: Context): String? {
        val locale: Locale? = ConfigurationCompat.getLocales(cxt.resources.configuration).get(0)
        val mSharedPreferences = cxt.getSharedPreferences(SP_NAME_WORKOUT, Context.MODE_PRIVATE)
        return mSharedPreferences.getString("localeLang", locale?.language)
    }

    /**
     * Both keys go out in one commit so language and country change together; passing null for
     * either removes that key, and its getter falls back to the device locale again.
     */
    fun setSPLocaleLangAndCountry(cxt: Context, language: String?, country: String?) {
        val mSharedPreferences = cxt.getSharedPreferences(SP_NAME_WORKOUT, Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = mSharedPreferences.edit()
        editor.putString("localeLang", language)
        editor.putString("localeCountry", country)
        editor.commit()
    }

    /**
     * With nothing saved, returns the first device locale's country, so en-US gives US.
     */
    fun getSPLocaleCountry(cxt: Context): String? {
        val locale = ConfigurationCompat.getLocales(cxt.resources.configuration).get(0)
        val mSharedPreferences = cxt.getSharedPreferences(SP_NAME_WORKOUT, Context.MODE_PRIVATE)
        return mSharedPreferences.getString("localeCountry", locale?.country)
    }

    /**
     * Uses apply, so unlike the other setters the disk write happens asynchronously and the call
     * returns at once; a getter called right after still sees the new value in memory.
     */
    fun setPreferenceYoutubekey(mContext: Context, name: String?) {
        val sharedPref = mContext.getSharedPreferences(SP_NAME_WORKOUT, Context.MODE_PRIVATE)
        val editPref = sharedPref.edit()
        editPref.putString(PREFS_YOUTUBE_KEY, name)
        editPref.apply()
    }

    /**
     * Returns an empty string rather than null when nothing was saved.
     */
    fun getPreferenceYoutubekey(mContext: Context): String? {
        val sharedPref = mContext.getSharedPreferences(SP_NAME_WORKOUT, Context.MODE_PRIVATE)
        return sharedPref.getString(PREFS_YOUTUBE_KEY, "")
    }

    /**
     * Opens the web store page for the given package ID directly, with no market-scheme attempt or
     * fallback as in rateApp.
     */
    fun openGPlayAppLink(cxt: Context, packageId: String) {
        cxt.startActivity(Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=$packageId")))
    }
    /**
     * Shared by the onboarding flag and every workout, audio, locale and key setting above.
     */
    private const val SP_NAME_WORKOUT = "workoutPreference"
    const val PREFS_YOUTUBE_KEY = "youtubekey"
}
