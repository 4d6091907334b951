/*
 * Keeps pending SDK dialogs in a list and shows them one at a time on the given activity, with
 * dialogShowing as the gate it shares with the listener classes. enqueue asks shouldShow, which
 * reads and writes per-tag SharedPreferences counters, then appends the task and calls showNext.
 * showNext takes a task only while no dialog is flagged as showing, and dispatch picks the show
 * method by type. Each show method sets the flag, and the dialog's callbacks or dismiss listeners
 * clear it and, for most types, call showNext so the rest continue.
 */
package com.galneza.controller;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.galneza.config.AppConfig;
import com.galneza.remote.RemoteService;
import com.galneza.remote.bean.Notice;
import com.galneza.remote.params.ParamsBuilder;
import com.galneza.user.UserInfo;
import com.galneza.user.UserManager;
import com.galneza.utils.AppUtil;
import com.galneza.utils.Logger;
import com.galneza.utils.SharedPrefsCache;
import com.galneza.wight.AccountTipDialog;
import com.galneza.wight.BindMobileDialog;
import com.galneza.wight.NoticeDialog;
import com.galneza.wight.IdentifyDialog;
import com.galneza.wight.PermissionDialog;
import com.galneza.wight.PrivacyDialog;
import com.galneza.wight.SetPasswordDialog;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Queue of the dialogs the SDK shows on its own, so that only one of them is visible at a time.
 */
class DialogQueue {

    /**
     * Type codes stored in DialogTask.type; a code matched by neither dispatch nor shouldShow is
     * refused by shouldShow and so never queued.
     */
    static final int TYPE_VERIFY = 3;
    static final int TYPE_ANNOUNCEMENT = 2;
    static final int TYPE_PERMISSION = 4;
    static final int TYPE_LOGIN_PROMPT = 1;
    static final int TYPE_SET_PASSWORD = 5;
    static final int TYPE_PRIVACY = 6;

    /**
     * Positions carried as Integer data with TYPE_VERIFY; they choose the dialog class, the daily
     * limit key and the counter key.
     */
    static final int ACCOUNT_MOBILE = 1;
    static final int ACCOUNT_ID_CARD = 2;
    static final int ACCOUNT_DEFAULT = 3;

    /**
     * The what code that makes QueueHandler call showNext.
     */
    final static int MSG_DISMISS_NEXT = 492001;

    /**
     * True from the moment a show method starts a dialog until a listener clears it; while true,
     * showNext leaves the queue untouched.
     */
    boolean dialogShowing = false;
    /**
     * Replaced on each accepted enqueue, so every dialog is built on the activity of the latest
     * accepted call.
     */
    Activity activity;
    /**
     * The latest instance of each dialog kind is kept here so that DismissAllRunnable and
     * setVerifyEnabled can reach it; privacyDialog is built once and then reused.
     */
    PermissionDialog permissionDialog;
    BindMobileDialog mobileDialog;
    IdentifyDialog idCardDialog;
    /**
     * Bound to the main looper, so its messages and posted runnables run on the UI thread.
     */
    Handler handler = new QueueHandler(this, Looper.getMainLooper());
    SetPasswordDialog setPasswordDialog;
    PrivacyDialog privacyDialog;
    /**
     * Order is arrival order: enqueue adds at the tail and showNext removes from the head.
     */
    LinkedList<DialogTask> queue = new LinkedList<>();
    /**
     * When true, updateBoundPhoneTimes allows the dialog without reading or bumping its counter.
     */
    boolean skipTips = false;

    private void scheduleNext(int delay) {
        if (queue.size() > 0) {
            if (dialogShowing == false) {
                handler.sendEmptyMessageAtTime(MSG_DISMISS_NEXT, delay);
            }
        }
    }

    /**
     * Starts at most one task per call, so a dialog that finishes must call it again for the rest
     * to appear, as the listeners do.
     */
    final void showNext() {
        if (queue.size() > 0 && !dialogShowing) {
            dispatch(queue.removeFirst());
        }
    }

