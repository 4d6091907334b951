/*
 * Turns SDK messages into listener callbacks and queued dialogs on the looper it is given. Login,
 * payment, guest-timeout and login-failure messages go to the matching listeners, and logout
 * resets session state. Notice, account, identify, register, privacy and role messages queue a
 * dialog on the current activity, tagged with the current user's account so that show counters are
 * kept per account. An exception from any case is printed and the message dropped, so the looper
 * keeps running.
 */
package com.galneza.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.galneza.common.LoginMessageInfo;
import com.galneza.config.AppConfig;
import com.galneza.module.point.FloatViewManager;
import com.galneza.remote.bean.Notice;
import com.galneza.remote.subscriber.response.ApiResponse;
import com.galneza.user.UserManager;
import com.galneza.utils.Logger;
import com.galneza.utils.PlayTimeMonitor;
import com.galneza.utils.ShanyanManager;
import com.galneza.utils.SharedPrefsCache;

class SdkHandler extends Handler {

    SdkHandler(SjyxSDK sdk, Looper looper) {
        super(looper);
        this.sdk = sdk;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case SjyxSDK.LOGIN_SUCCESS_WHAT: {
                    if (SjyxSDK.loginListener != null) {
                        SjyxSDK.loginListener.onSuccess(msg.obj);
                    } else {
                        Logger.debug("listener is null");
                    }
                    break;
                }
                case 2: {
                    // As case 1, for the payment's listener; an exception thrown by the listener
                    // is swallowed silently.
                    try {
                        if (sdk.payListener != null) {
                            sdk.payListener.onSuccess(msg.obj);
                        } else {
                            Logger.debug("listener is null");
                        }
                    } catch (Exception ex) {
                    }
                    break;
                }
                case 3: {
                    // logout
                    SjyxSDK.sessionTime = 0L;
                    FloatViewManager.getInstance().hideRedBagView();
                    // An exception here is swallowed and skips the steps after it.
                    // dismissAllDialogs only posts, so the dialogs close after this message is
                    // handled.
                    try {
                        AppConfig.isLogout = true;
                        PlayTimeMonitor.getInstance().stop();
                        sdk.stopGuestDealy();
                        if (SjyxSDK.userListener != null) {
                            SjyxSDK.userListener.onLogout(msg.obj);
                        } else {
                            Logger.debug("listener is null");
                        }
                        if (sdk.dialogQueue != null) {
                            sdk.dialogQueue.dismissAllDialogs();
                        }
                        UserManager.getInstance().getCurrentUser().loggedIn = false;
                        UserManager.getInstance().release(sdk.currentActivity);
                        UserManager.getInstance().refreshUsers();
                    } catch (Exception ex) {
                    }
                    break;
                }
                case SjyxSDK.NOTICE_WHAT: {
                    if (msg.obj instanceof Notice) {
                        // Only Notice payloads are queued, and DialogQueue skips a notice whose
                        // content is empty.
                        sdk.dialogQueue.enqueue(sdk.currentActivity, UserManager.getInstance().getCurrentUser().getAccount(), DialogQueue.TYPE_ANNOUNCEMENT, msg.obj);
                    }
                    break;
                }
                case SjyxSDK.ACCOUNT_WHAT: {
                    // The payload becomes the prompt text, and DialogQueue shows a dialog only for
                    // a String payload.
                    sdk.dialogQueue.enqueue(sdk.currentActivity, UserManager.getInstance().getCurrentUser().getAccount(), DialogQueue.TYPE_LOGIN_PROMPT, msg.obj);
                    break;
                }
                case SjyxSDK.IDENTIFY_WHAT: {
                    // The cast below needs an Integer payload, otherwise it throws and the outer
                    // catch drops the message. ShanyanAuthCallback sets the shanyan_no_use marker
                    // to "1".
                    final SharedPrefsCache cache = new SharedPrefsCache(sdk.currentActivity);
                    final String noUse = cache.getString("account_file_name", "shanyan_no_use");
                    // ask for one-key binding first when it has not been used yet
                    if ((Integer) msg.obj == DialogQueue.ACCOUNT_MOBILE && TextUtils.isEmpty(noUse)) {
                        final ShanyanManager manager = ShanyanManager.getInstance();
                        manager.permissionForAuthBind(sdk.currentActivity, new ShanyanAuthCallback(this, cache));
                        break;
                    }

                    // Other positions, and mobile once the marker is set, go straight to the
                    // verify dialog and its daily limit.
                    sdk.dialogQueue.enqueue(sdk.currentActivity, UserManager.getInstance().getCurrentUser().getAccount(), DialogQueue.TYPE_VERIFY, msg.obj);
                    break;
                }
                case SjyxSDK.REGISTER_WHAT: {
                    // A register message queues the permission dialog, which shouldShow always
                    // accepts.
                    sdk.dialogQueue.enqueue(sdk.currentActivity, UserManager.getInstance().getCurrentUser().getAccount(), DialogQueue.TYPE_PERMISSION, msg.obj);
                    break;
                }
                case SjyxSDK.PRIVACY_WHAT: {
                    // A privacy message queues the set-password dialog, which is limited to two a
                    // day per position key.
                    sdk.dialogQueue.enqueue(sdk.currentActivity, UserManager.getInstance().getCurrentUser().getAccount(), DialogQueue.TYPE_SET_PASSWORD, msg.obj);
                    break;
                }
                case SjyxSDK.ROLE_WHAT: {
                    // A role message queues the privacy dialog, which is accepted while
                    // is_show_private is unset or true.
                    sdk.dialogQueue.enqueue(sdk.currentActivity, UserManager.getInstance().getCurrentUser().getAccount(), DialogQueue.TYPE_PRIVACY, msg.obj);
                    break;
                }
                case SjyxSDK.GUEST_TIMEOUT_WHAT: {
                    if (SjyxSDK.identifyListener != null) {
                        SjyxSDK.identifyListener.onSuccess(msg.obj);
                    }
                    break;
                }
                case SjyxSDK.LOGIN_FAIL_WHAT: {
                    if (msg.obj instanceof ApiResponse) {
                        // A LoginMessageInfo with no listener is dropped, and any other payload is
                        // ignored.
                        sdk.handleLoginResponse((ApiResponse) msg.obj);
                    } else if (msg.obj instanceof LoginMessageInfo && SjyxSDK.loginListener != null) {
                        SjyxSDK.loginListener.onSuccess(msg.obj);
                    }
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    final SjyxSDK sdk;
}
