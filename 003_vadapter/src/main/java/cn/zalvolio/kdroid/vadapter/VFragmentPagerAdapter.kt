package cn.zalvolio.kdroid.vadapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

open class VFragmentPagerAdapter(fm: FragmentManager, private val fragList: List<Fragment>, private val boundless: Boolean = false) : FragmentPagerAdapter(fm) {
    /**
     * When boundless, the count is Int.MAX_VALUE and positions wrap around fragList, giving an
     * endless pager. An empty fragList makes getItem divide by zero.
     */
    override fun getCount() = if (boundless) Int.MAX_VALUE else fragList.size

    override fun getItem(position: Int): Fragment {
        val realPos = position % fragList.size
        return fragList[realPos]
    }

    /**
     * FragmentPagerAdapter tags each fragment by its item id, so a wrapped position keeps the id of
     * the fragment it shows.
     */
    override fun getItemId(position: Int) = (position % fragList.size).toLong()

    /**
     * Returns a middle position that maps to index 0. For example, with 3 fragments and boundless,
     * half = 1073741823 and 1073741823 % 3 = 0, so it returns 1073741823.
     */
    fun getStartIndex(): Int {
        val half = count / 2
        return half - half % fragList.size
    }
}
