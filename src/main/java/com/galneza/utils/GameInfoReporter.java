package com.galneza.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.galneza.component.WebViewActivity;
import com.galneza.config.AppConfig;

/**
 * Reports the game to the log at start-up and opens the SDK's own web pages for the player.
 */
public class GameInfoReporter {

    private final Context context;

    /**
     * startThirdLogin casts this context to Activity, so a builder that calls it must pass an
     * Activity here. Otherwise it throws ClassCastException.
     */
    public GameInfoReporter(Context context) {
        this.context = context;
    }

    public void report() {
        Logger.info("game " + context.getPackageName() + " appId=" + AppConfig.appId + " agent="
                + AppUtil.getAgent(context) + " channel=" + new DeviceInfo(context).getChannel());
    }

    /** Opens the page with the player's uid, key and token in its query. */
    public void openWebPage(Activity activity, String url, int type, String uid, String key, String token) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        // url, uid, key and token are joined into the query text exactly as given, with no URL
        // encoding.
        intent.putExtra("linkUrl", url + "?type=" + type + "&uid=" + uid + "&key=" + key + "&token=" + token);
        activity.startActivity(intent);
    }

    /**
     * Starts a QQ ("qq") or WeChat ("wx") login in the vendor's game-box app, which answers the
     * login activity (request 100) with the account's userName, uid, logtoken and password. The
     * context must be that activity. Without the box app there is no third-party login.
     */
    public void startThirdLogin(String platform, int appId, String agent) {
        String packageName = AppConfig.boxConfig == null ? null : AppConfig.boxConfig.packageName;
        // A missing boxConfig, an empty package name and a box app that is not installed all end
        // in the same toast.
        Intent intent = TextUtils.isEmpty(packageName) ? null : context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            Toast.makeText(context, "请先安装游戏盒子", Toast.LENGTH_SHORT).show();
            return;
        }
        // The box app receives the platform, appId and agent as these extras.
        intent.putExtra("loginType", platform);
        intent.putExtra("appId", appId);
        intent.putExtra("agent", agent);
        ((Activity) context).startActivityForResult(intent, 100);
    }
}
