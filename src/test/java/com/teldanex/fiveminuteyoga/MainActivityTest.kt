/*
 * Drives the main screen under Robolectric: bottom tabs, drawer entries, Back handling, the rate
 * prompt, home banners and the screens they open. The helpers share one pattern: act through a
 * click or a lifecycle call, then idle the main looper so posted work finishes before checking
 * anything. `dest` reads the navigation controller's current destination, and `started` takes the
 * next recorded started intent. `latest` returns the newest dialog as an AppCompat `AlertDialog`.
 * `settle` steps the drawer animation so open and closed states can be checked.
 */
package com.teldanex.fiveminuteyoga

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.navigation.NavigationView
import com.teldanex.fiveminuteyoga.utils.Funcs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().also { idle() }
    private fun MainActivity.dest() = findNavController(R.id.nav_host_fragment).currentDestination!!.id
    /**
     * `nextStartedActivity` removes the intent it returns, so repeated calls walk through the
     * started intents in order, and return null once none are left.
     */
    private fun MainActivity.started() = shadowOf(this).nextStartedActivity
    /**
     * Collects every text shown under a view, depth-first. Buttons are included because they are
     * `TextView`s.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
    private fun latest() = ShadowDialog.getLatestDialog() as AlertDialog?
    private fun AlertDialog.title() = findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()

    /** Runs the drawer's slide to its end, as frames drawn one after another do. */
    private fun settle(dl: DrawerLayout) = repeat(40) { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); dl.computeScroll() }

    /** Opens the drawer with the toolbar's drawer button and picks an entry as a tap on it does. */
    private fun MainActivity.drawer(item: Int): Boolean {
        val tb = findViewById<Toolbar>(R.id.toolbar)
        (0 until tb.childCount).map { tb.getChildAt(it) }.first { it is ImageButton }.performClick()
        val dl = findViewById<DrawerLayout>(R.id.drawer_layout)
        settle(dl)
        assertTrue(dl.isDrawerOpen(GravityCompat.START))
        findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0)
        settle(dl)
        // Returns true only if the drawer is still open, so a false result means the entry closed
        // it.
        return dl.isDrawerOpen(GravityCompat.START)
    }

    private fun MainActivity.banner(pos: Int) {
        val rv = findViewById<RecyclerView>(R.id.list)
        // Scrolling first makes sure a view holder exists for the position before it is clicked.
        rv.scrollToPosition(pos); idle()
        rv.findViewHolderForAdapterPosition(pos)!!.itemView.performClick(); idle()
    }

    @Test
    fun homeFirstThenEachTabSwapsFragmentBannerAndTitle() {
        val a = start().get()
        val img = a.findViewById<ImageView>(R.id.imgTopbar)
        val bar = a.findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)
        // Each bottom tab is paired with the banner drawable and collapsing title it should show.
        val tabs = listOf(
            Triple(R.id.nav_practice, R.drawable.banner_topbar1, "Workouts"),
            Triple(R.id.nav_learn, R.drawable.banner_topbar3, "Learn Yoga"),
            Triple(R.id.nav_profile, R.drawable.banner_topbar5, "My Progress"),
            Triple(R.id.nav_settings, R.drawable.banner_topbar4, "Preferences"),
            Triple(R.id.nav_home, R.drawable.banner_topbar2, "5 Minute Yoga"))
        // The list starts with home, so the state at launch is checked before any click. Clicking
        // home while already on it is skipped.
        for ((tab, banner, title) in listOf(tabs.last()) + tabs) {
            if (tab != R.id.nav_home || a.dest() != R.id.nav_home) a.findViewById<View>(tab).performClick()
            idle()
            assertEquals(tab, a.dest())
            assertEquals(banner, shadowOf(img.drawable).createdFromResId)
            assertEquals(title, bar.title)
        }
    }

    @Test
    fun drawerEntriesSelectTabsOrOpenScreensAndClose() {
        val a = start().get()
        // A drawer entry for a tab selects that tab and closes the drawer.
        assertFalse(a.drawer(R.id.nav_learn))
        assertEquals(R.id.nav_learn, a.dest())
        assertEquals("Learn Yoga", a.findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).title)
        // These four entries each start a separate screen, and the drawer closes after each one.
        for ((item, screen) in listOf(R.id.nav_purchase to PurchaseActivity::class, R.id.nav_reminder to SetReminderActivity::class,
                R.id.nav_motivation to AffirmaionsActivity::class, R.id.nav_our_apps to OurAppsActivity::class)) {
            assertFalse(a.drawer(item))
            assertEquals(screen.java.name, a.started().component!!.className)
        }
        assertFalse(a.drawer(R.id.nav_share))
        // Share goes through a chooser, feedback sends directly and privacy views an https link.
        assertEquals(Intent.ACTION_CHOOSER, a.started().action)
        assertFalse(a.drawer(R.id.nav_feedback))
        assertEquals(Intent.ACTION_SEND, a.started().action)
        assertFalse(a.drawer(R.id.nav_privacy))
        val privacy = a.started()
        assertEquals(Intent.ACTION_VIEW, privacy.action)
        assertTrue(privacy.dataString!!.startsWith("https://"))
    }

    @Test
    fun backClosesDrawerThenGoesHomeThenAsksToExit() {
        val a = start().get()
        val dl = a.findViewById<DrawerLayout>(R.id.drawer_layout)
        a.findViewById<View>(R.id.nav_profile).performClick()
        dl.openDrawer(GravityCompat.START)
        settle(dl)
        assertTrue(dl.isDrawerOpen(GravityCompat.START))
        // With the drawer open, Back only closes the drawer and stays on the current tab.
        a.onBackPressed()
        settle(dl)
        assertFalse(dl.isDrawerOpen(GravityCompat.START))
        assertEquals(R.id.nav_profile, a.dest())
        // From another tab, Back returns to home without any dialog. Only Back on home asks to
        // exit.
        a.onBackPressed(); idle()
        assertEquals(R.id.nav_home, a.dest())
        assertNull(latest())
        a.onBackPressed(); idle()
        val quit = latest()!!
        assertEquals("Do you want to exit app?", quit.title())
        quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle()
        // The positive button dismisses the exit dialog and keeps the app open. The negative
        // button is the one that finishes it.
        assertFalse(quit.isShowing || a.isFinishing)
        a.onBackPressed(); idle()
        latest()!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); idle()
        assertTrue(a.isFinishing)
    }

    @Test
    fun ratePromptOnLaterResumeOnceAndNeverAfterRating() {
        val c = start()
        assertNull(latest())
        // No prompt appears at launch. The first later resume shows the rate dialog.
        c.pause().resume(); idle()
        val rate = latest()!!
        assertTrue(rate.isShowing)
        rate.findViewById<View>(R.id.btnQuit)!!.performClick()
        c.pause().resume(); idle()
        // After the dialog is dismissed, a further resume of the same screen does not show it
        // again.
        assertSame(rate, latest())
        assertFalse(rate.isShowing)
        // Five stars, then "Rate App": the store page opens and the app counts as rated.
        val again = start()
        again.pause().resume(); idle()
        latest()!!.findViewById<RatingBar>(R.id.mRatingBar)!!.rating = 5f
        latest()!!.findViewById<View>(R.id.btnRate)!!.performClick(); idle()
        latest()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle()
        assertEquals("market://details?id=com.teldanex.fiveminuteyoga", again.get().started().dataString)
        assertTrue(Funcs.isRatedApp(again.get()))
        // After rating, a new screen resumed twice adds no shown dialogs, so the count stays the
        // same.
        val shown = ShadowDialog.getShownDialogs().size
        start().pause().resume().pause().resume(); idle()
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun eachRatingValueLeadsToItsDialog() {
        // Maps each star count to the title of the dialog that follows Rate. Zero stars keep the
        // rate dialog open with a hint to pick a smiley, 1 to 3 stars ask for feedback, 4 stars
        // ask to share and 5 stars ask to rate.
        val outcomes = listOf(
            0 to null,
            1 to "Please help us to improve this App",
            2 to "Please help us to improve this App",
            3 to "Please help us to improve this App",
            4 to "Share this App with friends!",
            5 to "Rate this app on Play store!")
        for ((stars, title) in outcomes) {
            // Each star count uses a new screen, and a later resume brings the prompt back.
            start().pause().resume(); idle()
            val rate = latest()!!
            rate.findViewById<RatingBar>(R.id.mRatingBar)!!.rating = stars.toFloat()
            rate.findViewById<View>(R.id.btnRate)!!.performClick(); idle()
            if (title == null) {
                assertTrue(rate.isShowing)
                assertTrue(texts(rate.window!!.decorView).any { it.startsWith("Please select one of the five smileys") })
            } else {
                assertFalse(rate.isShowing)
                assertEquals(title, latest()!!.title())
            }
        }
    }

    @Test
    fun homeBannersInTwoColumnsOpenTheirTargetsPremiumThroughTheGate() {
        val a = start().get()
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Without an active network, banners that are neither tabs nor the listed screens open the
        // no-network screen instead.
        shadowOf(cm).setActiveNetworkInfo(null)
        val list = a.findViewById<RecyclerView>(R.id.list)
        val grid = list.layoutManager as GridLayoutManager
        assertEquals(16, list.adapter!!.itemCount)
        assertEquals(2, grid.spanCount)
        // The grid has two columns, so a span of 2 fills a row and two 1s share one. For example,
        // positions 5 and 6 sit side by side.
        assertEquals(listOf(2, 2, 2, 2, 2, 1, 1, 2, 2, 2, 2, 1, 1, 2, 1, 1), (0..15).map { grid.spanSizeLookup.getSpanSize(it) })
        val tabs = mapOf(0 to R.id.nav_practice, 1 to R.id.nav_learn, 2 to R.id.nav_profile)
        // Plan banners open the workout overview with a plan index that differs from the banner
        // position, for example 8 opens plan 4.
        val plans = mapOf(3 to 0, 4 to 1, 5 to 2, 8 to 4, 11 to 6)
        val screens = mapOf(7 to AffirmaionsActivity::class, 10 to SetReminderActivity::class, 13 to PurchaseActivity::class)
        for (pos in 0..15) {
            // The test returns to home before each banner, because a tab banner navigates away
            // from the list.
            if (a.dest() != R.id.nav_home) a.findViewById<View>(R.id.nav_home).performClick()
            idle()
            a.banner(pos)
            val next = a.started()
            when (pos) {
                in tabs -> assertEquals(tabs[pos], a.dest())
                in plans -> assertEquals(PracticeOverviewActivity::class.java.name to plans[pos], next.component!!.className to next.getIntExtra("pos", -1))
                in screens -> assertEquals(screens[pos]!!.java.name, next.component!!.className)
                else -> assertEquals(NoNetworkActivity::class.java.name, next.component!!.className)
            }
        }
    }

    @Test
    fun ourAppsButtonsOpenStorePages() {
        val a = start().get()
        a.drawer(R.id.nav_our_apps)
        val apps = Robolectric.buildActivity(OurAppsActivity::class.java, a.started()).setup().get()
        assertEquals("Our Fitness Apps", apps.supportActionBar!!.title)
        // Each button opens the store web page for its own app.
        for ((button, app) in listOf(R.id.btnApp1 to "com.teldanex.beginnersyoga", R.id.btnApp2 to "com.teldanex.thirtydaysyoga")) {
            apps.findViewById<View>(button).performClick()
            val page = shadowOf(apps).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW to "https://play.google.com/store/apps/details?id=$app", page.action to page.dataString)
        }
    }

    @Test
    fun noNetworkScreenShowsWithActionBarAndUpGoesBack() {
        val a = start().get()
        val cm = a.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(null)
        // Banner 6 is neither a tab, a plan nor a listed screen, so while offline it opens the
        // no-network screen.
        a.banner(6)
        val screen = Robolectric.buildActivity(NoNetworkActivity::class.java, a.started()).setup().get()
        assertTrue(texts(screen.window.decorView).contains("No Internet Connection"))
        assertTrue(screen.supportActionBar!!.isShowing)
        shadowOf(screen).clickMenuItem(android.R.id.home)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun shareAndFeedbackCarryLinkAndVersion() {
        val a = start().get()
        a.drawer(R.id.nav_share)
        // The chooser carries the actual send intent in `EXTRA_INTENT`.
        val share = a.started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND to "text/plain", share.action to share.type)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("https://play.google.com/store/apps/details?id=com.teldanex.fiveminuteyoga"))
        // A mail app named like gmail is picked as the target when there is one.
        val mail = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.mail.gm"; name = "com.mail.gm.Compose" } }
        // The resolver is registered for the same action and type the feedback entry queries, so
        // the resolved package and class end up in the started intent's component.
        shadowOf(a.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SEND).setType("text/plain"), mail)
        a.drawer(R.id.nav_feedback)
        val mailIntent = a.started()
        assertEquals("com.mail.gm.Compose", mailIntent.component!!.className)
        assertEquals(listOf(a.getString(R.string.email_address_developer)), mailIntent.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        // The mail body starts with a version line.
        assertTrue(mailIntent.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Version:1.0\n"))
    }
}
