/*
 * Stand-in for the maker's helper library (com.jsecode.library): a support Fragment that keeps
 * isVisible in step with its user-visible hint and calls lazyLoad() when it becomes visible.
 */
package com.jsecode.library.ui.base;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();

    public void showActivity(Class<?> cls, Object... data) {
        startActivity(BaseActivity.transferIntent(getActivity(), cls, data));
    }

    public void showActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(BaseActivity.transferIntent(getActivity(), cls), requestCode);
    }
}
