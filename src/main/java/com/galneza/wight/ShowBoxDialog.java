package com.galneza.wight;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.galneza.config.AppConfig;
import com.galneza.utils.ResourceHelper;

/**
 * Shown when the game box app is not installed. The download button opens the app store page of
 * the box package and tells the listener.
 */
public class ShowBoxDialog extends BaseDialog implements View.OnClickListener {

    private DownloadListener listener;
    private Button downloadButton;

    public ShowBoxDialog(Activity activity) {
        super(activity, ResourceHelper.getIdentifier(activity, "Sj_MyDialog", "style"));
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        downloadButton = setMessageView("游戏盒子", "你还没有安装游戏盒子，下载安装后即可使用。", "取消", "去下载", this);
    }

    @Override
    public void onClick(View v) {
        if (v == downloadButton) {
            // With no box config or an empty package name the store page is skipped, but the
            // listener still hears onDownload.
            String packageName = AppConfig.boxConfig == null ? null : AppConfig.boxConfig.packageName;
            if (!TextUtils.isEmpty(packageName)) {
                // A market: link needs an app store app. Without one, startActivity throws and a
                // toast says none was found.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getContext(), "未找到应用商店", Toast.LENGTH_SHORT).show();
                }
            }
            if (listener != null) {
                listener.onDownload();
            }
        }
        // Every click closes the dialog, on either button.
        dismiss();
    }
}
