/*
 * Runnable posted by setOnekeyVisible to show or hide the one-key view on the UI thread. Hiding
 * uses INVISIBLE, so the view keeps its layout space.
 */
package com.galneza.wight;

import android.view.View;

class VisibilityTask implements Runnable{
    final IdentifyDialog outer;
    final boolean visible;

    VisibilityTask(IdentifyDialog outer, boolean visible) {
        this.outer = outer;
        this.visible = visible;
    }

    @Override
    public void run() {
        if (this.visible) {
            this.outer.onekeyView.setVisibility(View.VISIBLE);
        } else {
            this.outer.onekeyView.setVisibility(View.INVISIBLE);
        }

    }
}
