/*
 * Shows update notice text in one of two modes, chosen in onCreate from noDownload. The
 * no-download mode shows the sub tips and an optional auto-update check box; the download mode
 * shows the update button and install tips. The setters store options that onCreate reads, so they
 * must be called before the dialog is first created. Both the close icon and the update text
 * report onSuccess(true), but only the close icon also dismisses. onCreate also registers a
 * DownloadProgressListener that writes progress into updateView, and an AutoUpdateCheckListener
 * that saves the check box state.
 */
package com.galneza.wight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galneza.component.UpdateNaticeLogic;
import com.galneza.utils.ResourceHelper;
import com.galneza.utils.UpdateManager;

public class UpdateTipsDialog extends Dialog implements View.OnClickListener {

    /**
     * Package-private so that DownloadProgressListener can write progress text into it.
     */
    TextView updateView;
    private String tips;
    private UpdateNaticeLogic.UpdataListener listener;
    private TextView mainTipsView;
    private TextView subTipsView;
    private boolean noDownload = false;
    private boolean autoUpdateVisible = false;
    private CheckBox autoUpdateBox;
    private boolean extraFlag = false;
    private TextView installTipsView;
    private ImageView closeView;
    private boolean closeHidden;

    public UpdateTipsDialog(Context context) {
        super(context, ResourceHelper.getIdentifier(context, "Sj_MyDialog", "style"));
    }

    public void setListener(UpdateNaticeLogic.UpdataListener listener) {
        this.listener = listener;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setNoDownload(boolean noDownload) {
        this.noDownload = noDownload;
    }

    public void setCloseHidden(boolean closeHidden) {
        this.closeHidden = closeHidden;
    }

    public void setAutoUpdateVisible(boolean autoUpdateVisible) {
        this.autoUpdateVisible = autoUpdateVisible;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceHelper.getId(getContext(), "iv_update_close")) {
            this.dismiss();
            if (listener != null) {
                listener.onSuccess(true);
            }
        } else if (v.getId() == ResourceHelper.getId(getContext(), "tv_update")) {
            if (listener != null) {
                listener.onSuccess(true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), ResourceHelper.getLayoutId(getContext(), "sj_update_tips_dialog"), null);
        setContentView(view);
        installTipsView = view.findViewById(ResourceHelper.getId(getContext(), "tv_install_tips"));
        closeView = view.findViewById(ResourceHelper.getId(getContext(), "iv_update_close"));
        updateView = view.findViewById(ResourceHelper.getId(getContext(), "tv_update"));
        subTipsView = view.findViewById(ResourceHelper.getId(getContext(), "tv_sub_tips"));
        mainTipsView = view.findViewById(ResourceHelper.getId(getContext(), "tv_main_tips"));
        autoUpdateBox = view.findViewById(ResourceHelper.getId(getContext(), "cbx_auto_update"));

        updateView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        // Empty or null tips leave the install tips text from the layout unchanged.
        if (!TextUtils.isEmpty(this.tips)) {
            installTipsView.setText(this.tips);
        }
        if (closeHidden) {
            closeView.setVisibility(View.INVISIBLE);
        } else {
            closeView.setVisibility(View.VISIBLE);
        }
        if (noDownload) {
            mainTipsView.setText(ResourceHelper.getStringId(getContext(), "sj_no_download_tips"));
            subTipsView.setVisibility(View.VISIBLE);
            if (autoUpdateVisible) {
                autoUpdateBox.setVisibility(View.VISIBLE);
            } else {
                autoUpdateBox.setVisibility(View.GONE);
            }
            // The box is set to the stored setting even when it is hidden.
            autoUpdateBox.setChecked(UpdateManager.getInstance().isAutoUpdate(getContext()));
            updateView.setVisibility(View.GONE);

            installTipsView.setVisibility(View.GONE);
        } else {
            mainTipsView.setText(ResourceHelper.getStringId(getContext(), "sj_download_tips"));
            subTipsView.setVisibility(View.GONE);
            autoUpdateBox.setVisibility(View.GONE);

            updateView.setVisibility(View.VISIBLE);
            installTipsView.setVisibility(View.VISIBLE);
        }
        // Registered after the views are bound, because this listener writes to updateView.
        UpdateManager.getInstance().addListener(new DownloadProgressListener(this));
        // The listener is attached after setChecked above, so setting the initial state does not
        // trigger a save.
        autoUpdateBox.setOnCheckedChangeListener(new AutoUpdateCheckListener(this));
    }

}
