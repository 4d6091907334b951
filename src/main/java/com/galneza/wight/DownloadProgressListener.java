/*
 * Writes download progress into the owning UpdateTipsDialog's update text view as a percentage
 * label.
 */
package com.galneza.wight;

import com.galneza.utils.ProgressListener;

class DownloadProgressListener implements ProgressListener {

    final UpdateTipsDialog owner;

    DownloadProgressListener(UpdateTipsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(int progress) {
        // At 100 the label is not touched, so it keeps the last text written below 100.
        if (progress != 100) {
            owner.updateView.setText(String.format("下载中：%d%%", new Object[]{progress}));
        }
    }
}
