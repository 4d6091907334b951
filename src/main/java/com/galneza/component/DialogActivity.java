/*
 * Shows update-prompt, install and notice dialogs from an activity that any Context can start.
 * Each static show method stores its listener in a static field, puts a TYPE code and its data
 * into the intent and starts this activity. onCreate or onNewIntent then passes the intent to
 * setData, which picks the dialog by TYPE. The listener is stored before the activity reads it,
 * and a later call replaces it for every dialog built afterwards. hideDialog sends
 * TYPE_HIDE_DIALOG, which dismisses any of the three dialogs still showing and finishes the
 * activity.
 */
package com.galneza.component;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galneza.module.BaseActivity;
import com.galneza.remote.bean.UpdateApp;
import com.galneza.utils.Logger;
import com.galneza.utils.ResourceHelper;
import com.galneza.utils.UpdateManager;
import com.galneza.wight.NoticeDialog;
import com.galneza.wight.NoticeListener;
import com.galneza.wight.UpdateCallback;
import com.galneza.wight.UpdateDialog;
import com.galneza.wight.UpdateTipsDialog;

/**
 * 可选择基于系统的Dialog
 * */
public class DialogActivity extends BaseActivity {

    
    public static final String NOTICE_URL = "notice_url";



    public static final String IS_NO_UPDATE = "is_no_update";
    public static final String INFO = "info";
    public static final String TYPE = "type";
    /**
     * TYPE values read by setData; an intent with no TYPE extra reads as 0, which matches none of
     * them, so the activity opens with no dialog.
     */
    public static final int TYPE_SHOW_UPDATE_TIPS = 1;
    public static final int TYPE_SHOW_INSTALL_TIPS = 2;
    public static final int TYPE_SHOW_NOTICE = 3;
    public static final int TYPE_HIDE_DIALOG = 4;
    
