/*
 * Inflates a layout into a view that is not attached to this group and wraps it with toHolder and
 * the given bind lambda.
 */
package cn.zalvolio.kdroid.vadapter

import android.support.annotation.LayoutRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun <E> ViewGroup.createHolder(@LayoutRes layoutRes: Int,
    bind: View.(data: E) -> Unit): VAdapter.Holder<E> {
    // Passing this group with false gives the view layout params while leaving the adding to the
    // caller.
    return LayoutInflater.from(context).inflate(layoutRes, this, false).toHolder(bind)
}
