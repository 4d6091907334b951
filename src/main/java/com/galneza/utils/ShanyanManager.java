/*
 * Drives a phone-number one-key login and a one-key phone binding through OneKeyLoginManager, and
 * reports each outcome to one static ShanyanCallback. init must run first. It stores the Context
 * and app id and sets hasShanyan, and that flag decides whether permissionForAuth and
 * permissionForAuthBind open the authorization page or fail at once. Both entry points overwrite
 * the shared text fields and flags. goAuth then builds a landscape or portrait page config from
 * them and opens the page. On an SDK success code, dataProcessing reads the token and, after a
 * delay, calls goLogin or goBind, whose server replies end in onSucceed or a failure callback.
 */
package com.galneza.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.text.TextUtils;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.galneza.config.AppConfig;
import com.galneza.config.ChannelConfig;
import com.galneza.remote.RemoteService;
import com.galneza.remote.params.ParamsBuilder;
import com.galneza.remote.bean.LoginResult;
import com.galneza.remote.subscriber.BaseSubscriber;
import com.galneza.remote.subscriber.response.ApiResponse;
import com.galneza.user.UserInfo;
import com.galneza.user.UserManager;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * There is one instance, held by the nested Instance class. All mutable state (context, appId,
 * texts, flags and callback) is shared across calls, so each entry point resets the texts and
 * flags before opening a page.
 */
public class ShanyanManager {

    /**
     * Status codes passed to ShanyanCallback. Codes 1 and 7 go through onFail and the rest through
     * onState. Code 1 also closes the authorization page; code 7 leaves it open.
     */
    public static final int TYPE_TO_AUTO_REGISTER = 1;
    public static final int TYPE_OTHER_WAY = 2;
    public static final int TYPE_ONE_KEY = 3;
    public static final int TYPE_OPEN_PAGE = 4;
    public static final int TYPE_OPEN_PAGE_FAIL = 5;
    public static final int TYPE_CLOSE_SHANYAN = 6;
    public static final int TYPE_TO_AUTO_REGISTER_NOT_FINISH = 7;
    /**
     * Sent as the shanyanVer value on every login and bind request that dataProcessing starts.
     */
    public static final String SHANYAN_VER = "2.3.1.4";

    /**
     * SDK app id stored by init. It is forwarded to the parameter builders next to
     * AppConfig.appId.
     */
    String appId;
    /**
     * Bound to the main looper, so the delayed goLogin and goBind calls in dataProcessing run on
     * the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Class initialization of this holder happens once, on the first getInstance call, and that
     * creates the single instance.
     */
    private static class Instance {
        private static final ShanyanManager instance = new ShanyanManager();
    }

    public static ShanyanManager getInstance() {
        return Instance.instance;
    }

    /**
     * Set to true only when the SDK init and preInit calls in init return without throwing. While
     * it is false, both permission methods report status 1 without opening a page.
     */
    private boolean hasShanyan = false;
    /**
     * Page texts and the fallback message. They are static and rewritten by each permission
     * method, so a failure reports the FAIL_TIPS of whichever flow started last.
     */
    public static String FAIL_TIPS = "手机号一键登录失败，您将以游客身份登录";
    public static String OTHER_TIPS = "其它方式登录>>";
    public static String PHONE_TIPS = "本机号码登录";
    public static String BUTTON_TEXT = "一键登录";
    public static String NAV_TEXT = "";
    /**
     * Labels for the two privacy links. The constructor replaces them for the sijiu channel.
     */
    String agreement = "用户协议";
    String pri = "隐私条款";

    /**
     * Hint placed below the login button; the page builders show it only in bind mode.
     */
    public static String BIND_TIPS_TEXT = "*为了您的账号安全，请绑定手机，绑定后手机号可作为平台账号使用，换绑手机平台账号也不会改变";

    /**
     * The single receiver for all outcomes. It is static, so a later permission call replaces the
     * listener of an earlier one, and every null check below skips reporting when no listener is
     * set.
     */
    public static ShanyanCallback callback;

    public interface ShanyanCallback {
        void onFail(int status, String result);

        void onSucceed(ApiResponse<LoginResult> data);

        void onState(int status, String accessCode, String gwAuth);
    }

