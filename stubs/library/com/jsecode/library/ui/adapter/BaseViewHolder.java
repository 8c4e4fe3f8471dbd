/*
 * Stand-in for the maker's helper library (com.jsecode.library): one row of a SmartAdapter, bound
 * by ButterKnife to the view inflated from reusableLayoutRes().
 */
package com.jsecode.library.ui.adapter;

public abstract class BaseViewHolder<T> {
    public abstract int reusableLayoutRes();

    public abstract void fillData(T data, int position);
}
