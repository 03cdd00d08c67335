/*
 * Tests VPagerAdapter through a small subclass that inflates a TextView per item and records the
 * view the pager makes primary. One test pages a boundless adapter past both ends of three items
 * and checks the wrap and the set of attached pages. The other calls instantiateItem and
 * destroyItem directly on a bare FrameLayout, covering a holder that has already been collected
 * and a list emptied between the two calls.
 */
package cn.zalvolio.kdroid.vadapter

import android.app.Activity
import android.os.Looper
import android.support.v4.view.ViewPager
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class PagerAdapterTest {

    private class TextPagerAdapter : VPagerAdapter<String>(true) {
        var primary: TextView? = null

        override fun createHolder(viewGroup: ViewGroup, viewType: Int) =
            viewGroup.createHolder<String>(android.R.layout.simple_list_item_1) { (this as TextView).text = it }

        /**
         * The cast relies on the page object being the inflated TextView itself.
         */
        override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
            primary = `object` as TextView
        }
    }

    @Test
    fun boundlessPagerWrapsThroughItsItems() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = TextPagerAdapter()
        adapter.refill(listOf("a", "b", "c"))
        val pager = ViewPager(activity)
        activity.setContentView(pager)
        pager.adapter = adapter
        val start = adapter.getStartIndex()
        val shown = (-1..4).map {
            pager.setCurrentItem(start + it, false)
            shadowOf(Looper.getMainLooper()).idle()
            adapter.primary!!.text.toString()
        }
        // Offsets -1 to 4 from the start index read c, a, b, c, a, b, so the start shows item 0
        // and stepping back wraps to the last item.
        assertEquals(listOf("c", "a", "b", "c", "a", "b"), shown)
        // A jump of four pages: new pages take the views of pages being left
        pager.setCurrentItem(start + 8, false)
        shadowOf(Looper.getMainLooper()).idle()
        // Sorting removes the order in which the pager keeps its children; each item must appear
        // once among the three pages.
        assertEquals(listOf("a", "b", "c"), (0 until pager.childCount).map { (pager.getChildAt(it) as TextView).text.toString() }.sorted())

        assertEquals(1, TextPagerAdapter().apply { add("only") }.count)
    }

    @Test
    fun destroyItemRemovesItsPage() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = TextPagerAdapter()
        adapter.refill(listOf("a", "b", "c"))
        val container = FrameLayout(activity)
        // Position 7 over three items maps to item 1, as 7 mod 3 is 1, which is why slot 1 of
        // holderList is polled below.
        val page = adapter.instantiateItem(container, 7)
        // The adapter holds its holders weakly: once collected, the page must still go.
        while (adapter.holderList[1].get() != null) System.gc()
        adapter.destroyItem(container, 7, page)
        assertEquals(0, container.childCount)

        // A page of a list that has since been emptied; apart, so that a hang fails
        val emptied = adapter.instantiateItem(container, 0)
        adapter.refill(emptyList())
        // A daemon thread cannot keep the JVM alive if destroyItem hangs, and join bounds the wait
        // at ten seconds.
        val destroy = thread(isDaemon = true) { adapter.destroyItem(container, 0, emptied) }
        destroy.join(10000)
        assertFalse(destroy.isAlive)
        assertEquals(0, container.childCount)
    }
}
