/*
 * Helpers that inflate child views and wrap a view plus bind lambda into a VAdapter.Holder.
 */
package cn.zalvolio.kdroid.vadapter

import android.support.annotation.LayoutRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * The parent supplies layout params but the view is not attached.
 */
inline fun ViewGroup.inflate(@LayoutRes layoutRes: Int): View =
        LayoutInflater.from(context).inflate(layoutRes, this, false)

inline fun <V : View, E> V.toHolder(
        crossinline bind: V.(data: E) -> Unit
): VAdapter.Holder<E> = object : VAdapter.Holder<E> {
    override val view: V = this@toHolder
    // Position is ignored; bind runs with the view as receiver.
    override fun inject(data: E, position: Int) = bind(data)
}
