package cn.zalvolio.kdroid.vadapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.ViewGroup

@Suppress("MemberVisibilityCanPrivate", "unused")
open class VFragmentPagerAdapter(fm: FragmentManager, private val boundless: Boolean = false)
    : FragmentPagerAdapter(fm), MutableList<Fragment> by mutableListOf() {

    /**
     * Boundless mode reports Integer.MAX_VALUE pages, so the pager effectively never reaches an
     * end. It needs three fragments or more: the pager keeps a page on each side of the current
     * one, and one fragment cannot show on two pages at once.
     */
    override fun getCount(): Int = if (boundless && size > 2) Integer.MAX_VALUE else size

    override fun getItem(position: Int): Fragment {
        // Wraps a boundless position back into the list; with size 3, position 7 shows item 1.
        val realPos = position % size
        return get(realPos)
    }

    /**
     * FragmentPagerAdapter tags each fragment by its item id, so a wrapped position keeps the id of
     * the fragment it shows.
     */
    override fun getItemId(position: Int): Long = (position % size).toLong()

    // The fragments of the pages in the pager, once for each page: a jump can give a new page the
    // fragment of a page that is being left, which must then stay attached.
    private val pages = ArrayList<Any>()

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        super.instantiateItem(container, position).also { pages.add(it) }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        pages.remove(`object`)
        if (`object` !in pages) super.destroyItem(container, position, `object`)
    }

    // Middle position aligned to the first element, so a boundless pager can scroll both ways
    fun getStartIndex(): Int {
        val c = count
        // With size 4, 1073741823 - 3 gives 1073741820, which maps to item 0.
        return c / 2 - c / 2 % size
    }
}
