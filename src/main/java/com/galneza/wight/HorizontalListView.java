package com.galneza.wight;

import android.content.Context;
import android.view.View;

/**
 * A horizontal list that ListObserver tells when its data changes or becomes invalid.
 */
public class HorizontalListView extends View {

    /**
     * Package-private, so only classes in this package can set or read the flag.
     */
    boolean dataChanged;

    public HorizontalListView(Context context) {
        super(context);
    }

    void reset() {
        dataChanged = false;
    }
}
