package cn.zalvolio.kdroid.vadapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

/**
 * Acts as both a RecyclerView adapter and a MutableList. List operations do not notify the view;
 * callers must call notifyChanged after editing.
 */
abstract class VRecyclerAdapter<E> : RecyclerView.Adapter<VRecyclerAdapter.ViewHolder<E>>(), VAdapter<E>,
    MutableList<E> by mutableListOf() {

    /**
     * Rebinds every row with no animations; VFastRecyclerAdapter overrides this with a diff.
     */
    override fun notifyChanged() = notifyDataSetChanged()

    /**
     * RecyclerView.Adapter and VAdapter declare the same members, so the VAdapter versions are
     * picked explicitly.
     */
    override fun getItemCount() = super<VAdapter>.getItemCount()

    override fun getItemViewType(position: Int) = super<VAdapter>.getItemViewType(position)

    override fun getItemId(position: Int) = super<VAdapter>.getItemId(position)

    /**
     * Wraps the VAdapter holder so RecyclerView can recycle it; binding goes back through the
     * inner holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(createHolder(parent, viewType))

    override fun onBindViewHolder(holder: ViewHolder<E>, position: Int) = bindHolder(holder.holder, position)

    class ViewHolder<E>(val holder: VAdapter.Holder<E>) : RecyclerView.ViewHolder(holder.view)
}
