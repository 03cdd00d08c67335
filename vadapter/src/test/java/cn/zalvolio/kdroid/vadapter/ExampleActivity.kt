package cn.zalvolio.kdroid.vadapter

import android.app.Activity
import android.os.Bundle
import android.widget.ListView
import android.widget.TextView

/**
 * The library's example: a few strings on screen in a ListView, through listAdapter.
 */
class ExampleActivity : Activity() {
    /**
     * Built at construction, before onCreate; the cast holds because simple_list_item_1 is a
     * TextView.
     */
    val adapter = listAdapter<String>(android.R.layout.simple_list_item_1) { view, s -> (view as TextView).text = s }

    lateinit var list: ListView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        list = ListView(this)
        list.adapter = adapter
        setContentView(list)
        // Filled after the ListView is attached; refill notifies, so the rows appear.
        adapter.refill(listOf("one", "two", "three"))
    }
}
