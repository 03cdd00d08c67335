/*
 * Runs VRecyclerAdapter builders inside a RecyclerView with a LinearLayoutManager and reads the
 * laid-out rows after refills and in-place edits. The plain adapter is checked as soon as the main
 * looper drains. The fast adapter is polled with awaitRows because its diff result arrives later.
 */
package cn.zalvolio.kdroid.vadapter

import android.app.Activity
import android.os.Looper
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RecyclerAdapterTest {

    private fun show(adapter: VRecyclerAdapter<String>): RecyclerView {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val recycler = RecyclerView(activity)
        // Without a layout manager a RecyclerView lays out no children, so rows would find
        // nothing.
        recycler.layoutManager = LinearLayoutManager(activity)
        recycler.adapter = adapter
        activity.setContentView(recycler)
        shadowOf(Looper.getMainLooper()).idle()
        return recycler
    }

    private fun RecyclerView.rows(): List<String?> {
        shadowOf(Looper.getMainLooper()).idle()
        // findViewByPosition yields null for a position that has no laid-out view, so such a row
        // reads as null and fails the comparison.
        return (0 until layoutManager.itemCount).map { (layoutManager.findViewByPosition(it) as TextView?)?.text?.toString() }
    }

    /** The diff runs on a background thread: waits for it, then lets its result land on the main thread. */
    private fun RecyclerView.awaitRows(expected: List<String>) {
        val deadline = System.currentTimeMillis() + 10000
        // Polls every 10 ms until the rows match or ten seconds pass; the assertion after it
        // reports the rows actually shown.
        while (rows() != expected && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertEquals(expected, rows())
    }

    @Test
    fun recyclerShowsItsItemsAndRefills() {
        val adapter = recyclerAdapter<String>(android.R.layout.simple_list_item_1) { view, s -> (view as TextView).text = s }
        adapter.addAll(listOf("a", "b", "c"))
        val recycler = show(adapter)
        assertEquals(listOf("a", "b", "c"), recycler.rows())

        adapter.refill(listOf("x", "y"))
        assertEquals(listOf("x", "y"), recycler.rows())
    }

    @Test
    fun fastRecyclerAppliesItsDiff() {
        val adapter = fastRecyclerAdapter<String>(android.R.layout.simple_list_item_1) { view, s -> (view as TextView).text = s }
        val recycler = show(adapter)
        adapter.refill(listOf("a", "b", "c"))
        recycler.awaitRows(listOf("a", "b", "c"))

        adapter[0] = "A"
        adapter.removeAt(1)
        adapter.add("d")
        adapter.notifyChanged()
        // The edits take a, b, c to A, b, c, then A, c, then A, c, d, and one notifyChanged covers
        // all three.
        recycler.awaitRows(listOf("A", "c", "d"))

        // A second change before the first diff has landed
        adapter.refill(listOf("x", "A", "c", "d"))
        adapter.refill(listOf("y", "x", "A", "c", "d"))
        recycler.awaitRows(listOf("y", "x", "A", "c", "d"))
    }
}