    /**
     * Sends a task straight to its show method; a type not listed here shows nothing and leaves
     * dialogShowing as it was.
     */
    void dispatch(DialogTask task) {
        switch (task.type) {
            case TYPE_LOGIN_PROMPT: {
                showAccountTip(task.data);
                break;
            }
            case TYPE_ANNOUNCEMENT: {
                showAnnouncement(task.data);
                break;
            }
            case TYPE_VERIFY: {
                showPositionDialog(task.data);
                break;
            }
            case TYPE_PERMISSION: {
                showPermissionDialog();
                break;
            }
            case TYPE_SET_PASSWORD: {
                showSetPasswordDialog();
                break;
            }
            case TYPE_PRIVACY: {
                Logger.error("showPrivate");
                showPrivacyDialog();
                break;
            }
        }
    }

    /**
     * Data that is not a Notice shows nothing. A notice with empty content is skipped: the flag
     * that was just set is cleared and the next task starts at once. The dialog cannot be
     * cancelled, so it closes through NoticeClickListener, which advances the queue.
     */
    private void showAnnouncement(Object o) {
        if (o instanceof Notice) {
            dialogShowing = true;
            Notice mNotice = (Notice) o;
            if (TextUtils.isEmpty(mNotice.getContent())) {
                dialogShowing = false;
                showNext();
            } else {
                NoticeDialog detailDialog = new NoticeDialog(activity, mNotice.getContent(), "\u516c\u544a", new NoticeClickListener(this));
                detailDialog.setOnDismissListener(new NoticeDismissListener(this));
                detailDialog.setCancelable(false);
                detailDialog.show();
            }
        }
    }

    /**
     * Shows the String message in a dialog that cannot be cancelled, and only its buttons advance
     * the queue. Data of any other type shows nothing.
     */
    private void showAccountTip(Object data) {
        if (data instanceof String) {
            dialogShowing = true;
            String message = (String) data;
            AccountTipDialog accountTipDialog = new AccountTipDialog(activity, message, new AccountDialogClickListener(this));
            accountTipDialog.setOnDismissListener(new AccountDismissListener(this));
            accountTipDialog.setCancelable(false);
            accountTipDialog.show();
        }
    }

    /**
     * Reads is_show_private from the tag's record file and returns true when it was never written;
     * nothing in this class sets it.
     */
    private boolean shouldShowPrivacy(Activity activity, String tag) {
        SharedPreferences sPreferences = activity.getSharedPreferences(tag + "_record", Context.MODE_PRIVATE);
        boolean flag = sPreferences.getBoolean("is_show_private", true);
        Logger.error("didshowprivate" + flag);
        return flag;
    }

    /**
     * The one PrivacyDialog is built on the activity that is current when it is first needed and
     * reused after that, and NextDismissListener advances the queue when it closes. When the
     * activity is gone, nothing is shown and the flag is not set.
     */
    private void showPrivacyDialog() {
        if (privacyDialog == null) {
            privacyDialog = new PrivacyDialog(activity);
            privacyDialog.setOnDismissListener(new NextDismissListener(this));
        }

        // only show while the activity is alive and the dialog is not already attached
        if (activity != null && !activity.isFinishing()) {
            dialogShowing = true;
            if (!privacyDialog.isShowing()) {
                privacyDialog.show();
            }
        }
    }

