package cn.zalvolio.kdroid.vadapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

@Suppress("MemberVisibilityCanPrivate", "unused")
open class VFragmentPagerAdapter(fm: FragmentManager, private val boundless: Boolean = false)
    : FragmentPagerAdapter(fm), MutableList<Fragment> by mutableListOf() {

    /**
     * Boundless mode reports Integer.MAX_VALUE pages, so the pager effectively never reaches an
     * end.
     */
    override fun getCount(): Int = if (boundless) Integer.MAX_VALUE else size

    override fun getItem(position: Int): Fragment {
        // Wraps a boundless position back into the list; with size 3, position 7 shows item 1.
        val realPos = position % size
        return get(realPos)
    }

    // Middle position aligned to the first element, so a boundless pager can scroll both ways
    fun getStartIndex(): Int {
        val c = count
        // With size 4, 1073741823 - 3 gives 1073741820, which maps to item 0.
        return c / 2 - c / 2 % size
    }
}
