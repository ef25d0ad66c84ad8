/*
 * Tests the Settings tab. It covers the workout and rest period lists, the TTS and music switches,
 * the language list fed by the TTS engine and the test voice. It also checks the rows that launch
 * other screens or intents. EngineWithLanguages gives the engine one available language, so the
 * list has an entry once the engine reports ready. Settings are read back through Funcs and
 * through the screens that use them.
 */
package com.teldanex.fiveminuteyoga.ui.settings

import android.content.Intent
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.*
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.teldanex.fiveminuteyoga.*
import com.teldanex.fiveminuteyoga.utils.Funcs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.*
import org.robolectric.shadows.*
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {
    /** An engine with one language; Robolectric's lists none. */
    @Implements(TextToSpeech::class)
    class EngineWithLanguages : ShadowTextToSpeech() {
        @Implementation
        protected fun getAvailableLanguages(): Set<Locale> = setOf(Locale.CANADA_FRENCH)
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set by openPreferences, which each test must call before anything else.
     */
    private lateinit var main: MainActivity

    /**
     * Builds MainActivity, selects the Settings tab and drains the looper so the fragment's views
     * exist.
     */
    private fun openPreferences() {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.bottom_nav_view).selectedItemId = R.id.nav_settings
        shadowOf(Looper.getMainLooper()).idle()
    }
    /**
     * Returns the newest dialog if it is an AlertDialog, else null, so a dialog left from an
     * earlier tap can still be returned.
     */
    private fun tap(id: Int): AlertDialog? {
        main.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowDialog.getLatestDialog() as? AlertDialog
    }
    private fun texts(vararg ids: Int) = ids.map { main.findViewById<TextView>(it).text.toString() }
    /**
     * An engine stays uninitialised until this reports success on the most recently created one.
     */
    private fun engineReady() = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)

    @Test
    @Config(shadows = [EngineWithLanguages::class])
    fun preferencesAreSavedUsedAndOpenTheirScreens() {
        openPreferences()
        val listEngine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        assertEquals(0, tap(R.id.txtTTSSelectLanguage)!!.listView.adapter.count) // engine not ready yet
        engineReady()
        assertEquals(listOf("30 Sec", "10 Sec"), texts(R.id.txtWorkoutPeriod, R.id.txtRestPeriod))
        // Row 4 of the workout list and row 1 of the rest list give the 40 and 15 checked next.
        shadowOf(tap(R.id.txtWorkoutPeriod)!!.listView).performItemClick(4)
        shadowOf(tap(R.id.txtRestPeriod)!!.listView).performItemClick(1)
        assertEquals(listOf(40, 15), listOf(Funcs.getSPWorkoutPeriod(app), Funcs.getSPRestPeriod(app)))
        assertEquals(listOf("40 Sec", "15 Sec"), texts(R.id.txtWorkoutPeriod, R.id.txtRestPeriod))
        // The saved periods reach the screens that use them: 40 s becomes 40000 ms, and 15 s
        // becomes a progress bar max of 15000.
        assertEquals(40000, Robolectric.buildActivity(DoWorkoutActivity::class.java).create().get().durationMillis)
        assertEquals(15000, Robolectric.buildActivity(BreakActivity::class.java).setup().get().findViewById<ProgressBar>(R.id.progressBar).max)

        // One tap on each switch leaves both settings off.
        tap(R.id.switchTTS)
        tap(R.id.switchMusic)
        assertEquals(listOf(false, false), listOf(Funcs.isTTSOn(app), Funcs.isMusicOn(app)))

        val languages = tap(R.id.txtTTSSelectLanguage)!!
        // The entry is the locale's display name, with the country after a dash.
        assertEquals("French - Canada", languages.listView.adapter.getItem(0))
        shadowOf(languages.listView).performItemClick(0)
        assertEquals(listOf("fr", "CA"), listOf(Funcs.getSPLocaleLang(app), Funcs.getSPLocaleCountry(app)))
        // Marks the locale as available so that the new engine can take it as its language.
        ShadowTextToSpeech.addLanguageAvailability(Locale.CANADA_FRENCH)
        tap(R.id.txtTTSTest)
        assertTrue(listEngine.isShutdown) // each test tap replaces the engine before
        engineReady()
        val voice = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        assertEquals(listOf("Hello this is test voice.", Locale.CANADA_FRENCH), listOf(voice.lastSpokenText, voice.currentLanguage))

        val opened = listOf(R.id.txtTTSDownload, R.id.txtTTSSelectEngine, R.id.txtTTSSettings, R.id.txtBtnRemoveAds,
            R.id.txtBtnPrivacy, R.id.txtBtnFeedback, R.id.txtBtnShare, R.id.txtBtnOurApps).map {
            tap(it)
            // Names each launched intent by its component's short name, else by its data URI
            // scheme, else by its action.
            shadowOf(main).nextStartedActivity.run { component?.shortClassName ?: data?.scheme ?: action }
        }
        val tts = "com.android.settings.TTS_SETTINGS"
        // Engine selection and TTS settings both open the system TTS settings action. Download
        // opens a market link, privacy an https page, feedback a send and share a chooser.
        assertEquals(listOf("market", tts, tts, ".PurchaseActivity", "https", Intent.ACTION_SEND, Intent.ACTION_CHOOSER, ".OurAppsActivity"), opened)
    }

    @Test
    fun periodListsPreselectTheSavedValueOrElseTheSecondEntry() {
        openPreferences()
        // Dismisses the dialog before reading its checked row so that the next tap's dialog is a
        // new one.
        val preselected = { id: Int -> tap(id)!!.run { dismiss(); listView.checkedItemPosition } }
        val workout = listOf(45, 22).map { Funcs.setSPWorkoutPeriod(app, it); preselected(R.id.txtWorkoutPeriod) }
        val rest = listOf(30, 12).map { Funcs.setSPRestPeriod(app, it); preselected(R.id.txtRestPeriod) }
        // Saved values 45 and 30 preselect rows 5 and 4. Values 22 and 12 are not in the lists, so
        // both fall back to row 1.
        assertEquals(listOf(5, 1, 4, 1), workout + rest)
    }
}
