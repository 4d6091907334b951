/*
 * Requests the phone-state and storage permissions on behalf of any Context and reports back
 * through one static RequestListener. requestPermission stores the listener and launches with
 * operation 1. onCreate then asks only for the missing permissions, or completes at once if none
 * are missing. Completion, whether direct, after the system prompt or after returning from
 * settings, calls the listener and finishes, and finish clears the listener. While permissions
 * stay missing, a PermissionDialog stays up and the back key is consumed.
 */
package com.galneza.component;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;

import com.galneza.wight.PermissionDialog;

import java.util.ArrayList;

/**
 * 权限申请界面
 */
@SuppressLint("NewApi")
public class PermissionActivity extends Activity {

    /**
     * Told when permission handling is over, whatever its outcome.
     */
    public interface RequestListener {
        void onRequestCallback();
    }

    /**
     * 权限申请回调
     */
    private static RequestListener sRequestListener;

    private static final String KEY_INPUT_OPERATION = "KEY_INPUT_OPERATION";
    private static final int VALUE_INPUT_PERMISSION = 1;

    /**
     * 权限组：读手机权限，存储卡权限
     *
     * @see Manifest.permission
     */
    private static final String[] KEY_PERMISSION = {Manifest.permission.READ_PHONE_STATE,
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Returns the entries of pls that are not yet granted, in input order; an empty list means all
     * are granted.
     */
    private ArrayList checkPermission(Activity activity, String[] pls) {

        ArrayList<String> pMissList = new ArrayList<>();
        for (String p : pls) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                pMissList.add(p);
            }
        }
        return pMissList;
    }

    /**
     * Clearing the static listener here means any later completion path finds null, so the
     * listener runs at most once per request.
     */
    @Override public void finish() {
        sRequestListener = null;
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        super.finish();
    }

    @Override protected void onRestart() {
        super.onRestart();
        //权限设置页面返回
        if (permissionDialog != null && permissionDialog.isShowing() && checkPermission(this, KEY_PERMISSION).isEmpty()) {
            onActivityResult(0, 0, new Intent());
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        int operation = getIntent().getIntExtra(KEY_INPUT_OPERATION, 0);
        switch (operation) {
            case VALUE_INPUT_PERMISSION:
                // With no listener there is no one to report to, so the activity just finishes; an
                // unknown operation does nothing.
                if (sRequestListener != null) {
                    ArrayList pMissList = checkPermission(this, KEY_PERMISSION);
                    if (!pMissList.isEmpty()) {
                        // Only the missing permissions are requested; when none are missing, the
                        // completion path runs without a prompt.
                        requestPermissions((String[]) pMissList.toArray(new String[pMissList.size()]), VALUE_INPUT_PERMISSION);
                    } else {
                        onActivityResult(0, 0, new Intent());
                    }
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Serves as the shared completion path: it ignores its arguments, calls the listener if one is
     * set, and finishes.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (sRequestListener != null) {
            sRequestListener.onRequestCallback();
        }
        finish();
    }

    public static void requestPermission(Context context, RequestListener listener) {

        // Stored statically because the listener cannot travel in the intent; a second call before
        // completion replaces the first listener.
        sRequestListener = listener;

        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(KEY_INPUT_OPERATION, VALUE_INPUT_PERMISSION);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private PermissionDialog permissionDialog;

    /**
     * Back is always consumed, so the back key never closes this activity.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Checks the current grant state of every permission instead of grantResults.
        ArrayList pMissList = checkPermission(this, KEY_PERMISSION);
        // 如果有未赋予的权限
        if (!pMissList.isEmpty()) {
            if (permissionDialog == null) {
                // Built once and reused on later permission results.
                permissionDialog = new PermissionDialog(this, new PermissionDialogCallback(this));
            }
            if (permissionDialog != null && !permissionDialog.isShowing()) {
                permissionDialog.show();
            }
        } else {
            if (sRequestListener != null) {
                sRequestListener.onRequestCallback();
            }
            finish();
        }
    }

    /**
     * Opens this app's details page in system settings; returns false if starting it throws.
     */
    final boolean goSetting(Context context) {
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);
            return true;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return false;
    }
}
