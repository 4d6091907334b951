/*
 * Forwards adapter notifications to a HorizontalListView: a change sets dataChanged while holding
 * the list view's own monitor, an invalidation calls reset, and both then request a redraw and a
 * new layout.
 */
package com.galneza.wight;

import android.database.DataSetObserver;

class ListObserver extends DataSetObserver {

    final HorizontalListView listView;

    ListObserver(HorizontalListView listView) {
        this.listView = listView;
    }


    @Override
    public void onChanged() {
        synchronized (listView) {
            listView.dataChanged = true;
        }
        listView.invalidate();
        listView.requestLayout();
    }


    @Override
    public void onInvalidated() {
        listView.reset();
        listView.invalidate();
        listView.requestLayout();
    }

}
