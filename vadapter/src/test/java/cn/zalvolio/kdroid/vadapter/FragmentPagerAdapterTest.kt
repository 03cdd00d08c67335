/*
 * Checks VFragmentPagerAdapter inside a ViewPager hosted by a Robolectric FragmentActivity. With
 * the boundless flag and three fragments, paging forward and back past both ends of the list must
 * wrap. With fewer than three fragments, every visible fragment must be added and the count must
 * equal the list size. Each step moves the pager, drains the main looper, then reads
 * userVisibleHint and isAdded.
 */
package cn.zalvolio.kdroid.vadapter

import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FragmentPagerAdapterTest {

    @Test
    fun boundlessPagerPagesPastTheEndOfItsList() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragments = listOf(Fragment(), Fragment(), Fragment())
        val adapter = VFragmentPagerAdapter(activity.supportFragmentManager, fragments, true)
        val pager = ViewPager(activity)
        // A view id is set because fragments are placed into their container by its id.
        pager.id = View.generateViewId()
        activity.setContentView(pager)
        pager.adapter = adapter
        val start = adapter.getStartIndex()
        for (page in -1..6) {
            pager.setCurrentItem(start + page, false)
            shadowOf(Looper.getMainLooper()).idle()
            // Adding 3 keeps the dividend non-negative, since Kotlin's % keeps the dividend's
            // sign: page -1 gives 2 % 3 = 2, the last fragment, and page 4 gives 7 % 3 = 1.
            assertEquals(listOf(fragments[(page + 3) % 3]), fragments.filter { it.userVisibleHint })
        }
        // A jump of two pages lands on fragments that the pages being left still hold
        pager.setCurrentItem(start + 8, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(fragments.all { it.isAdded })

        // Without the boundless flag, three fragments give a count of exactly three.
        assertEquals(3, VFragmentPagerAdapter(activity.supportFragmentManager, fragments).count)
    }

    @Test
    fun boundlessPagerOfFewerThanThreeFragmentsShowsEach() {
        for (size in 0..2) {
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            val fragments = List(size) { Fragment() }
            val adapter = VFragmentPagerAdapter(activity.supportFragmentManager, fragments, true)
            val pager = ViewPager(activity)
            pager.id = View.generateViewId()
            activity.setContentView(pager)
            pager.adapter = adapter
            for (page in listOf(1, 0, 1)) {
                pager.setCurrentItem(page, false)
                shadowOf(Looper.getMainLooper()).idle()
                assertTrue(fragments.filter { it.userVisibleHint }.all { it.isAdded })
            }
            // Below three fragments the boundless flag leaves the count equal to the list size, so
            // two fragments give a count of 2.
            assertEquals(size, adapter.count)
        }
    }
}
