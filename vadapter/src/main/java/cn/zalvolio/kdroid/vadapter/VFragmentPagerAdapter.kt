package cn.zalvolio.kdroid.vadapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.ViewGroup

open class VFragmentPagerAdapter(fm: FragmentManager, private val fragList: List<Fragment>, private val boundless: Boolean = false) : FragmentPagerAdapter(fm) {
    /**
     * When boundless, the count is Int.MAX_VALUE and positions wrap around fragList, giving an
     * endless pager. That needs three fragments or more: the pager keeps a page on each side of the
     * current one, and one fragment cannot show on two pages at once.
     */
    override fun getCount() = if (boundless && fragList.size > 2) Int.MAX_VALUE else fragList.size

    override fun getItem(position: Int): Fragment {
        val realPos = position % fragList.size
        return fragList[realPos]
    }

    /**
     * FragmentPagerAdapter tags each fragment by its item id, so a wrapped position keeps the id of
     * the fragment it shows.
     */
    override fun getItemId(position: Int) = (position % fragList.size).toLong()

    // The fragments of the pages in the pager, once for each page: a jump can give a new page the
    // fragment of a page that is being left, which must then stay attached.
    private val pages = ArrayList<Any>()

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        super.instantiateItem(container, position).also { pages.add(it) }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        pages.remove(`object`)
        if (`object` !in pages) super.destroyItem(container, position, `object`)
    }

    /**
     * Returns a middle position that maps to index 0. For example, with 3 fragments and boundless,
     * half = 1073741823 and 1073741823 % 3 = 0, so it returns 1073741823.
     */
    fun getStartIndex(): Int {
        val half = count / 2
        return half - half % fragList.size
    }
}
