/*
 * Keeps its own mutable list of items and serves it to list views as a BaseAdapter. Each getView
 * call takes the holder cached for that position, or creates one, binds the item to it and returns
 * its view.
 */
package cn.zalvolio.kdroid.vadapter

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import java.lang.ref.WeakReference

abstract class VListAdapter<E> : BaseAdapter(), VBaseAdapter<E>,
    MutableList<E> by mutableListOf() {

    override val holderList = SparseArray<WeakReference<VAdapter.Holder<E>>>()

    override fun isEmpty() = size == 0

    /**
     * Both BaseAdapter and VBaseAdapter declare getItemViewType(Int), so Kotlin needs an explicit
     * choice here.
     */
    override fun getItemViewType(position: Int) = super<VBaseAdapter>.getItemViewType(position)

    override fun notifyChanged() {
        notifyDataSetChanged()
    }

    override fun getCount() = size

    override fun getItem(position: Int) = get(position)

    override fun getItemId(position: Int) = position.toLong()

    /**
     * convertView is ignored, so view reuse comes only from the holder cache kept for each
     * position.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getHolder(parent, position).apply { bindHolder(this, position) }.view
    }
}
