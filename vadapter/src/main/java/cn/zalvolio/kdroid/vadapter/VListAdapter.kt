/*
 * Serves elements to an Android AdapterView: it keeps them in a private mutable list exposed
 * through MutableList, and sends BaseAdapter's calls to VBaseAdapter's default methods. The view
 * asks getCount and getView, and getView takes a holder for the position, binds it and returns its
 * view. Editing the list does not tell the view, so callers must call notifyChanged afterwards.
 */
package cn.zalvolio.kdroid.vadapter

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import java.lang.ref.WeakReference

abstract class VListAdapter<E> : BaseAdapter(), VBaseAdapter<E>, MutableList<E> {
    /**
     * Each holder is held weakly, so it can be collected once nothing else refers to it.
     */
    override val holderList = SparseArray<WeakReference<VAdapter.Holder<E>>>()

    private val delegate = mutableListOf<E>()

    /**
     * Makes the view rebuild every visible row; there is no per-item change notice.
     */
    override fun notifyChanged() = notifyDataSetChanged()

    /**
     * The view's count comes from getItemCount, so a subclass overriding getItemCount also changes
     * how many rows are shown.
     */
    override fun getCount() = getItemCount()

    override fun getItem(position: Int) = this[position]

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // convertView is never reused here; the holder comes from getHolder instead.
        val holder = getHolder(parent, position)
        bindHolder(holder, position)
        return holder.view
    }

    /**
     * BaseAdapter and VBaseAdapter both supply these members, so each one names VBaseAdapter's
     * version explicitly.
     */
    override fun getItemViewType(list: List<E>, position: Int) = super<VBaseAdapter>.getItemViewType(list, position)

    override fun getItemViewType(position: Int) = super<VBaseAdapter>.getItemViewType(position)

    override fun getItemId(position: Int) = super<VBaseAdapter>.getItemId(position)

    override fun getItemCount() = super<VBaseAdapter>.getItemCount()

    override fun bindHolder(holder: VAdapter.Holder<in E>, position: Int) = super<VBaseAdapter>.bindHolder(holder, position)

    override fun getHolder(container: ViewGroup, position: Int) = super<VBaseAdapter>.getHolder(container, position)

    override fun removeHolder(position: Int) = super<VBaseAdapter>.removeHolder(position)

    override fun refill(elements: Iterable<E>) = super<VBaseAdapter>.refill(elements)

    override val size: Int get() = delegate.size

    /**
     * Adapter and List both declare isEmpty; here it counts stored elements, not getItemCount.
     */
    override fun isEmpty() = size == 0

    override fun add(element: E) = delegate.add(element)
    override fun add(index: Int, element: E) = delegate.add(index, element)
    override fun addAll(index: Int, elements: Collection<E>) = delegate.addAll(index, elements)
    override fun addAll(elements: Collection<E>) = delegate.addAll(elements)
    override fun clear() = delegate.clear()
    override fun contains(element: E) = delegate.contains(element)
    override fun containsAll(elements: Collection<E>) = delegate.containsAll(elements)
    override fun get(index: Int) = delegate[index]
    override fun indexOf(element: E) = delegate.indexOf(element)
    override fun iterator() = delegate.iterator()
    override fun lastIndexOf(element: E) = delegate.lastIndexOf(element)
    override fun listIterator() = delegate.listIterator()
    override fun listIterator(index: Int) = delegate.listIterator(index)
    override fun remove(element: E) = delegate.remove(element)
    override fun removeAll(elements: Collection<E>) = delegate.removeAll(elements)
    override fun removeAt(index: Int) = delegate.removeAt(index)
    override fun retainAll(elements: Collection<E>) = delegate.retainAll(elements)
    override fun set(index: Int, element: E) = delegate.set(index, element)
    override fun subList(fromIndex: Int, toIndex: Int) = delegate.subList(fromIndex, toIndex)
}