    /**
     * ChannelConfig.channel is read only here, on the first getInstance call, so a channel value
     * set later does not change the privacy labels.
     */
    ShanyanManager() {
        if ("sijiu".equals(ChannelConfig.channel)) {
            agreement = "GameBox用户协议";
            pri = "GameBox隐私条款";
        }
    }

    /**
     * Reports status 1 and then asks the SDK to close the authorization page. NoClassDefFoundError
     * is caught along with Exception so a missing SDK class is only logged, and every SDK call in
     * this class uses the same guard.
     */
    final void onFailToAutoRegister(String msg) {
        if (callback != null) {
            callback.onFail(TYPE_TO_AUTO_REGISTER, msg);
        }
        try {
            OneKeyLoginManager.getInstance().finishAuthActivity();
        } catch (Exception e) {
            Logger.error("onFailToAutoRegister Exception " + e);
        } catch (NoClassDefFoundError e) {
            Logger.error("onFailToAutoRegister NoClassDefFoundError " + e);
        }
    }

    /**
     * Reports status 7 without closing the page. The bind page's buttons use it and decide on
     * their own whether to close.
     */
    final void onFailToAutoRegisterNotFinish(String msg) {
        if (callback != null) {
            callback.onFail(TYPE_TO_AUTO_REGISTER_NOT_FINISH, msg);
        }
    }

    /**
     * For TYPE_OPEN_PAGE_FAIL, goAuth passes the SDK code as text in accessCode and the SDK
     * message in gwAuth.
     */
    final void onState(int type, String accessCode, String gwAuth) {
        if (callback != null) {
            callback.onState(type, accessCode, gwAuth);
        }
    }

    /**
     * Passes empty strings for both extra values.
     */
    final void onState(int type) {
        if (callback != null) {
            callback.onState(type, "", "");
        }
    }

