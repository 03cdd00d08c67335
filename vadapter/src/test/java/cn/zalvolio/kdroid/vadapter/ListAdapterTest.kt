/*
 * Drives listAdapter through a ListView in Robolectric activities and compares the TextView rows
 * on screen with the adapter's contents. It checks them after refills, after an indexed edit
 * followed by notifyChanged, and after a refill from the adapter itself.
 */
package cn.zalvolio.kdroid.vadapter

import android.app.Activity
import android.os.Looper
import android.widget.ListView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ListAdapterTest {

    /**
     * Drains the main looper first so the ListView has laid out the latest data, then reads only
     * the rows currently attached as children.
     */
    private fun ListView.rows(): List<String> {
        shadowOf(Looper.getMainLooper()).idle()
        return (0 until childCount).map { (getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun exampleShowsItsStringsAndRefills() {
        val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        val adapter = activity.adapter
        val shown = activity.list.rows()
        println("ExampleActivity shows: $shown")
        assertEquals(listOf("one", "two", "three"), shown)

        adapter.refill(listOf("a", "b"))
        assertEquals(listOf("a", "b"), activity.list.rows())

        adapter[1] = "B"
        adapter.notifyChanged()
        assertEquals(listOf("a", "B"), activity.list.rows())

        // Refilling from the adapter's own list must leave the rows as they were, a and B.
        adapter.refill(adapter)
        assertEquals(listOf("a", "B"), activity.list.rows())
    }

    @Test
    fun holderFromLayoutBindsItsItem() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The view type argument is ignored; every row comes from the same layout.
        val adapter = listAdapter<String> { parent, _ ->
            parent.createHolder<String>(android.R.layout.simple_list_item_1) { (this as TextView).text = it }
        }
        val list = ListView(activity)
        list.adapter = adapter
        activity.setContentView(list)
        adapter.refill(listOf("x", "y", "z"))
        assertEquals(listOf("x", "y", "z"), list.rows())
    }
}
