package cn.zalvolio.kdroid.vadapter

import android.app.Activity
import android.os.Looper
import android.support.v4.view.ViewPager
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PagerAdapterTest {

    private class TextPagerAdapter : VPagerAdapter<String>(true) {
        var primary: TextView? = null

        override fun createHolder(viewGroup: ViewGroup, viewType: Int) =
            viewGroup.createHolder<String>(android.R.layout.simple_list_item_1) { (this as TextView).text = it }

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
        assertEquals(listOf("c", "a", "b", "c", "a", "b"), shown)

        assertEquals(1, TextPagerAdapter().apply { add("only") }.count)
    }
}