    /**
     * Starts the SDK's phone-info request with an empty listener, so the result is ignored. Errors
     * are caught and logged here, so a failure in this step never stops init from setting
     * hasShanyan.
     */
    private static void preInit() {
        try {
            OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
                @Override
                public void getPhoneInfoStatus(int i, String s) {
                }
            });
        } catch (Exception e) {
            Logger.error("preInit Exception " + e);
        } catch (NoClassDefFoundError e) {
            Logger.error("preInit NoClassDefFoundError " + e);
        }
    }

    /**
     * Sends a GET to the base url's sdk/Collect/shanyanOpen endpoint, with app id, SDK version,
     * OAID and device id as URL-encoded query values. The outcome is only logged. A null context
     * returns before any work is done.
     */
    public static void pushOpenEvent(final Context context) {
        if (context == null) {
            return;
        }
        StringBuilder sb = new StringBuilder(RemoteService.getBaseUrl() + "sdk/Collect/shanyanOpen?");
        DeviceInfo deviceInfo = new DeviceInfo(context);
        try {
            // appId + "" turns the id into a string. UTF-8 URL encoding keeps characters such as &
            // or = inside a value from splitting the query.
            sb.append("appId=").append(URLEncoder.encode(AppConfig.appId + "", "UTF-8")).append("&");
            sb.append("ver=").append(URLEncoder.encode(AppConfig.sdkVersion, "UTF-8")).append("&");
            sb.append("udid=").append(URLEncoder.encode(deviceInfo.getOaid(), "UTF-8")).append("&");
            sb.append("imei=").append(URLEncoder.encode(deviceInfo.getDeviceId(), "UTF-8")).append("&");
            Log.i("kk", "url is " + sb.toString());
            Request request = new Request.Builder().url(sb.toString()).build();
            // A new client is made for each event. enqueue returns at once, and OkHttp delivers
            // the callbacks on its own worker thread.
            OkHttpClient client = new OkHttpClient();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.i("kk", "onFailure is " + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    Log.i("kk", "onResponse is " + response.message());
                    Log.i("kk", "Call is " + call.toString());
                    // The body is never read, so closing the response is what releases its
                    // connection.
                    response.close();
                }
            });
        } catch (Exception ignore) {
            ignore.printStackTrace();
            Log.i("kk", "sendUrl err is " + ignore.getMessage());
        }
    }

    /**
     * Installs the page config for the current orientation and then opens the page. The first
     * listener reports whether the page opened: 1000 reports status 4 and sends the open event,
     * and any other code reports status 1 (closing the page) and then status 5 with the code and
     * message. The second listener passes the one-key result and the bind flag to dataProcessing.
     */
    private void goAuth(final boolean bind) {
        setLogUIConfig();
        try {
            OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
                @Override
                public void getOpenLoginAuthStatus(int code, String result) {
                    if (code != 1000) {
                        onFailToAutoRegister(FAIL_TIPS);
                        onState(TYPE_OPEN_PAGE_FAIL, code + "", result);
                    } else {
                        onState(TYPE_OPEN_PAGE);
                        // context is the field stored by init. The anonymous listener has no
                        // parameter of that name.
                        pushOpenEvent(context);
                    }
                    Log.e("VVV", "getAuthCode=" + code + "result=" + result);
                }
            }, new OneKeyLoginListener() {
                @Override
                public void getOneKeyLoginStatus(int code, final String result) {
                    dataProcessing(code, result, bind);
                }
            });
        } catch (Exception e) {
            Logger.error("goAuth Exception " + e);
        } catch (NoClassDefFoundError e) {
            Logger.error("goAuth NoClassDefFoundError " + e);
        }
    }

    /**
     * Builds the landscape page with custom views for the phone hint, the other-way link, a close
     * button, the bind hint and a title. Bind mode shows the last three and moves the phone hint,
     * number and button up; login mode hides them.
     */
    private ShanYanUIConfig getLandscapeUiConfig(final Context context) {
        //手机登录条件
        TextView mTv_bind_tips = new TextView(context);
        mTv_bind_tips.setText(BIND_TIPS_TEXT);
        mTv_bind_tips.setTextColor(0xFF666666);
        mTv_bind_tips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        RelativeLayout.LayoutParams tipsLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The 193 dp top margin puts the bind hint under the login button, which in bind mode
        // starts at 120 and is 30 high. The 13 dp side margins are applied on both sides.
        tipsLP.setMargins(AppUtil.dpToPx(context, 13), AppUtil.dpToPx(context, 193), AppUtil.dpToPx(context, 13), 0);
        tipsLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mTv_bind_tips.setLayoutParams(tipsLP);
        //关闭按钮
        ImageView mIv_close = new ImageView(context);
        // The close icon is looked up by name through ResourceHelper, so the host package must
        // provide sj_shanyan_close.
        mIv_close.setImageResource(ResourceHelper.getDrawableId(context, "sj_shanyan_close"));
        RelativeLayout.LayoutParams closeLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeLP.setMargins(0, AppUtil.dpToPx(context, 13), AppUtil.dpToPx(context, 13), 0);
        closeLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mIv_close.setLayoutParams(closeLP);
        //标题
        TextView mTv_nav = new TextView(context);
        mTv_nav.setText(NAV_TEXT);
        mTv_nav.setTextColor(0xFF333333);
        mTv_nav.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        RelativeLayout.LayoutParams navLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        navLP.setMargins(0, AppUtil.dpToPx(context, 13), 0, 0);
        navLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mTv_nav.setLayoutParams(navLP);

        // Vertical offsets for the other-way link, the button and the number row. For example,
        // bind mode gives 203-30=173, 150-30=120 and 118-40=78, while login mode keeps 203, 150
        // and 118.
        int offsetOther = 203;
        int offsetBtn = 150;
        int offsetPhone = 118;
        // isBind is the field set by the last permission call, so this builder must run after that
        // call, as goAuth ensures.
        if (!isBind) {
            mTv_bind_tips.setVisibility(View.GONE);
            mIv_close.setVisibility(View.GONE);
            mTv_nav.setVisibility(View.GONE);
        } else {
            mTv_bind_tips.setVisibility(View.VISIBLE);
            mIv_close.setVisibility(View.VISIBLE);
            mTv_nav.setVisibility(View.VISIBLE);
            offsetOther -= 30;
            offsetBtn -= 30;
            offsetPhone -= 40;
        }

        //本机号码提示
        TextView phoneTipsView = new TextView(context);
        phoneTipsView.setText(PHONE_TIPS);
        phoneTipsView.setTextColor(0xFF4C4C4C);
        phoneTipsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        RelativeLayout.LayoutParams phoneLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The hint sits at a fixed 138 dp from the left and at the same vertical offset as the
        // number field. The number is placed at X 204, so the two share one row.
        phoneLP.setMargins(AppUtil.dpToPx(context, 138), AppUtil.dpToPx(context, offsetPhone), 0, 0);
        phoneTipsView.setLayoutParams(phoneLP);

        //其它方式登陆
        TextView otherWayView = new TextView(context);
        otherWayView.setText(OTHER_TIPS);
        otherWayView.setTextColor(0xFFa6a6a6);
        otherWayView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        RelativeLayout.LayoutParams otherLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        otherLP.setMargins(0, AppUtil.dpToPx(context, offsetOther), 0, 0);
        otherLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        otherWayView.setLayoutParams(otherLP);

        // Every drawable is looked up by name in the host package when this runs. getIdentifier
        // gives 0 for a missing name and getDrawable then throws; setLogUIConfig catches and logs
        // that, so setAuthThemeConfig is skipped. The privacy checkbox is hidden and the privacy
        // state is preset to true.
        return new ShanYanUIConfig.Builder()
                //授权页背景：路径
                .setDialogTheme(true, 448, 260, 0, 0, false)
                .setAuthBGImgPath(context.getResources()
                        .getDrawable(context.getResources()
                                .getIdentifier("sj_shanyan_dialog", "drawable", context.getPackageName())))
                //导航
                .setNavColor(0xffffffff)
                .setNavText(NAV_TEXT)
                .setNavTextColor(0xff080808)
                .setNavReturnImgPath(context.getResources()
                        .getDrawable(context.getResources()
                                .getIdentifier("sy_sdk_left", "drawable", context.getPackageName())))
                .setAuthNavHidden(true)
                //logo
                .setLogoImgPath(context.getResources()
                        .getDrawable(context.getResources()
                                .getIdentifier("icon", "drawable", context.getPackageName())))
                .setLogoWidth(70)
                .setLogoHeight(70)
                .setLogoOffsetY(25)
                .setLogoHidden(logoHinden)
                //手机号码
                .setNumberColor(0xff4C4C4C)
                .setNumFieldOffsetY(offsetPhone)
                .setNumberSize(16)
                .setNumFieldOffsetX(204)
                //登录按钮
                .setLogBtnText(BUTTON_TEXT)
                .setLogBtnTextColor(Color.WHITE)
                .setLogBtnImgPath(context.getResources()
                        .getDrawable(context.getResources()
                                .getIdentifier("sj_blue_btn_radius45", "drawable", context.getPackageName())))
                .setLogBtnOffsetY(offsetBtn)
                .setLogBtnWidth(335)
                .setLogBtnHeight(30)
                .setLogBtnTextSize(14)
                //协议
                .setAppPrivacyOne(agreement, AppConfig.agreementUrl)
                .setAppPrivacyTwo(pri, AppConfig.privacyUrl)
                .setPrivacyTextSize(8)
                .setAppPrivacyColor(0xFF666666, 0xFFff5a00)
                .setPrivacyOffsetBottomY(8)
                .setCheckBoxHidden(true)
                .setPrivacyState(true)
                .setSloganTextColor(0xFF4C4C4C)
                .setSloganOffsetY(260)
                .setSloganHidden(true)
                //自定义
                .addCustomView(phoneTipsView, false, false, null)
                .addCustomView(otherWayView, true, false, new ShanYanCustomInterface() {
                    @Override
                    public void onClick(final Context context, View view) {
                        // Other-way link. In bind mode it reports status 7 and does not close the
                        // page here; in login mode it reports status 1, which closes the page.
                        // Status 2 follows in both cases.
                        if (isBind) {
                            onFailToAutoRegisterNotFinish("");
                        } else {
                            onFailToAutoRegister("");
                        }
                        onState(TYPE_OTHER_WAY);
                    }
                })
                .addCustomView(mIv_close, true, false, new ShanYanCustomInterface() {
                    @Override
                    public void onClick(final Context context, View view) {
                        // Close button. It reports the fallback first and then closes the page
                        // explicitly, so in bind mode this explicit call is the one that closes
                        // the page. Status 6 follows.
                        if (isBind) {
                            onFailToAutoRegisterNotFinish("");
                        } else {
                            onFailToAutoRegister("");
                        }
                        try {
                            OneKeyLoginManager.getInstance().finishAuthActivity();
                        } catch (Exception e) {
                            Logger.error("LoginButton2 Exception");
                        } catch (NoClassDefFoundError e) {
                            Logger.error("LoginButton2 NoClassDefFoundError");
                        }
                        onState(TYPE_CLOSE_SHANYAN);
                    }
                })
                .addCustomView(mTv_bind_tips, false, false, null)
                .addCustomView(mTv_nav, false, false, null)
                .build();
    }

    /**
     * Portrait version of the landscape builder. The phone hint is centered instead of pinned to
     * the left, the number field sits 20 below the hint's offset, and the button is narrower at
     * 246 wide.
     */
    private ShanYanUIConfig getPortraitUiConfig(final Context context) {
        //手机登录条件
        TextView mTv_bind_tips = new TextView(context);
        mTv_bind_tips.setText(BIND_TIPS_TEXT);
        mTv_bind_tips.setTextColor(0xFF666666);
        mTv_bind_tips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        RelativeLayout.LayoutParams tipsLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The fixed 304 dp top margin only matters in bind mode, the only mode in which this hint
        // is visible. It puts the hint under the button, which then spans 150 to 180.
        tipsLP.setMargins(AppUtil.dpToPx(context, 13), AppUtil.dpToPx(context, 304), AppUtil.dpToPx(context, 13), 0);
        tipsLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mTv_bind_tips.setLayoutParams(tipsLP);
        //标题
        TextView mTv_nav = new TextView(context);
        mTv_nav.setText(NAV_TEXT);
        mTv_nav.setTextColor(0xFF333333);
        mTv_nav.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        RelativeLayout.LayoutParams navLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        navLP.setMargins(0, AppUtil.dpToPx(context, 13), 0, 0);
        navLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mTv_nav.setLayoutParams(navLP);
        //关闭按钮
        ImageView mIv_close = new ImageView(context);
        mIv_close.setImageResource(ResourceHelper.getDrawableId(context, "sj_shanyan_close"));
        RelativeLayout.LayoutParams closeLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeLP.setMargins(0, AppUtil.dpToPx(context, 13), AppUtil.dpToPx(context, 13), 0);
        closeLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mIv_close.setLayoutParams(closeLP);

        // For example, bind mode gives 274-74=200, 225-75=150 and 140-40=100, so the number field
        // goes to 100+20=120. Login mode keeps 274, 225 and 140, with the number at 160.
        int offsetOther = 274;
        int offsetBtn = 225;
        int offsetPhone = 140;
        if (!isBind) {
            mTv_bind_tips.setVisibility(View.GONE);
            mIv_close.setVisibility(View.GONE);
            mTv_nav.setVisibility(View.GONE);
        } else {
            mTv_bind_tips.setVisibility(View.VISIBLE);
            mIv_close.setVisibility(View.VISIBLE);
            mTv_nav.setVisibility(View.VISIBLE);
            offsetOther -= 74;
            offsetBtn -= 75;
            offsetPhone -= 40;
        }

        //本机号码提示
        TextView phoneTipsView = new TextView(context);
        phoneTipsView.setText(PHONE_TIPS);
        phoneTipsView.setTextColor(0xFF4C4C4C);
        phoneTipsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        RelativeLayout.LayoutParams phoneLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Only the top margin is set. CENTER_HORIZONTAL does the horizontal placement here, where
        // the landscape hint used a left margin.
        phoneLP.setMargins(0, AppUtil.dpToPx(context, offsetPhone), 0, 0);
        phoneLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        phoneTipsView.setLayoutParams(phoneLP);

        //其它方式登陆
        TextView otherWayView = new TextView(context);
        otherWayView.setText(OTHER_TIPS);
        otherWayView.setTextColor(0xFFa6a6a6);
        otherWayView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        RelativeLayout.LayoutParams otherLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        otherLP.setMargins(0, AppUtil.dpToPx(context, offsetOther), 0, 0);
        otherLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        otherWayView.setLayoutParams(otherLP);

        // Compared with landscape, the privacy text gets an X offset of 15 and sits 30 from the
        // bottom instead of 8. The logo is 65 square at offset 45.
        return new ShanYanUIConfig.Builder()
                //授权页背景：路径
                .setDialogTheme(true, 280, 390, 0, 0, false)
                .setAuthBGImgPath(context.getResources()
                        .getDrawable(context.getResources()
                                .getIdentifier("sj_shanyan_dialog", "drawable", context.getPackageName())))
                //导航
                .setNavColor(0xffffffff)
                .setNavText(NAV_TEXT)
                .setNavTextColor(0xff080808)
                .setNavReturnImgPath(context.getResources()
                        .getDrawable(context.getResources()
                                .getIdentifier("sy_sdk_left", "drawable", context.getPackageName())))
                .setAuthNavHidden(true)
                //logo
                .setLogoImgPath(context.getResources()
                        .getDrawable(context.getResources()
                                .getIdentifier("icon", "drawable", context.getPackageName())))
                .setLogoWidth(65)
                .setLogoHeight(65)
                .setLogoOffsetY(45)
                .setLogoHidden(logoHinden)
                //手机号码
                .setNumberColor(0xff4C4C4C)
                .setNumFieldOffsetY(offsetPhone + 20)
                .setNumberSize(16)
                //登录按钮
                .setLogBtnText(BUTTON_TEXT)
                .setLogBtnTextColor(Color.WHITE)
                .setLogBtnImgPath(context.getResources()
                        .getDrawable(context.getResources()
                                .getIdentifier("sj_blue_btn_radius45", "drawable", context.getPackageName())))
                .setLogBtnOffsetY(offsetBtn)
                .setLogBtnWidth(246)
                .setLogBtnHeight(30)
                .setLogBtnTextSize(15)
                //协议
                .setAppPrivacyOne(agreement, AppConfig.agreementUrl)
                .setAppPrivacyTwo(pri, AppConfig.privacyUrl)
                .setAppPrivacyColor(0xFF666666, 0xFFff5a00)
                .setPrivacyTextSize(8)
                .setPrivacyOffsetX(15)
                .setPrivacyOffsetBottomY(30)
                .setCheckBoxHidden(true)
                .setPrivacyState(true)
                .setSloganTextColor(0xFF4C4C4C)
                .setSloganOffsetY(100)
                .setSloganHidden(true)
                //自定义
                .addCustomView(phoneTipsView, false, false, null)
                .addCustomView(otherWayView, true, false, new ShanYanCustomInterface() {
                    @Override
                    public void onClick(final Context context, View view) {
                        // Same handling as the landscape other-way link, so both orientations
                        // report the same statuses.
                        if (isBind) {
                            onFailToAutoRegisterNotFinish("");
                        } else {
                            onFailToAutoRegister("");
                        }
                        onState(TYPE_OTHER_WAY);
                    }
                })
                .addCustomView(mIv_close, true, false, new ShanYanCustomInterface() {
                    @Override
                    public void onClick(final Context context, View view) {
                        // Same handling as the landscape close button: fallback, explicit close,
                        // then status 6.
                        if (isBind) {
                            onFailToAutoRegisterNotFinish("");
                        } else {
                            onFailToAutoRegister("");
                        }
                        try {
                            OneKeyLoginManager.getInstance().finishAuthActivity();
                        } catch (Exception e) {
                            Logger.error("LoginButton2 Exception");
                        } catch (NoClassDefFoundError e) {
                            Logger.error("LoginButton2 NoClassDefFoundError");
                        }
                        onState(TYPE_CLOSE_SHANYAN);
                    }
                })
                .addCustomView(mTv_bind_tips, false, false, null)
                .addCustomView(mTv_nav, false, false, null)
                .build();
    }

    /**
     * Must run before either permission method. It stores the context later used for page
     * building, the open event, request parameters and toasts, and it sets hasShanyan. The SDK's
     * init status is only logged; hasShanyan depends only on whether the calls throw.
     */
    public void init(Context context, String shanyanAppId, String shanyanAppKey) {
        this.context = context;
        appId = shanyanAppId;

        try {
            // A missing SDK class raises NoClassDefFoundError rather than an Exception, and the
            // second catch turns it into hasShanyan false.
            OneKeyLoginManager.getInstance().init(context, shanyanAppId, new InitListener() {
                @Override
                public void getInitStatus(int i, String s) {
                    Logger.error("init i=" + i + " s=" + s);
                }
            });
            preInit();
            hasShanyan = true;
        } catch (Exception e) {
            Logger.error("init Exception " + e);
            hasShanyan = false;
        } catch (NoClassDefFoundError e) {
            Logger.error("init NoClassDefFoundError " + e);
            hasShanyan = false;
        }
    }

    Context context;

    /**
     * The orientation is read from the stored context. When it is neither landscape nor portrait,
     * no config is installed before goAuth opens the page.
     */
    @SuppressWarnings("deprecation")
    private void setLogUIConfig() {
        try {
            Configuration mConfiguration = context.getResources().getConfiguration();
            if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                OneKeyLoginManager.getInstance().setAuthThemeConfig(getLandscapeUiConfig(context));
            } else if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                OneKeyLoginManager.getInstance().setAuthThemeConfig(getPortraitUiConfig(context));
            }
        } catch (Exception e) {
            Logger.error("setLogUIConfig Exception " + e);
        } catch (NoClassDefFoundError e) {
            Logger.error("setLogUIConfig NoClassDefFoundError " + e);
        }
    }

    /**
     * When true, the page hides the logo; only the bind flow sets it.
     */
    private boolean logoHinden = false;

    /**
     * Starts the login flow. It stores the listener, restores the login texts and clears
     * logoHinden and isBind before goAuth reads them. Without a working SDK it reports status 1 at
     * once.
     */
    public void permissionForAuth(Context context, ShanyanCallback onListener) {
        // Assigning through this still writes the static field that all callers share.
        this.callback = onListener;

        FAIL_TIPS = "手机号一键登录失败，您将以游客身份登录";
        OTHER_TIPS = "其它方式登录>>";
        PHONE_TIPS = "本机号码登录";
        BUTTON_TEXT = "一键登录";
        NAV_TEXT = "";
        logoHinden = false;
        // isBind must be false before goAuth, so the builders hide the bind-only views and the
        // buttons report status 1.
        isBind = false;
        if (hasShanyan) {
            Logger.debug("permissionForAuth hasShanyan");
            goAuth(false);
        } else {
            Logger.debug("onFailToAutoRegister");
            onFailToAutoRegister("");
        }
    }

    /**
     * The page's button handlers read this field when clicked, not when the page is built, so a
     * later permission call changes what an open page's buttons report.
     */
    boolean isBind = false;

    /**
     * Starts the bind flow with the bind texts, the logo hidden and isBind set. FAIL_TIPS is
     * emptied, so failures in this flow report an empty message.
     */
    public void permissionForAuthBind(final Context context, ShanyanCallback onListener) {
        callback = onListener;

        FAIL_TIPS = "";
        OTHER_TIPS = "其它方式绑定>>";
        PHONE_TIPS = "本机号码";
        BUTTON_TEXT = "一键绑定";
        NAV_TEXT = "手机登记";
        logoHinden = true;
        isBind = true;
        if (hasShanyan) {
            Logger.debug("permissionForAuth hasShanyan");
            goAuth(true);
        } else {
            Logger.debug("onFailToAutoRegister");
            onFailToAutoRegister("");
        }
    }

    /**
     * On code 1000 it reports status 3, reads the token field of the JSON result, and after 2000
     * ms calls goBind or goLogin. The choice uses the parameter captured by goAuth, which shadows
     * the isBind field. Any other code, or JSON that fails to parse, reports status 1 with
     * FAIL_TIPS. optString returns an empty string when the token is absent, so that case still
     * reaches the server.
     */
    final void dataProcessing(int code, final String result, final boolean isBind) {
        Log.e("VVV", "code=" + code + "result====" + result);
        if (code == 1000) {
            onState(TYPE_ONE_KEY);
            try {
                JSONObject jsonO = new JSONObject(result);
                final String token = jsonO.optString("token");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isBind) {
                            // Only appId, token and SHANYAN_VER have values; sign, timestamp,
                            // udid, imei and the SDK-version slot are passed as empty strings.
                            goBind(appId, token, "", "", "", "", SHANYAN_VER, "");
                        } else {
                            goLogin(appId, token, "", "", "", "", SHANYAN_VER, "");
                        }
                    }
                }, 2000);

            } catch (Exception e) {
                onFailToAutoRegister(FAIL_TIPS);
            }
        } else {
            onFailToAutoRegister(FAIL_TIPS);
        }
    }

    /**
     * Builds the login parameters from the host app id, SDK app id, token and shanyanVer plus
     * AppConfig.sdkVersion, and posts them with shanyanKey. A reply goes to loginResult. Errors
     * report status 1 with FAIL_TIPS, which also closes the page.
     */
    final void goLogin(String appId, String token, final String sign, String timestamp, String udid, String imei, String shanyanVer, String sdkVersion) {
        HashMap<String, String> params = ParamsBuilder.buildOneKeyLoginParams(context, AppConfig.appId, appId, token, sign, timestamp, udid, imei, shanyanVer, sdkVersion, AppConfig.sdkVersion);
        RemoteService.getInstance().login(AppConfig.appId + "", AppConfig.shanyanKey, params).subscribe(new BaseSubscriber<LoginResult>(AppConfig.shanyanKey, null) {
            @Override
            public void onCompleted() {
                Logger.error("onCompleted");
            }

            @Override
            public void networkError(IOException e) {
                super.networkError(e);
                // Wrapping the IOException and calling onError routes network failures into the
                // same fallback as other errors.
                onError(new Throwable(e));
            }

            @Override
            public void onError(Throwable e) {
                Logger.error(new Exception(e));
                onFailToAutoRegister(FAIL_TIPS);
            }

            @Override
            public void onNext(ApiResponse<LoginResult> loginRet) {
                loginResult(loginRet);
            }
        });
    }

    /**
     * Binds the phone number to the current user and needs a valid current user; without one it
     * reports status 1 without sending a request. A successful reply clears
     * AppConfig.isBindPending and calls onSucceed with null. A failed reply toasts the server
     * message, if any, and reports status 1.
     */
    final void goBind(String appId, String token, final String sign, String timestamp, String udid, String imei, String shanyanVer, String sdkVersion) {
        UserManager user = UserManager.getInstance();
        final UserInfo userInfo = user.getCurrentUser();
        if (user.isValidUser(userInfo)) {
            HashMap<String, String> params = ParamsBuilder.buildOneKeyBindParams(context, userInfo.uid, AppConfig.appId, appId, token, sign, timestamp, udid, imei, shanyanVer, sdkVersion, AppConfig.sdkVersion);
            RemoteService.getInstance().bindAccount(userInfo.uid, AppConfig.appId + "", AppConfig.shanyanKey, params).subscribe(new BaseSubscriber<Object>(AppConfig.shanyanKey, null) {
                @Override
                public void onCompleted() {
                    Logger.error("onCompleted");
                }

                @Override
                public void networkError(IOException e) {
                    super.networkError(e);
                    onError(new Throwable(e));
                }

                @Override
                public void onError(Throwable e) {
                    Logger.error(new Exception(e));
                    onFailToAutoRegister(FAIL_TIPS);
                }

                @Override
                public void onNext(final ApiResponse<Object> message) {
                    Logger.info("onNext");
                    if (message.isSuccess()) {
                        Logger.info("onNext result true");
                        AppConfig.isBindPending = false;
                        if (callback != null) {
                            // The argument is null because a bind reply carries no LoginResult.
                            // This branch does not itself close the page.
                            callback.onSucceed(null);
                        }
                        // The toast uses the context stored by init, and only a non-empty server
                        // message is shown.
                        if (!TextUtils.isEmpty(message.getMessage())) {
                            Toast.makeText(context, message.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Logger.info("onNext result false");
                        if (!TextUtils.isEmpty(message.getMessage())) {
                            Toast.makeText(context, message.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        onFailToAutoRegister(FAIL_TIPS);
                    }
                }
            });
        } else {
            onFailToAutoRegister(FAIL_TIPS);
        }
    }

    /**
     * Counts as success only when the reply is a success and carries data. The callback then gets
     * the full response, and afterwards the page is closed. Otherwise the server message, which
     * may be null, is reported with status 1. Any exception, including one thrown by the callback,
     * is only logged, so a throwing listener leaves the page open.
     */
    final void loginResult(ApiResponse<LoginResult> loginResultApiResponse) {
        try {
            // toString is called before the checks, so a null response throws here, lands in the
            // catch and reports nothing.
            Logger.debug(loginResultApiResponse.toString());
            if (loginResultApiResponse.isSuccess() && loginResultApiResponse.getData() != null) {
                if (callback != null) {
                    callback.onSucceed(loginResultApiResponse);
                }
                OneKeyLoginManager.getInstance().finishAuthActivity();
            } else {
                onFailToAutoRegister(loginResultApiResponse.getMessage());
            }
        } catch (Exception e) {
            Logger.error("loginResult Exception " + e);
        } catch (NoClassDefFoundError e) {
            Logger.error("loginResult NoClassDefFoundError " + e);
        }
    }

}
