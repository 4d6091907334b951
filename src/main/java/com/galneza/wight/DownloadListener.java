package com.galneza.wight;

/**
 * Told when the user chooses to download the box app in ShowBoxDialog.
 */
public interface DownloadListener {

    void onDownload();
}
