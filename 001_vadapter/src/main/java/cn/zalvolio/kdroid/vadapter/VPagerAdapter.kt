package cn.zalvolio.kdroid.vadapter

import android.support.v4.view.PagerAdapter
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import java.lang.ref.WeakReference

abstract class VPagerAdapter<E> : PagerAdapter(), VBaseAdapter<E>,
    MutableList<E> by mutableListOf() {

    abstract val boundless: Boolean

    override val holderList = SparseArray<WeakReference<VAdapter.Holder<E>>>()

    // The page views of the pages in the pager, once for each page: a jump can give a new page the
    // view of a page that is being left.
    private val pages = ArrayList<Any>()

    override fun notifyChanged() {
        notifyDataSetChanged()
    }

    /**
     * When boundless and not empty, the pager reports Int.MAX_VALUE pages and positions wrap
     * through the slots.
     */
    override fun getCount() = if (boundless && size > 0) Int.MAX_VALUE else size

    /**
     * instantiateItem returns the page view itself as the key object.
     */
    override fun isViewFromObject(view: View, o: Any) = view === o

    // Smallest multiple of size that is at least 4, so neighbouring pages get distinct holders
    private fun getSmartSize(size: Int): Int {
        var result = size
        while (result < 4) result += size
        return result
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any = container.run {
        // Maps the pager position onto a holder slot and then onto an element. For example, size 3
        // gives 6 slots, so position 7 uses slot 1 and binds element 1.
        val trulyPos = position % getSmartSize(size)
        getHolder(this, trulyPos).run {
            view.also {
                (it.parent as? ViewGroup)?.removeView(it)
                addView(it)
                bindHolder(this, trulyPos % size)
                pages.add(it)
            }
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // A view that another page still shows stays.
        pages.remove(`object`)
        if (`object` in pages) return
        // The page view goes even when its weakly held holder has been collected.
        container.removeView(`object` as View)
        // Uses the same slot mapping as instantiateItem so the matching holder is released; an
        // emptied list has no slots.
        if (size > 0) removeHolder(position % getSmartSize(size))
    }
}
