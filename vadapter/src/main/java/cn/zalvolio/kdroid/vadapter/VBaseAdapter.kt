/*
 * Adds a cache of weakly held holders, keyed by position, to VAdapter. getHolder reuses a live
 * cached holder or creates one for that position's view type and stores it. removeHolder takes a
 * cached holder's view out of its parent and drops its entry.
 */
package cn.zalvolio.kdroid.vadapter

import android.util.SparseArray
import android.view.ViewGroup
import java.lang.ref.WeakReference

interface VBaseAdapter<E> : VAdapter<E> {

    val holderList: SparseArray<WeakReference<VAdapter.Holder<E>>>

    fun getHolder(container: ViewGroup, position: Int): VAdapter.Holder<E> {
        var holder = position.holder
        if (holder == null) {
            holder = createHolder(container, getItemViewType(position))
            holderList.put(position, WeakReference(holder))
        }
        return holder
    }

    /**
     * Does nothing and returns null when no live holder is cached, including when its reference
     * has been collected.
     */
    fun removeHolder(position: Int): VAdapter.Holder<E>? {
        return position.holder?.apply {
            (view.parent as? ViewGroup)?.removeView(view)
            holderList.remove(position)
        }
    }

    private val Int.holder: VAdapter.Holder<E>?
        get() = holderList[this]?.get()
}
