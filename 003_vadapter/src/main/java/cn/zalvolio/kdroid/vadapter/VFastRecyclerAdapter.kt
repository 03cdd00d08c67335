package cn.zalvolio.kdroid.vadapter

import android.support.v7.util.DiffUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Keeps a snapshot in oldList so that each notifyChanged can diff the previous contents against
 * the current ones and dispatch only the changed rows.
 */
abstract class VFastRecyclerAdapter<E> : VRecyclerAdapter<E>() {
    protected val oldList = ArrayList<E>()

    // Compares the snapshot in oldList with the adapter's current contents
    private val differ: DiffUtil.Callback by lazy {
        object : DiffUtil.Callback() {
            override fun getOldListSize() = this@VFastRecyclerAdapter.oldList.size

            override fun getNewListSize() = this@VFastRecyclerAdapter.size

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int)
                    = this@VFastRecyclerAdapter.areItemsTheSame(oldItemPosition, newItemPosition)

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int)
                    = this@VFastRecyclerAdapter.areContentsTheSame(oldItemPosition, newItemPosition)

            override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int)
                    = this@VFastRecyclerAdapter.getChangePayload(oldItemPosition, newItemPosition)
        }
    }

    override fun notifyChanged() {
        // The diff runs on an io thread and is applied on the main thread. The adapter must not
        // change before the result lands, or the positions will not match.
        Observable.create<DiffUtil.DiffResult> { e ->
            e.onNext(DiffUtil.calculateDiff(differ))
            e.onComplete()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    it.dispatchUpdatesTo(this)
                    // The snapshot is refreshed only after dispatch. Until then, oldList holds the
                    // contents the RecyclerView last saw.
                    oldList.clear()
                    oldList.addAll(this)
                }
    }


    /**
     * By default, items count as the same when their view types match. Subclasses with stable
     * identities should override this.
     */
    open fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int)
            = getItemViewType(oldList, oldItemPosition) == getItemViewType(this, newItemPosition)

    /**
     * A null old element always compares as changed.
     */
    open fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int)
            = oldList[oldItemPosition]?.equals(this[newItemPosition]) ?: false

    open fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? = this[newItemPosition]
}