    /**
     * Mobile binding with AppConfig.bindMobileType equal to 1 uses BindMobileDialog, whose
     * MobileDismissListener advances the queue on close. Every other case goes to the identify
     * dialog, and an exception from it is printed instead of thrown.
     */
    private void showPositionDialog(Object data) {
        if (data instanceof Integer) {
            final int position = (Integer) data;
            Log.v("kk", "position=" + position);
            if (position == ACCOUNT_MOBILE && AppConfig.bindMobileType == 1) {
                dialogShowing = true;
                mobileDialog = new BindMobileDialog(activity);
                mobileDialog.setOnDismissListener(new MobileDismissListener(this));
                mobileDialog.setCancelable(false);
                mobileDialog.show();
            } else {
                try {
                    showVerifyDialog(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds a new dialog each time, gives PermissionSetListener its callbacks, and lets
     * QueueDismissListener advance the queue when it closes.
     */
    private void showPermissionDialog() {
        permissionDialog = new PermissionDialog(activity, new PermissionSetListener(this));
        permissionDialog.setCancelable(false);
        dialogShowing = true;
        permissionDialog.setOnDismissListener(new QueueDismissListener(this));
        permissionDialog.show();
    }

    /**
     * Builds a new dialog each time, and SetPasswordDismissListener clears the flag and advances
     * the queue when it closes.
     */
    private void showSetPasswordDialog() {
        setPasswordDialog = new SetPasswordDialog(activity);
        setPasswordDialog.setCancelable(false);
        dialogShowing = true;
        setPasswordDialog.setOnDismissListener(new SetPasswordDismissListener(this));
        setPasswordDialog.show();
    }

    /**
     * Each position has its own limit in the account_file_name cache, 3 when unset or for any
     * other position. Example: position 2 reads pupuptime_idcard, and a stored 0 makes shouldShow
     * skip the counter.
     */
    private int getDailyPopupLimit(Activity activity, int position) {
        int limit = 3;
        SharedPrefsCache cache = new SharedPrefsCache(activity);
        if (position == ACCOUNT_ID_CARD) {
            limit = cache.getInt("account_file_name", "pupuptime_idcard", 3);
        } else if (position == ACCOUNT_MOBILE) {
            limit = cache.getInt("account_file_name", "pupuptime_mobile", 3);
        }
        return limit;
    }

    /**
     * Posted instead of run at once, so the dialogs close on the main looper after the messages
     * already waiting there.
     */
    public void dismissAllDialogs() {
        handler.post(new DismissAllRunnable(this));
    }

    /**
     * The shorter forms pass priority 0, and the first two also pass a null tag, which string
     * concatenation turns into a preferences file named "null_record".
     */
    void enqueue(Activity act, int type) {
        enqueue(act, null, type, null, 0);
    }

    void enqueue(Activity act, int type, Object data) {
        enqueue(act, null, type, data, 0);
    }

    void enqueue(Activity act, String tag, int type, Object data) {
        enqueue(act, tag, type, data, 0);
    }

    /**
     * A refused task is dropped, not kept, yet showNext still runs. Example: if the last dialog
     * closed through a listener that only clears the flag, the next enqueue call shows the waiting
     * task whether or not its own task is accepted.
     */
    public void enqueue(Activity act, String tag, int type, Object data, int priority) {
        boolean shouldShow = shouldShow(act, tag, type, data);
        Log.v("kk", "flag=" + shouldShow);
        if (shouldShow) {
            activity = act;
            DialogTask task = new DialogTask();
            task.type = type;
            task.data = data;
            task.tag = tag;
            task.priority = priority;
            queue.addLast(task);
        }
        showNext();
    }

    /**
     * ShanyanAuthCallback turns this on for a single enqueue call and off again straight after.
     */
    public void setSkipTips(boolean skipTips) {
        this.skipTips = skipTips;
    }

    /**
     * Forgets the activity and every pending task; dialogs already on screen are not dismissed
     * here.
     */
    public void release() {
        activity = null;
        queue.clear();
        handler = null;
    }

    /**
     * Affects only the identify dialog created most recently; before one exists, the call does
     * nothing.
     */
    public void setVerifyEnabled(boolean isEnable) {
        if (idCardDialog != null) {
            idCardDialog.setOnekeyVisible(isEnable);
        }
    }

    DialogQueue() {
    }

    /**
     * Each call builds a new identify dialog whose close and confirm callbacks advance the queue,
     * while PopupDismissListener only clears the flag. The close button is hidden only for a
     * forced real-name id-card prompt, so that prompt offers no close button.
     */
    private void showVerifyDialog(final Object data) {
        if (data instanceof Integer) {
            dialogShowing = true;
            final int position = (Integer) data;
            idCardDialog = new IdentifyDialog(activity, position);
            idCardDialog.setCallback(new IdentifyDialogCallback(this));
            idCardDialog.setOnDismissListener(new PopupDismissListener(this));
            idCardDialog.setCancelable(false);
            idCardDialog.setPendingId(2);
            idCardDialog.show();

            if (AppConfig.sdkConfig.realName.forced && position == ACCOUNT_ID_CARD) {
                idCardDialog.setCloseVisible(false);
            } else {
                idCardDialog.setCloseVisible(true);
            }

            // The popup is reported only for id-card prompts and only while a current user exists;
            // PopupReportSubscriber just logs the reply.
            UserInfo userInfo = UserManager.getInstance().getCurrentUser();
            if (userInfo != null) {
                if (position == ACCOUNT_ID_CARD) {
                    HashMap params = ParamsBuilder.buildPopupReportParams(activity, userInfo.uid, AppConfig.appKey, AppConfig.appId, 2, 0, 0);
                    RemoteService.getInstance().reportPopup(AppConfig.appId + "", AppConfig.apiUrl, params)
                            .subscribe(new PopupReportSubscriber(this, AppConfig.apiUrl, AppConfig.EncryptToken));
                }
            }
        }
    }

    /**
     * Decides whether a dialog of the given type may be queued, updating the stored show counts.
     */
    public boolean shouldShow(Activity activity, String tag, int type, Object data) {
        boolean isShow = false;
        // Only Integer data counts as a position; any other data leaves 0, which matches none of
        // the ACCOUNT_ constants.
        int position = 0;
        if (data != null) {
            if (data instanceof Integer) {
                position = (Integer) data;
            }
        }
        // Both checks run for every type and may write to the tag's preferences even when the type
        // ignores them. isSameLoginDay stores today when the date changes, so only the first call
        // on a new day sees false and later calls that day see true.
        boolean isSameLoginDay = isSameLoginDay(activity, tag);
        boolean firstLoginOverdue = isFirstLoginOverdue(activity, tag);

        switch (type) {
            case TYPE_ANNOUNCEMENT: {
                isShow = true;
                break;
            }
            case TYPE_PRIVACY: {
                isShow = shouldShowPrivacy(activity, tag);
                break;
            }
            case TYPE_LOGIN_PROMPT: {
                // So the prompt appears only on the first check of a new day and only while the
                // first login is not overdue. On the very first day the stored date is empty, is
                // set to today and counts as the same day, so no prompt appears.
                if (!firstLoginOverdue && !isSameLoginDay) {
                    isShow = true;
                }
                break;
            }
            case TYPE_VERIFY: {
                // A forced id-card prompt ignores the daily limit and is refused only while an
                // identify dialog is already on screen.
                if (position == ACCOUNT_ID_CARD && AppConfig.sdkConfig.realName.forced) {
                    if (idCardDialog == null || idCardDialog.isShowing() == false) {
                        isShow = true;
                    }
                } else {
                    // Otherwise the daily limit applies. A limit of 0 always shows; any other
                    // value goes through the per-day counter.
                    int popupLimit = getDailyPopupLimit(activity, position);
                    if (popupLimit == 0) {
                        isShow = true;
                    } else {
                        isShow = updateBoundPhoneTimes(activity, tag, position, isSameLoginDay, popupLimit);
                    }
                }
                break;
            }
            case TYPE_PERMISSION: {
                isShow = true;
                break;
            }
            case TYPE_SET_PASSWORD: {
                // position is 0 unless Integer data was passed, so callers that send no data share
                // one counter key.
                isShow = updateShowTimes(activity, tag, position, isSameLoginDay);
                break;
            }
        }

        return isShow;
    }

    /**
     * Allows the set-password dialog at most twice on the same login day.
     */
    private boolean updateShowTimes(Activity activity, String tag, int type, boolean isSameLoginDay) {
        // The counter key ends with the type argument, which shouldShow fills with the position.
        SharedPreferences sPreferences = activity.getSharedPreferences(tag + "_record", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sPreferences.edit();
        boolean flag = false;
        int show_setpsw = sPreferences.getInt("setpsw_show_times" + type, 0);
        // isSameLoginDay is true when the last login was today. Same day: stored 0 shows and
        // becomes 1, 1 shows and becomes 2, 2 is refused. A new day resets the counter to 1 and
        // shows.
        if (isSameLoginDay) {
            if (show_setpsw < 2) {
                editor.putInt("setpsw_show_times" + type, ++show_setpsw);
                editor.apply();
                flag = true;
            } else {
                flag = false;
            }
        } else {
            editor.putInt("setpsw_show_times" + type, 1);
            editor.apply();
            flag = true;
        }
        return flag;
    }

    /**
     * Allows the bind dialog at most popupTime times on the same login day; always allowed while tips are skipped.
     */
    private boolean updateBoundPhoneTimes(Activity activity, String tag, int position, boolean isSameLoginDay, int popupTime) {
        // Example with popupTime 3: on the same day the stored values 0, 1 and 2 each allow the
        // dialog and become 1, 2 and 3, and then 3 is refused. A new day writes 1 and allows it,
        // so the dialog shows at most three times a day.
        boolean isShow = true;
        if (!skipTips) {
            SharedPreferences sPreferences = activity.getSharedPreferences(tag + "_record", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sPreferences.edit();
            int alertTimes = sPreferences.getInt("show_bound_phone" + position, 0);
            if (isSameLoginDay) {
                if (alertTimes < popupTime) {
                    editor.putInt("show_bound_phone" + position, ++alertTimes);
                    editor.apply();
                    isShow = true;
                } else {
                    isShow = false;
                }
            } else {
                editor.putInt("show_bound_phone" + position, 1);
                editor.apply();
                isShow = true;
            }
        }
        return isShow;
    }

    /***
     * Records the first login date if missing and reports whether it has expired.
     */
    private boolean isFirstLoginOverdue(Activity activity, String tag) {
        // Uses the same record file as the counters, so each tag keeps its own first-login date,
        // which is written once and never changed here.
        SharedPreferences sPreferences = activity.getSharedPreferences(tag + "_record", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sPreferences.edit();
        String todayPre = AppUtil.getCurrentDate();
        final String first_login_time = "first_login_time";
        String fFirst_login_time = sPreferences.getString(first_login_time, "");
        if (TextUtils.isEmpty(fFirst_login_time)) {
            editor.putString(first_login_time, todayPre);
            editor.apply();
            fFirst_login_time = todayPre;
        }
        return AppUtil.isOverdue(fFirst_login_time);
    }

    /***
     * Returns whether the stored last login date matches today; stores today otherwise.
     */
    private boolean isSameLoginDay(Activity activity, String tag) {
        // An empty stored date is seeded with today and therefore counts as the same day. A
        // different date is overwritten with today and returns false, so a second call on that day
        // returns true.
        boolean flag = false;
        SharedPreferences sPreferences = activity.getSharedPreferences(tag + "_record", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sPreferences.edit();
        String todayPre = AppUtil.getCurrentDate();
        String timePre = sPreferences.getString("last_login_time", "");
        if (TextUtils.isEmpty(timePre)) {
            editor.putString("last_login_time", todayPre);
            editor.apply();
            timePre = todayPre;
        }
        boolean sameDay = AppUtil.isSameDay(timePre, todayPre);
        if (sameDay) {
            flag = true;
        } else {
            editor.putString("last_login_time", todayPre);
            editor.apply();
        }
        return flag;
    }
}
