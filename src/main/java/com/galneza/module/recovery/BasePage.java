package com.galneza.module.recovery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One tab page of the find-password screen. The pages share one container, so each shows only
 * while its own tab is selected.
 */
public abstract class BasePage {
    protected Context context;
    protected View view;
    /**
     * Until setTabIndex is called this is 0, so the page counts as the first tab.
     */
    private int tabIndex;

    public BasePage(Context context) {
        this.context = context;
    }

    /**
     * Inflates the page into view; root is only the parent the layout is measured against.
     */
    public abstract void buildView(LayoutInflater inflater, ViewGroup root);

    public abstract void setClickListener(View.OnClickListener clickListener);

    /**
     * Handles a click on one of the page's views; false when the id is not the page's.
     */
    public abstract boolean handleClick(int viewId);

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public View getContentView() {
        return view;
    }

    /**
     * Shows the page when index is its tab, hides it otherwise.
     */
    public void onSelected(int index) {
        // GONE, not INVISIBLE, so hidden pages take no room in the shared container. buildView
        // must have run first.
        view.setVisibility(index == tabIndex ? View.VISIBLE : View.GONE);
    }

    /**
     * Takes the page out of its container.
     */
    public void onDestroy() {
        // Does nothing when the view was never built or is already out of its container.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