    public static void hideDialog(Context context){
        Intent intent = new Intent(context, DialogActivity.class);
        // NEW_TASK lets a non-activity Context start this activity; CLEAR_TOP removes activities
        // above an existing instance of it in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, TYPE_HIDE_DIALOG);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Static so that the launcher method can hand the listener to the instance the system creates;
     * showUpdateTips reads it when building the dialog, and each later showUpdateTips call
     * overwrites it.
     */
    private static UpdateNaticeLogic.UpdataListener updateTipsListener;
    public static void showUpdateTips(Context context,UpdateApp info,boolean isNoUpdate,UpdateNaticeLogic.UpdataListener listener){
        updateTipsListener = listener;
        Intent intent = new Intent(context, DialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, TYPE_SHOW_UPDATE_TIPS);
        // UpdateApp travels as a Parcelable, so setData gets it back through getParcelableExtra.
        bundle.putParcelable(INFO, info);
        bundle.putBoolean(IS_NO_UPDATE, isNoUpdate);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private static UpdateCallback updateListener;
    public static void showInstallDialog(Context context,UpdateApp bean,UpdateCallback callback){
        updateListener = callback;
        Intent intent = new Intent(context, DialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, TYPE_SHOW_INSTALL_TIPS);
        bundle.putParcelable(INFO, bean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private static NoticeListener noticeListener;
    public static void showNoticeDialog(Context context,String url,NoticeListener callback){
        noticeListener = callback;
        Intent intent = new Intent(context, DialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, TYPE_SHOW_NOTICE);
        bundle.putString(NOTICE_URL, url);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Sends an intent delivered to the running instance through the same setData dispatch, so a
     * hide request can reach dialogs that instance already shows.
     */
    @Override protected void onNewIntent(Intent intent) {
        setData(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception thrown while dispatching is printed and swallowed, and the activity stays
        // open.
        try {
            setData(getIntent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on the TYPE extra: 1 builds the update prompt, 2 the install dialog, 3 the notice
     * dialog, and 4 dismisses whichever of the three dialog fields is showing and then finishes.
     * Any other value does nothing, and a null intent finishes at once.
     */
    private void setData(Intent intent) {
        if (intent != null) {
            int type = intent.getIntExtra(TYPE, 0);
            if (type == TYPE_SHOW_UPDATE_TIPS){
                boolean isNoUpdate = intent.getBooleanExtra(IS_NO_UPDATE, false);
                UpdateApp info = intent.getParcelableExtra(INFO);
                Logger.d("DialogActivity:" + info.toString());
                showUpdateTips(info,isNoUpdate);
            } else if (type == TYPE_SHOW_INSTALL_TIPS) {
                UpdateApp info = intent.getParcelableExtra(INFO);
                Logger.d("DialogActivity:" + info.toString());
                showInstallTips(info);
            } else if (type == TYPE_SHOW_NOTICE) {
                String url = intent.getStringExtra(NOTICE_URL);
                Logger.d("DialogActivity:" + url);
                showNoticDialog(url);
            } else if (type == TYPE_HIDE_DIALOG) {
                Logger.d("DialogActivity:finish");
                // Fields that were never built stay null and are skipped, so hiding works
                // whichever dialog, if any, was shown.
                for (Dialog dialog : new Dialog[]{updateTipsDialog, updataDialog, webDialog}) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                finish();
            }
        } else {
            Logger.d("DialogActivity:intent is null");
            finish();
        }
    }

    /**
     * Holds the latest prompt so that a hide request can dismiss it; each call builds a new dialog
     * and replaces the field.
     */
    private UpdateTipsDialog updateTipsDialog;
    private void showUpdateTips(UpdateApp info,boolean isNoUpdate) {
        updateTipsDialog = new UpdateTipsDialog(this);
        updateTipsDialog.setCanceledOnTouchOutside(false);
        // In the no-update case the dialog goes into no-download mode. The auto-update option
        // shows when nothing is saved or when the saved update has autoUpdate equal to 1; for
        // example, a saved value of 0 hides it.
        if (isNoUpdate) {
            updateTipsDialog.setNoDownload(true);
            UpdateApp savedUpdate = UpdateManager.getInstance().getSavedUpdateApp(this);
            updateTipsDialog.setAutoUpdateVisible(savedUpdate == null || savedUpdate.autoUpdate == 1);
        }
        // A must-update (update type "2") hides the close button on the prompt.
        updateTipsDialog.setCloseHidden(isMustUpdate(info));
        updateTipsDialog.setListener(updateTipsListener);
        updateTipsDialog.setOnDismissListener(new DialogCloseListener(this));
        updateTipsDialog.setTips(info.version);
        // setCancelable(false) also stops the back key from dismissing the dialog.
        if (!updateTipsDialog.isShowing()) {
            updateTipsDialog.setCancelable(false);
            updateTipsDialog.show();
        }
    }

    private UpdateDialog updataDialog;
    private void showInstallTips(UpdateApp info) {
        String updateLog = info.getUpdateLog();
        boolean mustUpdate = isMustUpdate(info);
        // The style resource is looked up by name at run time, and updateListener is the callback
        // stored by showInstallDialog.
        updataDialog = new UpdateDialog(this, ResourceHelper.getIdentifier(this,"Sj_MyDialog","style"), updateLog, mustUpdate, updateListener);
        updataDialog.setTips(info.tips);
        updataDialog.setVersion(info.version);
        // Uses the same update-type "2" test as isMustUpdate, so a must-update both passes
        // mustUpdate to the dialog and hides its close button.
        updataDialog.setCloseHidden("2".equals(info.getUpdateType()));
        updataDialog.setOnDismissListener(new DialogDismissCloser(this));
        if (!updataDialog.isShowing()) {
            updataDialog.setCancelable(false);
            updataDialog.show();
        }
    }

    /**
     * Returns true only when info is non-null and its update type is "2"; for example, "1" or a
     * null info gives false.
     */
    private boolean isMustUpdate(UpdateApp info) {
        if (info != null) {
            if (info.getUpdateType().equals("2")) {
                return true;
            }
        }
        return false;
    }

    private NoticeDialog webDialog;
    private void showNoticDialog(String url) {
        // Built with the URL from the intent and the static noticeListener; its dismiss listener
        // receives this activity.
        webDialog = new NoticeDialog(this,url,noticeListener);
        webDialog.setOnDismissListener(new DialogFinishListener(this));
        if (!webDialog.isShowing()) {
            webDialog.setCancelable(false);
            webDialog.show();
        }
    }

    @Override
    public int getContentViewId() {
        // The layout id is resolved by name and type through ResourceHelper.
        return ResourceHelper.getIdentifier(this,"sjactivity_base","layout");
    }
}
