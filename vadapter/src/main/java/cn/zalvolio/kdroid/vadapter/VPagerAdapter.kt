package cn.zalvolio.kdroid.vadapter

import android.support.v4.view.PagerAdapter
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup

import java.lang.ref.WeakReference

@Suppress("MemberVisibilityCanPrivate", "unused")
abstract class VPagerAdapter<E>(private val boundless: Boolean = false)
    : PagerAdapter(), VBaseAdapter<E>, MutableList<E> by mutableListOf() {

    override val holderList = SparseArray<WeakReference<VAdapter.Holder<E>>>()

    // The page views of the pages in the pager, once for each page: a jump can give a new page the
    // view of a page that is being left.
    private val pages = ArrayList<Any>()

    override fun notifyChanged() {
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        // A single item is never made boundless, so one page does not scroll endlessly.
        return if (boundless && size > 1) Integer.MAX_VALUE else size
    }

    // Middle position aligned to the first element, so a boundless pager can scroll both ways
    fun getStartIndex(): Int {
        val c = count
        // With size 4, 1073741823 - 3 gives 1073741820, which maps to item 0.
        return c / 2 - c / 2 % size
    }

    override fun isViewFromObject(view: View, o: Any): Boolean {
        return view === o
    }

    // Smallest multiple of size that is at least 4, so enough distinct holders exist for paging
    private fun getSmartSize(size: Int): Int {
        val limit = 4
        var result = size
        while (result < limit) {
            result += size
        }
        return result
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val realSize = getSmartSize(size)
        // Holders are keyed modulo the smart size (size 2 gives 4 slots), so neighbouring pages
        // never share one view.
        val realPos = position % realSize
        val holder = getHolder(container, realPos)
        val itemView = holder.view
        (itemView.parent as? ViewGroup)?.removeView(itemView)
        container.addView(itemView)
        // Binds by real list index; realPos 3 with size 2 binds item 1.
        bindHolder(holder, realPos % size)
        pages.add(itemView)
        return itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // A view that another page still shows stays.
        pages.remove(`object`)
        if (`object` in pages) return
        // The page view goes even when its weakly held holder has been collected.
        container.removeView(`object` as View)
        // Must use the same modulo as instantiateItem to release the matching holder; an emptied
        // list has no slots.
        if (size > 0) removeHolder(position % getSmartSize(size))
    }
}
