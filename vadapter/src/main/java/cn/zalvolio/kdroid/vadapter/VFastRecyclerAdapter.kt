package cn.zalvolio.kdroid.vadapter

import android.support.v7.util.DiffUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Keeps a snapshot in oldList so that each notifyChanged can diff the previous contents against
 * the current ones and dispatch only the changed rows.
 */
abstract class VFastRecyclerAdapter<E> : VRecyclerAdapter<E>() {
    protected val oldList = ArrayList<E>()
    // The contents that the running diff compares oldList with, copied when notifyChanged was called
    protected val newList = ArrayList<E>()
    private var diffTask: Disposable? = null

    // Compares the snapshot in oldList with the copy in newList
    private val differ: DiffUtil.Callback by lazy {
        object : DiffUtil.Callback() {
            override fun getOldListSize() = this@VFastRecyclerAdapter.oldList.size

            override fun getNewListSize() = this@VFastRecyclerAdapter.newList.size

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int)
                    = this@VFastRecyclerAdapter.areItemsTheSame(oldItemPosition, newItemPosition)

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int)
                    = this@VFastRecyclerAdapter.areContentsTheSame(oldItemPosition, newItemPosition)

            override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int)
                    = this@VFastRecyclerAdapter.getChangePayload(oldItemPosition, newItemPosition)
        }
    }

    override fun notifyChanged() {
        // The diff runs on a background thread, one at a time, against a copy of the contents, and
        // is applied on the main thread. A newer call drops a result that has not landed, so the
        // RecyclerView goes straight from oldList to the latest contents. The adapter must not
        // change without a new call before the result lands, or the positions will not match.
        val contents = ArrayList(this)
        diffTask?.dispose()
        diffTask = Observable.create<DiffUtil.DiffResult> { e ->
            newList.clear()
            newList.addAll(contents)
            e.onNext(DiffUtil.calculateDiff(differ))
            e.onComplete()
        }.subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    it.dispatchUpdatesTo(this)
                    // The snapshot is refreshed only after dispatch. Until then, oldList holds the
                    // contents the RecyclerView last saw.
                    oldList.clear()
                    oldList.addAll(contents)
                }
    }


    /**
     * By default, items count as the same when their view types match. Subclasses with stable
     * identities should override this.
     */
    open fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int)
            = getItemViewType(oldList, oldItemPosition) == getItemViewType(newList, newItemPosition)

    /**
     * A null old element always compares as changed.
     */
    open fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int)
            = oldList[oldItemPosition]?.equals(newList[newItemPosition]) ?: false

    open fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? = newList[newItemPosition]
}
