/*
 * Runs the quotes screen twice under Robolectric, once from the main screen's drawer entry and
 * once started directly. The drawer copy checks the pager contents, Next and Skip, and the other
 * copy checks the last page and Finish. Both copies share one five-second auto-advance tick, so
 * one sleep and one idle of the main looper move each pager once, and each copy's result shows how
 * its timer treats the page it is on.
 */
package com.teldanex.fiveminuteyoga

import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AffirmaionsActivityTest {
    @Test
    fun quotesSlideFromTheDrawerAndCloseWithSkipOrFinish() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_motivation, 0)
        // Robolectric only records the intent the drawer entry started, so the test replays that
        // intent into its own controller to get a running screen.
        val a = Robolectric.buildActivity(AffirmaionsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val b = Robolectric.buildActivity(AffirmaionsActivity::class.java).setup().get()
        val pager = a.findViewById<ViewPager>(R.id.vpAffirmations)
        val bPager = b.findViewById<ViewPager>(R.id.vpAffirmations)
        val titles = AffirmaionsActivity.arrMotivationTitles.toList()
        assertEquals(titles.size, pager.adapter!!.count)
        // The pager holds the same titles, but `myArray` is expected to be a reordered copy rather
        // than the titles in their declared order.
        assertEquals(titles.sorted(), a.myArray!!.sorted())
        assertNotEquals(titles, a.myArray)

        a.findViewById<View>(R.id.intro_btn_next).performClick()
        assertEquals(1, pager.currentItem)
        assertEquals(a.getColor(R.color.color2), (pager.background as ColorDrawable).color)
        // Putting `b` on its last page means its first tick has no page to advance to.
        bPager.currentItem = titles.size - 1
        Thread.sleep(6000) // both timers' first tick, 5 s after resuming
        shadowOf(Looper.getMainLooper()).idle()
        // `a` went from 0 to 1 with Next and from 1 to 2 with the tick, while `b` stays on its
        // last index.
        assertEquals(listOf(2, titles.size - 1), listOf(pager.currentItem, bPager.currentItem))
        assertNull(b.mTimer) // stopped at the last page

        a.findViewById<View>(R.id.intro_btn_skip).performClick()
        val finish = b.findViewById<View>(R.id.intro_btn_finish)
        assertEquals(View.VISIBLE, finish.visibility)
        finish.performClick()
        assertTrue(a.isFinishing && b.isFinishing)
    }
}
