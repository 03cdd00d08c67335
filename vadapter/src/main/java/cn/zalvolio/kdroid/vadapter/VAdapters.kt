/*
 * Builds adapters of four kinds, each an anonymous subclass whose createHolder is the only
 * override and delegates to a caller-supplied lambda. Each kind has two overloads: one takes a
 * holder factory and passes it the parent and view type, the other takes a layout resource and a
 * bind lambda. The layout overloads inflate that layout into a fresh view and wrap it with
 * toHolder, so binding reduces to calling bind with the view and item.
 */
package cn.zalvolio.kdroid.vadapter

import android.support.annotation.LayoutRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * fn must be noinline because the anonymous adapter keeps it and calls it later, from each
 * createHolder call.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun <D> listAdapter(noinline fn: (ViewGroup, Int) -> VAdapter.Holder<in D>) =
        object : VListAdapter<D>() { override fun createHolder(viewGroup: ViewGroup, viewType: Int) = fn(viewGroup, viewType) }

/**
 * viewType is ignored here, so every item uses the same layout, and each createHolder call
 * inflates a new view.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun <D> listAdapter(@LayoutRes layoutRes: Int, noinline bind: (View, D) -> Unit) =
        object : VListAdapter<D>() { override fun createHolder(viewGroup: ViewGroup, viewType: Int) = viewGroup.inflate(layoutRes).toHolder(bind) }

@Suppress("NOTHING_TO_INLINE")
inline fun <D> pagerAdapter(noinline fn: (ViewGroup, Int) -> VAdapter.Holder<in D>) =
        object : VPagerAdapter<D>() { override fun createHolder(viewGroup: ViewGroup, viewType: Int) = fn(viewGroup, viewType) }

@Suppress("NOTHING_TO_INLINE")
inline fun <D> pagerAdapter(@LayoutRes layoutRes: Int, noinline bind: (View, D) -> Unit) =
        object : VPagerAdapter<D>() { override fun createHolder(viewGroup: ViewGroup, viewType: Int) = viewGroup.inflate(layoutRes).toHolder(bind) }

@Suppress("NOTHING_TO_INLINE")
inline fun <D> recyclerAdapter(noinline fn: (ViewGroup, Int) -> VAdapter.Holder<in D>) =
        object : VRecyclerAdapter<D>() { override fun createHolder(viewGroup: ViewGroup, viewType: Int) = fn(viewGroup, viewType) }

@Suppress("NOTHING_TO_INLINE")
inline fun <D> recyclerAdapter(@LayoutRes layoutRes: Int, noinline bind: (View, D) -> Unit) =
        object : VRecyclerAdapter<D>() { override fun createHolder(viewGroup: ViewGroup, viewType: Int) = viewGroup.inflate(layoutRes).toHolder(bind) }

@Suppress("NOTHING_TO_INLINE")
inline fun <D> fastRecyclerAdapter(noinline fn: (ViewGroup, Int) -> VAdapter.Holder<in D>) =
        object : VFastRecyclerAdapter<D>() { override fun createHolder(viewGroup: ViewGroup, viewType: Int) = fn(viewGroup, viewType) }

@Suppress("NOTHING_TO_INLINE")
inline fun <D> fastRecyclerAdapter(@LayoutRes layoutRes: Int, noinline bind: (View, D) -> Unit) =
        object : VFastRecyclerAdapter<D>() { override fun createHolder(viewGroup: ViewGroup, viewType: Int) = viewGroup.inflate(layoutRes).toHolder(bind) }

/**
 * 把 View 包装成 Holder，注入数据时调用 bind
 */
@Suppress("NOTHING_TO_INLINE")
inline fun <V : View, E> V.toHolder(noinline bind: (V, E) -> Unit) =
        object : VAdapter.Holder<E> {
            // Typed as V rather than View, so bind gets the concrete view type without a cast.
            override val view: V = this@toHolder

            override fun inject(data: E, position: Int) {
                // The position argument is dropped; bind sees only the view and the data.
                bind(view, data)
            }
        }

/**
 * The parent only supplies layout parameters; passing false leaves the new view unattached to it.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun ViewGroup.inflate(@LayoutRes layoutRes: Int): View =
        LayoutInflater.from(context).inflate(layoutRes, this, false)
