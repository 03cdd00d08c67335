/*
 * Describes an adapter that is itself the mutable list of its items. View type, id and count
 * default to values based on position, and binding passes the item at a position to its holder.
 * Implementers provide holder creation and change notification.
 */
package cn.zalvolio.kdroid.vadapter

import android.view.ViewGroup
import android.view.View

interface VAdapter<E> : MutableList<E> {

    fun getItemViewType(list: List<E>, position: Int): Int = 0

    fun getItemViewType(position: Int): Int = getItemViewType(this, position)

    fun getItemId(position: Int): Long = position.toLong()

    fun getItemCount(): Int = size

    fun createHolder(viewGroup: ViewGroup, viewType: Int): Holder<E>

    fun bindHolder(holder: Holder<E>, position: Int) {
        holder.inject(get(position), position)
    }

    fun notifyChanged()

    /**
     * When given itself, the copy is skipped because clearing first would empty the source, but
     * notification still runs.
     */
    fun refill(elements: Iterable<E>) {
        if (this != elements) {
            clear()
            addAll(elements)
        }
        notifyChanged()
    }

    interface Holder<in E> {

        val view: View

        fun inject(data: E, position: Int)
    }
}
