/*
 * Serves items from its own mutable list to an AdapterView: getView takes a holder from getHolder,
 * binds it to the position with bindHolder and returns the holder's view, while the count comes
 * from getItemCount.
 */
package cn.zalvolio.kdroid.vadapter

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import java.lang.ref.WeakReference

@Suppress("MemberVisibilityCanPrivate", "unused")
abstract class VListAdapter<E> : BaseAdapter(), VBaseAdapter<E>, MutableList<E> by mutableListOf() {

    override val holderList = SparseArray<WeakReference<VAdapter.Holder<E>>>()

    override fun isEmpty(): Boolean = size == 0

    /**
     * BaseAdapter and VBaseAdapter both implement getItemViewType, so Kotlin requires this
     * override, and it picks VBaseAdapter's.
     */
    override fun getItemViewType(position: Int): Int = super<VBaseAdapter>.getItemViewType(position)

    override fun notifyChanged() {
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return getItemCount()
    }

    override fun getItem(position: Int): E {
        return this.get(position)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder = getHolder(parent, position)
        bindHolder(holder, position)
        return holder.view
    }
}
