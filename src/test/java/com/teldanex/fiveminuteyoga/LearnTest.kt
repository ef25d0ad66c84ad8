/*
 * Covers the Learn tab, the pose overview and the video screen under Robolectric, using a few
 * shared helpers. `configFile` writes a temporary properties file and points the
 * `FirebaseRemoteConfig.SOURCE_PROPERTY` system property at it, so the overview's fetch reads that
 * file. When the property is not set, the tests expect the fetch to fail. `overview` stores an
 * optional key, opens the Learn tab, taps row 3 and builds the overview screen from the started
 * intent. `video` starts the video screen directly with a stored key. Every test idles the main
 * looper before asserting, so posted work has run.
 */
package com.teldanex.fiveminuteyoga

import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.AnimationDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.teldanex.fiveminuteyoga.utils.Funcs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

/** The Learn tab, the pose overview with its Remote Config fetch and the pose video. */
@RunWith(RobolectricTestRunner::class)
class LearnTest {
    private val ctx get() = RuntimeEnvironment.getApplication()

    @After
    fun clearConfigSource() {
        // The system property is shared by the whole JVM, so clearing it keeps one test's config
        // source from reaching a later test that expects the fetch to fail.
        System.clearProperty(FirebaseRemoteConfig.SOURCE_PROPERTY)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun configFile(text: String) {
        // `deleteOnExit` removes the file only when the JVM exits, so each call leaves a new file
        // behind until then.
        val f = File.createTempFile("remoteconfig", ".properties").apply { deleteOnExit(); writeText(text) }
        System.setProperty(FirebaseRemoteConfig.SOURCE_PROPERTY, f.path)
    }

    private fun learnTab(): Pair<MainActivity, RecyclerView> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.nav_learn).performClick()
        idle()
        return main to main.findViewById(R.id.list)
    }

    // Taps the fourth pose of the Learn tab and opens the overview it asks for.
    private fun overview(key: String?): LearnOverviewActivity {
        // A null key leaves whatever key is already stored.
        if (key != null) Funcs.setPreferenceYoutubekey(ctx, key)
        val (main, list) = learnTab()
        list.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        val i = shadowOf(main).nextStartedActivity
        // Idling after setup lets the fetch callback and any other posted work finish before the
        // caller checks the Start button.
        return Robolectric.buildActivity(LearnOverviewActivity::class.java, i).setup().get().also { idle() }
    }

    private fun video(key: String): FullscreenVideoActivity {
        Funcs.setPreferenceYoutubekey(ctx, key)
        val i = Intent(ctx, FullscreenVideoActivity::class.java).putExtra("video_id", "wdln9qWYloU")
        return Robolectric.buildActivity(FullscreenVideoActivity::class.java, i).setup().get()
    }

    @Test
    fun learnTabListsPosesAndOpensTheTappedOne() {
        val (main, list) = learnTab()
        // The Learn list has 54 poses. Row 3 shows the Sanskrit name over the English one.
        assertEquals(54, list.adapter!!.itemCount)
        val row = list.findViewHolderForAdapterPosition(3)!!.itemView
        assertEquals("Adho Mukha Svanasana", row.findViewById<TextView>(R.id.txtPoseName).text)
        assertEquals("Downward Facing Dog Pose", row.findViewById<TextView>(R.id.txtName).text)
        assertNotNull(row.findViewById<ImageView>(R.id.mBanner).drawable)
        row.performClick()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(LearnOverviewActivity::class.java.name, next.component!!.className)
        assertEquals(3, next.getIntExtra("pos", -1))
        assertEquals("Downward Facing Dog Pose", next.getStringExtra("name"))
        assertEquals("Adho Mukha Svanasana", next.getStringExtra("title"))
    }

    @Test
    fun overviewFetchesTheKeyAndStartOpensThePoseVideo() {
        // The fetch is expected to return this `youtube_dev_key` value, store it in preferences
        // and enable Start.
        configFile("youtube_dev_key=AIzaFromConsole\n")
        val a = overview(null)
        assertEquals("Adho Mukha Svanasana", a.findViewById<TextView>(R.id.txtTitle).text)
        assertEquals("Downward Facing Dog Pose", a.findViewById<TextView>(R.id.txtName).text)
        assertTrue((a.findViewById<ImageView>(R.id.mAvatarr).drawable as AnimationDrawable).isRunning)
        assertEquals("Learn Yoga", a.supportActionBar!!.title)
        assertEquals("AIzaFromConsole", Funcs.getPreferenceYoutubekey(a))
        val start = a.findViewById<Button>(R.id.mBtnStart)
        assertTrue(start.isEnabled)
        start.performClick()
        val next = shadowOf(a).nextStartedActivity
        assertEquals(FullscreenVideoActivity::class.java.name, next.component!!.className)
        assertEquals("Downward Facing Dog Pose", next.getStringExtra("title"))
        assertEquals("Adho Mukha Svanasana", next.getStringExtra("description"))
        // The video id comes from the pose at position 3, not from the config.
        assertEquals("ayRU3ecmPbI", next.getStringExtra("video_id"))
        shadowOf(a).clickMenuItem(android.R.id.home)
        assertTrue(a.isFinishing)
    }

    @Test
    fun failedFetchEnablesStartOnlyWithAStoredKeyLongerThanFive() {
        // Without a config file the fetch fails, and Start then depends only on the stored key: no
        // key or 5 characters keep it disabled, and 6 characters enable it.
        assertFalse(overview(null).findViewById<Button>(R.id.mBtnStart).isEnabled)
        assertFalse(overview("12345").findViewById<Button>(R.id.mBtnStart).isEnabled)
        assertTrue(overview("123456").findViewById<Button>(R.id.mBtnStart).isEnabled)
    }

    @Test
    fun videoPlaysTogglesFullscreenAndFinishes() {
        configFile("youtube_dev_key=AIzaFromConsole\n")
        val o = overview(null)
        o.findViewById<Button>(R.id.mBtnStart).performClick()
        val c = Robolectric.buildActivity(FullscreenVideoActivity::class.java, shadowOf(o).nextStartedActivity).setup()
        val a = c.get()
        assertEquals("Downward Facing Dog Pose", a.findViewById<TextView>(R.id.txtVideoTitle).text)
        assertEquals("Adho Mukha Svanasana", a.findViewById<TextView>(R.id.txtVideoDesc).text)
        val time = a.findViewById<TextView>(R.id.txtTime)
        // Two seconds of looper time move the elapsed part to 00:02, while the total stays 00:00.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals("00:02/00:00", time.text.toString())
        val full = a.findViewById<Button>(R.id.fullscreen_button)
        val other = a.findViewById<View>(R.id.other_views)
        val player = a.findViewById<View>(R.id.player)
        assertTrue(full.isEnabled)
        full.performClick()
        assertEquals(View.GONE, other.visibility)
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, player.layoutParams.height)
        full.performClick()
        assertEquals(View.VISIBLE, other.visibility)
        // A change to landscape orientation rebuilds the layout with a horizontal outer
        // `LinearLayout`.
        c.configurationChange(Configuration(a.resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE })
        assertEquals(LinearLayout.HORIZONTAL, a.findViewById<LinearLayout>(R.id.layout).orientation)
        // The playback listener is private, so it is read by reflection to send pause and play
        // events as the player would.
        val events = FullscreenVideoActivity::class.java.getDeclaredField("playbackEventListener")
            .apply { isAccessible = true }.get(a) as YouTubePlayer.PlaybackEventListener
        events.onPaused()
        // While paused, two more seconds leave the time text unchanged.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals("00:02/00:00", time.text.toString())
        events.onPlaying()
        a.onVideoEnded()
        assertTrue(a.isFinishing)
        val shown = time.text.toString()
        c.pause().stop().destroy()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(shown, time.text.toString()) // the time text stops with the screen
    }

    /**
     * Collects the text of every `TextView` under `v`, depth-first, so a snackbar's message can be
     * found anywhere in the window.
     */
    private fun texts(v: View): List<String> = if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.text?.toString())

    @Test
    fun videoWithoutAKeyShowsTheSnackbarAndBackFinishes() {
        // An empty key and a one-character key both show the connection snackbar and leave
        // fullscreen disabled.
        for (key in listOf("", "x")) {
            val a = video(key)
            idle()
            assertTrue(texts(a.window.decorView).contains("Please check your Internet Connection"))
            assertFalse(a.findViewById<Button>(R.id.fullscreen_button).isEnabled)
            a.findViewById<View>(R.id.btnBack).performClick()
            assertTrue(a.isFinishing)
        }
    }

    @Test
    fun initFailureRetriesOnlyWhenTheUserCanFixIt() {
        // A blank key fails initialization with DEVELOPER_KEY_INVALID. The recovery base class
        // shows that as a toast, because it is not a user-recoverable error.
        val a = video("  ")
        val full = a.findViewById<Button>(R.id.fullscreen_button)
        assertTrue(ShadowToast.getTextOfLatestToast().contains("DEVELOPER_KEY_INVALID"))
        assertFalse(full.isEnabled)
        Funcs.setPreferenceYoutubekey(a, "AIzaStored")
        // SERVICE_MISSING is user-recoverable, so the base class shows the service's error dialog
        // instead of a toast.
        a.onInitializationFailure(a.findViewById<YouTubePlayerView>(R.id.player), YouTubeInitializationResult.SERVICE_MISSING)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        // After the positive button and an idle, the player starts again with the key stored just
        // before, which enables fullscreen.
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(full.isEnabled)
    }
}
