/*
 * Acts as the game-facing entry point of the SDK: it sets the SDK up, opens the login and payment
 * screens, applies the login result, runs a guest play-time timer and sends role, level and stats
 * events to remote reporting. State is shared through static AppConfig fields, the static
 * listeners and the singleton's currentActivity, which initSdk, login and payment set and which
 * many UI paths read. Follow-up UI work is posted as Message codes to a main-looper Handler, so it
 * runs on the main thread in the order it was sent. Login only opens its screen once
 * AppConfig.initSuccess is true, and guest timing expects startGuestDealy and stopGuestDealy to be
 * called in pairs.
 */
package com.galneza.controller;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.galneza.analysis.ANSManager;
import com.galneza.analysis.AnalysisImpl;
import com.galneza.common.ApiListenerInfo;
import com.galneza.common.ExitListener;
import com.galneza.common.InitListener;
import com.galneza.common.LoginMessageInfo;
import com.galneza.common.PaymentInfo;
import com.galneza.common.UserApiListenerInfo;
import com.galneza.component.LoginAcivity;
import com.galneza.component.PaymentActivity;
import com.galneza.component.PermissionActivity;
import com.galneza.component.UpdateNaticeLogic;
import com.galneza.config.AppConfig;
import com.galneza.config.ChannelConfig;
import com.galneza.module.BasePayFragment;
import com.galneza.module.init.InitManager;
import com.galneza.module.point.FloatViewManager;
import com.galneza.pay.SjyxPaymentInfo;
import com.galneza.push.PushClient;
import com.galneza.remote.BehaviorTracker;
import com.galneza.remote.RemoteService;
import com.galneza.remote.bean.FloatConfig;
import com.galneza.remote.bean.InitDao;
import com.galneza.remote.bean.LoginResult;
import com.galneza.remote.subscriber.response.ApiResponse;
import com.galneza.remote.params.ParamsBuilder;
import com.galneza.user.LoginInfo;
import com.galneza.user.UserInfo;
import com.galneza.user.UserManager;
import com.galneza.utils.AppUtil;
import com.galneza.utils.DeviceInfo;
import com.galneza.utils.DeviceUtils;
import com.galneza.utils.GameInfoReporter;
import com.galneza.utils.Logger;
import com.galneza.utils.PVStatistics;
import com.galneza.utils.PlayTimeMonitor;
import com.galneza.utils.SharedPrefsCache;
import com.galneza.utils.SjyxSdkCore;
import com.galneza.wight.ExitDialog;
import com.galneza.wight.FollowDialog;
import com.galneza.wight.LimitTipsDialog;
import com.galneza.wight.ShowBoxDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 控制器， 用于处理SDK对外接口逻辑
 */
public class SjyxSDK {

	/**
	 * Message codes for the handler; LOGIN_FAIL_WHAT also serves as the request code when the
	 * payment screen is started for a result.
	 */
	public static final int LOGIN_FAIL_WHAT = 49001;
	public static final int NOTICE_WHAT = 491001;
	public static final int ACCOUNT_WHAT = 491002;
	public static final int IDENTIFY_WHAT = 491003;
	public static final int REGISTER_WHAT = 491004;
	public static final int PRIVACY_WHAT = 491005;
	public static final int ROLE_WHAT = 491006;
	public static final int GUEST_TIMEOUT_WHAT = 491007;
	public static final int LOGIN_SUCCESS_WHAT = 1;

	/**
	 * Building blocks of the identify mode computed in handleLoginResponse, where the enabled flag
	 * adds MODE_GUEST and a required identify adds 1.
	 */
	public static final int MODE_GUEST = 2;
	public static final int MODE_IDENTIFY = 3;

	/**
	 * Set by login, setUserListener and idenitfy respectively; being static, they outlive the
	 * singleton and are replaced by each new call.
	 */
	static ApiListenerInfo loginListener;
	static UserApiListenerInfo userListener;
	static ApiListenerInfo identifyListener;
	// 初始化状态 用于弹出欢迎界面
	private static boolean firstWelcome = true;

	/**
	 * Created lazily by getInstance; every public entry point is expected to go through that
	 * accessor.
	 */
	static SjyxSDK instance = null;
	/**
	 * Exact level strings that trigger an extra level report in reportEvent; "10" matches an entry
	 * of "10" but not "010".
	 */
	public static List<String> upgradeLevels = new ArrayList<>();

	// 游戏时间全局
	public static long sessionTime = 0;

	/** 切换用户时,只显示一次 */
	DialogQueue dialogQueue = null;

	/**
	 * Private so the only way in is getInstance; the dialog queue exists for the whole life of the
	 * singleton.
	 */
	private SjyxSDK() {
		dialogQueue = new DialogQueue();
	}

	/**
	 * An off-main-thread call only prints a stack trace and still returns the instance, so the
	 * check warns rather than blocks.
	 */
	public static SjyxSDK getInstance() {
		// 检测主线程
		if (Looper.myLooper() != Looper.getMainLooper()) {
			try {
				throw new Exception("The SDK must use in the main thread");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Double check: the outer test skips locking once created, the inner one stops two racing
		// threads from each building an instance.
		if (instance == null) {
			synchronized (SjyxSDK.class) {
				if (instance == null) {
					instance = new SjyxSDK();
				}
			}
		}
		return instance;
	}

	/**
	 * Bound to the main looper at construction, so every send overload delivers on the UI thread
	 * whichever thread calls it.
	 */
	public Handler handler = new SdkHandler(this, Looper.getMainLooper());

	private ExitDialog exitDialog;

	LimitTipsDialog timeDialog;

	private FollowDialog followDialog;
	ApiListenerInfo payListener;

	Activity currentActivity;

	/**
	 * Does nothing until some entry point has stored an Activity, because the monitor needs one to
	 * start.
	 */
	private void startPlayTimeMonitor(int type) {
		if (currentActivity != null) {
			PlayTimeMonitor.getInstance().setListener(new PlayTimeListener(this));
			PlayTimeMonitor.getInstance().start(currentActivity, type);
		}
	}

	/**
	 * 初始化sdk
	 * 
	 * @param context
	 *            上下文
	 * @param aid
	 *            游戏aid
	 * @param appKey
	 *            游戏加密密钥
	 * @param gameChannel
	 *            cp渠道标识
	 * @param isDebug
	 *            是否为调试模式
	 * @param initListener
	 *            sdk初始化监听
	 */
	private void initSdk(Context context, int aid, String appKey, String gameChannel, Boolean isDebug,
			InitListener initListener) {
		// Runs in a fixed order: push topics, core init, current Activity, lifecycle hooks on the
		// application context, then appId and appKey into AppConfig, a game-info report and the rh
		// meta-data read.
		PushClient.subscribedTopics(context, aid, AppUtil.getAgent(context));

		SjyxSdkCore.getInstance().initWithListener(context, aid, appKey, gameChannel, isDebug, initListener);
		if (context instanceof Activity) {
			currentActivity = (Activity) context;
		}
		// Registering on the application context rather than the Activity keeps play-time tracking
		// across all of the game's Activities.
		PlayTimeMonitor.getInstance().registerLifecycle((Application) context.getApplicationContext());
		AppConfig.appId = aid;
		AppConfig.appKey = appKey;
		// 启动时上报一次
		new GameInfoReporter(context).report();

		initRh(context);

	}

	/**
	 * Builds the float view without showing it, runs the shared setup, then starts InitManager
	 * only after the permission step on API 23 and above; if the permission request throws, or the
	 * device is older, afterGetPermission and start run at once instead.
	 */
	public void initInterface(Context context, int aid, String appKey, String gameChannel, Boolean isDebug,
			InitListener initListener) {

		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			Application app = activity.getApplication();
			// 构造浮标,不显示
			FloatViewManager.getInstance().init(app);
		}

		initSdk(context, aid, appKey, gameChannel, isDebug, initListener);
		InitManager initManager = new InitManager(context, gameChannel, initListener);
		// 从assets准备浮标包
		try {
			FloatViewManager.getInstance().prepareFloatPackage(context);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			try {
				PermissionActivity.requestPermission(context, new PermissionRequestListener(this, initManager));
			} catch (Exception e) {
				e.printStackTrace();
				AnalysisImpl.afterGetPermission();
				initManager.start();
			}
		} else {
			AnalysisImpl.afterGetPermission();
			initManager.start();
		}

	}

	/**
	 * Variant for when init data is already at hand: it skips the permission step and network
	 * start and feeds the given InitDao straight to dispatchInitResult; here prepareFloatPackage
	 * is not wrapped in a try.
	 */
	public void initRhChange49(InitDao dao, Context context, int aid, String appKey, String gameChannel,
			Boolean isDebug, InitListener initListener) {
		initSdk(context, aid, appKey, gameChannel, isDebug, initListener);
		new InitManager(context, gameChannel, initListener).dispatchInitResult(dao);
		FloatViewManager.getInstance().prepareFloatPackage(context);
	}

	/**
	 * 旧登录接口，已不可用，只提示
	 * 
	 * @param activity
	 *            activity或fragmentActivity
	 */
	public void login(Activity activity, LoginInfo loginInfo) {
		Toast.makeText(activity, "此接口已经不可用...", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 登录接口，显示登录页面
	 * 
	 * @param activity
	 *            activity或fragmentActivity
	 * @param loginInfo
	 * @param listener
	 *            应用的登入回调监听
	 */
	public void login(Activity activity, LoginInfo loginInfo, ApiListenerInfo listener) {
		// The core call runs before the init check, so it happens even when the login screen is
		// not opened.
		SjyxSdkCore.getInstance().login(activity, loginInfo, listener);
		currentActivity = activity;
		if (!AppConfig.initSuccess) {
			Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
		} else {
			// 默认显示登入页面
			loginInfo.setAgent(AppUtil.getAgent(activity));
			loginInfo.setAppid(AppConfig.appId);
			Intent intent = new Intent(activity, LoginAcivity.class);
			Bundle bundle = new Bundle();
			bundle.putParcelable("sj_login_info", loginInfo);
			loginListener = listener;
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}

	}

	/**
	 * Sends a level report only when a user is logged in; with no current user the call is
	 * silently dropped.
	 */
	static void reportLevelEvent(Context context, String serverId, String serverName, String level, String roleId,
			long sessionTime) {
		// 升级事件上报
		UserInfo user = UserManager.getInstance().getCurrentUser();
		if (user != null) {
			String uid = user.uid;
			HashMap params;
			params = ParamsBuilder.buildLevelReport(context, uid, AppConfig.appId + "", AppConfig.gameChannel,
					AppConfig.agent, level, serverId, serverName, roleId, sessionTime);
			RemoteService.getInstance().reportLevel(uid, AppConfig.appId + "", AppConfig.appKey, params)
					.subscribe(new LevelReportSubscriber(AppConfig.appKey, AppConfig.EncryptToken, context));
		}
	}

	/**
	 * On failure it posts LOGIN_FAIL_WHAT and stops, since result stays null. On success it copies
	 * the login result into AppConfig and the current user, then queues messages in this order:
	 * ROLE_WHAT if privacy status is "1", LOGIN_SUCCESS_WHAT, NOTICE_WHAT when there is notice
	 * text, ACCOUNT_WHAT for user type 1, then at most one of register, privacy or identify. The
	 * handler receives them in that order.
	 */
	void handleLoginResponse(ApiResponse<LoginResult> response) {
		LoginMessageInfo messageInfo;
		LoginResult result = null;

		if (response.isSuccess()) {
			// 登入成功处理
			result = response.getData();

		} else {
			// 登录失败
			messageInfo = new LoginMessageInfo();
			messageInfo.setResult("fail");
			messageInfo.setMessage(response.getMessage());
			send(LOGIN_FAIL_WHAT, messageInfo);
		}
		if (result != null) {
			// 更新用户信息
			UserManager.getInstance().refreshUsers();
			messageInfo = new LoginMessageInfo();
			messageInfo.setResult(response.isSuccess() ? "success" : "fail");
			messageInfo.setMessage(response.getMessage());
			messageInfo.setUid(result.getUid());
			messageInfo.setSign(result.getSign());
			messageInfo.setUserName(result.getUserName());
			messageInfo.setToken(result.getToken());
			messageInfo.setUserType(result.getUserType());
			messageInfo.setTimestamp(result.getTimestamp());
			messageInfo.setAge(result.age);
			AppConfig.token = result.getToken();
			AppConfig.EncryptToken = result.getEncryptToken();
			AppConfig.userType = result.getUserType();
			AppConfig.bindPhone = result.getBindPhone();
			AppConfig.idCard = result.getIdCard();
			AppConfig.realName = result.getRealName();
			// 设置启动参数
			AppConfig.loginConfig = result.loginConfig;
			AppConfig.payLimit = result.payLimit;
			// Reads limitNotice and limitTips through loginConfig, so a result without loginConfig
			// fails here, before any success message is sent.
			AppConfig.limitNotice = result.loginConfig.limitNotice;
			AppConfig.limitTips = result.loginConfig.limitTips;
			AppConfig.showCountDown = result.showCountDown;
			UserManager.getInstance().saveUser(result.getAccount());
			// The encrypted and access tokens are set on whatever user getCurrentUser returns
			// right after saveUser.
			UserManager.getInstance().getCurrentUser().encryptedToken = result.getEncryptToken();
			UserManager.getInstance().getCurrentUser().key = result.getAccessToken();

			if ("1".equals(AppConfig.privacyItemsDao.status)) {
				Logger.debug("AppConfig.privacyItemsDao==========>"+AppConfig.privacyItemsDao.status);
				send(ROLE_WHAT);
			}

			// 用户登入数据
			send(LOGIN_SUCCESS_WHAT, messageInfo);

			// 悬浮窗数据
			FloatConfig floatConfig = result.getFloatConfig();
			if (floatConfig != null) {
				Logger.debug(floatConfig.floatType + "");
				FloatViewManager.getInstance().applyConfig(currentActivity, floatConfig, true);
			}

			// 公告
			if(result.getNotice().getContent()!=null&&!"".equals(result.getNotice().getContent())) {
				send(NOTICE_WHAT, result.getNotice());
			}
			// Example: identify enabled gives 2, and a required identify adds 1, making 3, which
			// is folded back to MODE_GUEST; so the value ends as 0, 1 or 2.
			int showIdentify = 0;
			if (result.loginConfig.identify.enabled) {
				showIdentify = showIdentify + MODE_GUEST;
			}
			if (result.needIdentify()) {
				showIdentify = showIdentify + 1;
			}

			if (showIdentify == 3) {
				showIdentify = MODE_GUEST;
			}

			// 读取本地缓存处理
			SharedPrefsCache cache = new SharedPrefsCache(currentActivity);

			// 获取手机弹窗时间
			cache.put("account_file_name", "pupuptime_mobile", result.popupTime.mobile);
			// 获取证件号弹窗时间
			cache.put("account_file_name", "pupuptime_idcard", result.popupTime.idCard);

			// Type 1 users, treated as guests elsewhere, also get the account switch tips.
			if (result.getUserType() == 1) {
				send(ACCOUNT_WHAT, result.getSwitchTips());
			}

			if (AppConfig.needSaveUser) {
				String openId = result.getUid();
				UserManager.getInstance().saveUser(openId);
				AppConfig.needSaveUser = false;
			}

			// Only the first matching branch runs: a new guest registration prompt outranks
			// privacy, which outranks identify.
			if (UserManager.getInstance().isNewUser(result.getUid())&&AppConfig.userType==1) {
				send(REGISTER_WHAT, null);
			} else if (result.showPrivacy) {
				send(PRIVACY_WHAT, null);
			} else if (showIdentify != 0) {
				Logger.debug("identifyShowFlag！=0==========>");
				// A guest under the guest limit gets a timed prompt through startGuestTimer
				// instead of an immediate identify dialog.
				if (AppConfig.loginConfig != null && AppConfig.loginConfig.identify.guestLimit && showIdentify == MODE_GUEST
						&& result.getUserType() == 1) {
					startGuestTimer(result.getUid());
				} else {
					Logger.debug("SHOW_IDENTIFY==========>");
					send(IDENTIFY_WHAT, showIdentify);
				}
			}

			// 检查更新
			UpdateNaticeLogic.toSetLogin(currentActivity);

			// Play-time monitoring starts only when the response carries extra data, using its
			// statusType.
			if (response.extra != null)
				startPlayTimeMonitor(response.extra.statusType);

			PushClient.setUid(currentActivity, result.getUid());
			AnalysisImpl.register(result.getUid());
		}

	}

    /**
     * Stamps the current time as the start of this guest session, then compares stored guest time
     * with the allowed delay. Example: guestDelaySeconds of 300 gives 300000 ms; with 120000 ms
     * already used, the identify message is scheduled 180000 ms ahead; at 300000 or more it is
     * sent at once with a zero countdown.
     */
    private void startGuestTimer(String openId){
		if (AppConfig.loginConfig!=null){

			SharedPrefsCache cache = new SharedPrefsCache(currentActivity);
			long time=System.currentTimeMillis();
			long duration=cache.getLong("account_file_name_"+openId,"guestduration",0);
			cache.put("account_file_name_"+openId,"timestemp",time);
        	// Seconds become milliseconds here, so guestDelay can be compared with the stored
        	// duration and used as a Handler delay.
        	long guestDelay=AppConfig.guestDelaySeconds*1000;
			Logger.info("guestDealy duration="+duration+" delayMax="+guestDelay+" uid="+openId);
        	if(duration>=(guestDelay)){
        		send(IDENTIFY_WHAT, MODE_GUEST);
        		if(AppConfig.showCountDown){
        			FloatViewManager.getInstance().showCountDownView(currentActivity, 0, 0);
				}

			}else{
				long remaining=guestDelay-duration;
				if(remaining>=0){
					// Removing any pending identify message first stops repeated starts from
					// stacking several delayed prompts.
					handler.removeMessages(IDENTIFY_WHAT);
					// remaining is a long, so this resolves to the delayed overload, not the
					// absolute-time one that takes an int.
					send(IDENTIFY_WHAT, MODE_GUEST, remaining);
					if(AppConfig.showCountDown){
						FloatViewManager.getInstance().showCountDownView(currentActivity, remaining, 0);
					}

				}
			}
		}

	}

	/**
	 * Any exception while reading the nested config counts as "limit off", so the guest timer
	 * callers never throw from here.
	 */
	private boolean isGuestLimitEnabled() {
		try {
			return AppConfig.loginConfig != null && AppConfig.loginConfig.identify.guestLimit
					&& AppConfig.loginConfig.identify.enabled && AppConfig.userType == 1;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public void startGuestDealy() {
		try {
			UserInfo user = UserManager.getInstance().getCurrentUser();
			if (UserManager.getInstance().isGuest(user) && isGuestLimitEnabled()) {
				startGuestTimer(user.uid);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cancels the pending prompt and adds this session's elapsed time to the stored guest total,
	 * then hides the countdown.
	 */
	public void stopGuestDealy() {
		try {
			UserInfo user = UserManager.getInstance().getCurrentUser();
			if (UserManager.getInstance().isGuest(user) && isGuestLimitEnabled()) {
				if (handler != null) {
					handler.removeMessages(IDENTIFY_WHAT);
				}
				SharedPrefsCache cache = new SharedPrefsCache(currentActivity);
				long time = System.currentTimeMillis();
				long duration = cache.getLong("account_file_name_" + user.uid, "guestduration", 0);
				// 累计本次游客时长
				long total = time - cache.getLong("account_file_name_" + user.uid, "timestemp", time) + duration;
				// Example: stamped at 1000, stopped at 61000, with 30000 stored, the new total is
				// 90000; with no stamp the default equals now, so nothing is added.
				cache.put("account_file_name_" + user.uid, "guestduration", total);
				// counted once: a later stop with no start in between adds nothing
				cache.remove("account_file_name_" + user.uid, "timestemp");
				Logger.info("stopGuestDealy duration=" + total + " uid=" + user.uid);
				FloatViewManager.getInstance().hideCountDownView(currentActivity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * A negative payLimit means no limit; zero blocks every payment with dialog mode 3; a positive
	 * limit blocks amounts above it with mode 5. Example: limit 100, amount "128.0" is blocked. An
	 * amount that fails to parse lets the payment through.
	 */
	private boolean checkPaymentLimit(SjyxPaymentInfo paymentInfo) {
		if (AppConfig.payLimit >= 0) {
			if (AppConfig.payLimit == 0) {
				showDialog(3);
				return true;
			} else {
				try {
					if (Double.parseDouble(paymentInfo.getAmount()) > AppConfig.payLimit) {
						showDialog(5);
						return true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return false;
	}

	/**
	 * 支付接口,会跳转到支付界面
	 * 
	 * @param activity
	 * @param sjyxPaymentInfo
	 *            支付信息
	 * @param listener
	 *            支付回调监听
	 */
	public void payment(Activity activity, SjyxPaymentInfo sjyxPaymentInfo, ApiListenerInfo listener) {

		// 如果不符合支付条件就不吊起支付
		if(checkPaymentLimit(sjyxPaymentInfo)){
			return;
		}

		// The rh meta-data is reread before each payment, so AppConfig holds the rh values even if
		// init took another path.
		initRh(activity);

		SjyxSdkCore.getInstance().pay(activity, sjyxPaymentInfo, listener);
		payListener = listener;
		// The second overload overwrites AppConfig.appId and appKey from the payment info before
		// the payment screen opens.
		payment(activity, PaymentInfo.create(sjyxPaymentInfo));

	}

	public void payment(Activity activity, PaymentInfo paymentInfo) {
		if (activity != null) {
			currentActivity = activity;
			AppConfig.appId = paymentInfo.getAppId();
			AppConfig.appKey = paymentInfo.getAppKey();
			Intent intent = new Intent(activity, PaymentActivity.class);
			Bundle bundle = new Bundle();

			bundle.putParcelable(BasePayFragment.PAY_INFO, paymentInfo);

			intent.putExtras(bundle);
			// The payment screen's result goes to the host Activity, which is expected to pass it
			// on through onActivityResult.
			activity.startActivityForResult(intent, LOGIN_FAIL_WHAT);
		}

	}

	/**
	 * 退出sdk
	 * 
	 * @param activity
	 */
	public void exit(final Activity activity, ExitListener listener) {
		SjyxSdkCore.getInstance().exit(activity, listener);
		// A new ExitDialog is made on each call and replaces the field; the core exit call runs
		// first.
		exitDialog = new ExitDialog(activity, new ExitDialogListener(this,listener, activity));
		exitDialog.show();

	}

	/**
	 * activity 状态 onCreate
	 * 
	 * @param activity
	 */
	public void onCreate(Activity activity) {
		// Lifecycle hooks forward to the core; onPause also notifies the behavior tracker.
		SjyxSdkCore.getInstance().onActivityCreated(activity);

	}

	/**
	 * activity 状态 onStop
	 * 
	 * @param activity
	 */
	public void onstop(Activity activity) {
		SjyxSdkCore.getInstance().onStop(activity);
	}

	/**
	 * activity 状态 onRestart
	 * 
	 * @param activity
	 */
	public void onRestart(Activity activity) {
		SjyxSdkCore.getInstance().onRestart(activity);
	}

	/**
	 * activity 状态 onResume
	 * 
	 * @param activity
	 */
	public void onResume(Activity activity) {
		SjyxSdkCore.getInstance().onResume(activity);
	}

	/**
	 * activity 状态 onPause
	 * 
	 * @param activity
	 */
	public void onPause(Activity activity) {
		SjyxSdkCore.getInstance().onPause(activity);
		BehaviorTracker.getInstance().onPause(activity);
	}

	/**
	 * activity 状态 onDestroy
	 * 
	 * @param activity
	 */
	public void onDestroy(Activity activity) {
		SjyxSdkCore.getInstance().onDestroy(activity);
	}

	/**
	 * activity 状态 onNewIntent
	 * 
	 * @param intent
	 */
	public void onNewIntent(Intent intent) {

		SjyxSdkCore.getInstance().onNewIntent(intent);

	}

	/**
	 * activity状态 onActivityResult
	 * 
	 * @param activity
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		SjyxSdkCore.getInstance().onActivityResult(activity, requestCode, resultCode, data);
	}

	/**
	 * 子线程中发送message
	 * 
	 * @param what
	 */
	public void send(int what) {
		// Messages are taken from the handler's pool and queued in order on the main looper.
		Message message = handler.obtainMessage();
		message.what = what;
		handler.sendMessage(message);
	}

	/**
	 * 子线程中发送message
	 * 
	 * @param what
	 * @param obj
	 */
	public void send(int what, Object obj) {
		Message message = handler.obtainMessage();
		message.what = what;
		message.obj = obj;
		handler.sendMessage(message);
	}

	/**
	 * 子线程中发送message
	 * 
	 * @param what
	 * @param obj
	 * @param atTime
	 */
	public void send(int what, Object obj, int atTime) {
		Message message = handler.obtainMessage();
		message.what = what;
		message.obj = obj;
		// atTime is an absolute uptime in milliseconds, not a delay; a long argument selects the
		// delayed overload below instead.
		handler.sendMessageAtTime(message, atTime);
	}

	public void send(int what, Object obj, long  delayMillis) {
		Message message = handler.obtainMessage();
		message.what = what;
		message.obj = obj;
		handler.sendMessageDelayed(message, delayMillis);
	}

	/**
	 * 基于场景的统计接口实现
	 * 
	 * @param field
	 */
	public void statsEvent(final Activity activity, final String field) {

		// Only "open", "show" and "download" are reported, and only while a user is logged in;
		// other fields are ignored.
		switch (field) {
		case "open":
		case "show":
		case "download":
			if (UserManager.getInstance().getCurrentUser() != null) {
				HashMap params;
						params = ParamsBuilder.buildStatsEvent(activity, UserManager.getInstance().getCurrentUser().uid, AppConfig.appId, AppConfig.agent, field);
						RemoteService.getInstance().statsEvent(UserManager.getInstance().getCurrentUser().uid, AppConfig.appId + "", AppConfig.appKey, params)
						.subscribe(new StatsEventSubscriber(this,  AppConfig.appKey, AppConfig.EncryptToken));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取sdk版本名称
	 * 
	 * @return
	 */
	public String getVersion() {
		return "71";
	}

	public String getAgent(Activity activity) {
		return AppUtil.getAgent(activity);
	}

	/**
	 * Types 1 and 2 share the timeDialog field, so an earlier one still showing is dismissed
	 * before a new one; other types create a dialog that is not kept.
	 */
	final void showDialog(int type) {
		if (type == 1 || type == 2) {
			if (timeDialog != null && timeDialog.isShowing()) {
				timeDialog.dismiss();
				Logger.info("timeDialog dismiss");
			}

			timeDialog = new LimitTipsDialog(currentActivity);
			timeDialog.showMode(type);

		} else {
			LimitTipsDialog dialog = new LimitTipsDialog(currentActivity);
			dialog.showMode(type);
		}

	}

	/**
	 * 显示切换账号提示弹窗
	 */
	public void showIdDialog() {

		if (dialogQueue != null) {
			// skipTips is switched on only around this single enqueue and then switched back off.
			dialogQueue.setSkipTips(true);
			dialogQueue.enqueue(currentActivity, UserManager.getInstance().getCurrentUser().getUid(), DialogQueue.TYPE_VERIFY, DialogQueue.ACCOUNT_MOBILE);
			dialogQueue.setSkipTips(false);
		}

	}

	// 初始化rh参数
	public void initRh(Context context) {
		// When the "rhappid" meta-data is 0 or absent, the rh fields and agent in AppConfig stay
		// unchanged; other code tests rhAppId == 0 to choose its own path.
		int rhAppId = DeviceUtils.getMetaInt(context, "rhappid");

		Log.v("show", "rhappid=" + rhAppId);
		if (rhAppId != 0) {
			String rhChannelId = DeviceUtils.getMetaString(context, "");
			AppConfig.rhAppId = rhAppId;
			AppConfig.rhChannelId = rhChannelId;
			AppConfig.agent = AppUtil.getAgent(context);
		}
	}

	public int getLoginState(Activity context) {
		// Reloads stored users first, so the answer reflects persisted state: 1 for a logged-in
		// current user, otherwise 0.
		UserManager.getInstance().load(context);
		UserInfo userInfo = UserManager.getInstance().getCurrentUser();
		if (userInfo != null && userInfo.loggedIn) {
			return 1;
		}
		return 0;
	}
	
	public void setOneShow(boolean isOneShow){
		if(dialogQueue!=null){
			// The flag is inverted: asking for one-time display turns skipping of tips off.
			dialogQueue.setSkipTips(!isOneShow);
		}
		
	}

	public void setUserListener(UserApiListenerInfo listener) {
		SjyxSdkCore.getInstance().setUserListener(listener);
		userListener = listener;
	}

	/**
	 * With no box config or the feature off, only a toast is shown. If the box app is installed it
	 * is opened, logged as "open" and reported as success; otherwise a download dialog is shown
	 * and logged as "show". Exceptions are logged and swallowed.
	 */
	public void onShowBox(final Activity context,final ApiListenerInfo listener){
		try {
			if(AppConfig.boxConfig!=null){
				if(!AppConfig.boxConfig.enabled){
					
					Toast.makeText(context, "功能暂未开放", Toast.LENGTH_SHORT).show();
				}else{
					
					if(!TextUtils.isEmpty(AppConfig.boxConfig.packageName)&&AppUtil.isAppInstalled(context, AppConfig.boxConfig.packageName)){
						AppUtil.openApp(context, AppConfig.boxConfig.packageName);
						statsEvent(context, "open");
						if(listener!=null){
							listener.onSuccess("success");
							}
					}else{
						if (context != null && !context.isFinishing()) {
							ShowBoxDialog boxDialog = new ShowBoxDialog(context);
							boxDialog.setListener(new DownloadCallback(this, context, listener));
							if (boxDialog != null && !boxDialog.isShowing()) {
								statsEvent(context, "show");
								boxDialog.show();
							}

				
						}
					}
					
				}
			}else{
				Toast.makeText(context, "功能暂未开放", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(e);
		}
		
	}

	/**
	 * True only for a non-empty buid, an enabled box and a level at least minLevel. Example:
	 * minLevel "20" with level "25" gives true; an empty minLevel counts as 0. Any exception while
	 * parsing or reading the config leaves the result false.
	 */
	public boolean hasShowBox(Context context, String aid, String key, String buid, String token, String serverId, String level,
			String roleName, String roleId) {
		boolean resullt = false;
		if (!TextUtils.isEmpty(buid)) {
			try {
				long levelNumber = Long.parseLong(level);
				long minLevel=0;
				if(!TextUtils.isEmpty(AppConfig.boxConfig.minLevel)){
					minLevel=Long.parseLong(AppConfig.boxConfig.minLevel);

				}
				if (AppConfig.boxConfig != null &&(AppConfig.boxConfig.enabled&&minLevel <= levelNumber)) {
					resullt = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return resullt;
	}

	public void onFollow(final Activity context, final ApiListenerInfo listener) {
		if(context != null && !context.isFinishing()){
			// A dialog already on screen is kept; otherwise a fresh one is made, so a dismissed
			// dialog is never reused.
			if(followDialog == null || !followDialog.isShowing()){
				followDialog = new FollowDialog(context);
				followDialog.setListener(new FollowDialogListener(this, listener));
			}

			if(followDialog != null && !followDialog.isShowing())followDialog.show();
		}

	}

	/**
	 * Like hasShowBox, but minLevel is already numeric here; a level that fails to parse gives
	 * false.
	 */
	public boolean hasFollow(Context context, String aid, String key, String buid, String token, String serverId,
			String level, String roleName, String roleId) {
		boolean resullt = false;
		if (!TextUtils.isEmpty(buid)) {
			try {
				long levelNumber = Long.parseLong(level);
				if (AppConfig.followConfig != null && AppConfig.followConfig.enabled && AppConfig.followConfig.minLevel <= levelNumber) {
					resullt = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return resullt;

	}

	// 实名认证

	public void idenitfy(Activity context, ApiListenerInfo listener) {
		// Only stores the listener; the identify flow picks it up from the static field.
		identifyListener = listener;
	}

	public static void applicationInit(Context app) {
		SjyxSdkCore.getInstance().onAppAttach(app);
		PVStatistics.getInstance(app);
	}

	public static void applicationDestroy(Context app) {
		SjyxSdkCore.getInstance().onAppDestroy(app);
	}

	/**
	 * Forwards to the core's onBackPressed, then decides on the welcome screen; firstWelcome is
	 * static, so the check happens at most once per process.
	 */
	public static void startWelcomanie(Activity activity) {
		SjyxSdkCore.getInstance().onBackPressed(activity);
		
		
		// 判断是否显示启动页面
		if (firstWelcome) {
			if(!"".equals(ChannelConfig.channel)&&!"".equals(ChannelConfig.channel)){
				AppUtil.showWelcome(activity, "sjwecome", 3000);
			}
			firstWelcome = false;
		}
	}

	/**
	 * Does nothing unless ttActivateLevel is positive; an unparsable or null level counts as 0.
	 * Analytics start once when the level reaches the activate level, and a register push goes out
	 * once on "levelUp" at or above ttRegLevel; both need rhAppId of 0, and the AppConfig flags
	 * stop repeats while they stay set.
	 */
	public static void didUpRegisterEventByLevel(Context context, String level, String event) {
		if (AppConfig.ttActivateLevel > 0) {
			int level_num = 0;
			try {
				level_num = Integer.parseInt(level);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}

			if (level_num >= AppConfig.ttActivateLevel) {
				// rh
				if (AppConfig.rhAppId == 0 && AppConfig.isFirstInit) {
					ANSManager.getInstance(context).initAll(context, AppUtil.getAgent(context), null, 2);
					ANSManager.getInstance(context).onResume(context);
					AppConfig.isFirstInit = false;
				}

			}

			if ("levelUp".equals(event)) {
				if (level_num >= AppConfig.ttRegLevel && AppConfig.rhAppId == 0 && !AppConfig.isSendRegister) {
					ANSManager.getInstance(context).pushRegister();
					AppConfig.isSendRegister = true;

				}

			}
		}
	}

	public static void setExtData(Context context, String agent, String event, String serverId, String serverName,
								  String roleLevel, String roleId, String roleName, String extData, String openId,
								  String appId, long loginTime, long appGameRoleId) {
		setExtData(context, agent, event, serverId, serverName, roleLevel, roleId, roleName, extData, openId, appId,
				loginTime, appGameRoleId, "");
	}

	public static void setExtData(Context context, String aid, String event, String serverId, String serverName,
								  String roleLevel, String roleId, String roleName, String extData, String openId,
								  String appId, long loginTime, long appGameRoleId, String appnub) {
		// Role details go into AppConfig before any reporting, so later reports and dialogs read
		// the newest server and role.
		AppConfig.serverId = serverId;
		AppConfig.serverName = serverName;
		AppConfig.roleLevel = roleLevel;
		AppConfig.roleId = roleId;
		AppConfig.roleName = roleName;

		if ("enterServer".equals(event)) {
			// 友盟角色信息设置
			PushClient.setRoleInfo(context, new DeviceInfo(context).getChannel(), serverId, serverName, roleId, roleName,
					roleLevel);

		}
		didUpRegisterEventByLevel(context, roleLevel, event);
		SjyxSdkCore.getInstance().submitRoleInfo(context, aid, event, serverId, serverName, roleLevel, roleId,
				roleName, extData, openId, appId);

		reportEvent(context, "".equals("") ? AppUtil.getAgent(context) : "", event, serverId, serverName, roleLevel,
				roleId, roleName, extData, openId, appId, loginTime, appGameRoleId);
	}

	/**
	 * Needs a logged-in user. A loginTime of 0 or -1 keeps the previous sessionTime. "enterServer"
	 * always reports; "levelUp" reports on multiples of 5, so "15" is sent and "16" is not, and an
	 * unparsable level counts as 0 and is sent. Levels listed in upgradeLevels also get a separate
	 * level report.
	 */
	private static void reportEvent(Context context, String agent, String eventType, String serverId, String serverName,
									String level, String roleId, String roleName, String extData, String openId, String appId, long loginTime,
									long appGameRoleId) {
		UserInfo user = UserManager.getInstance().getCurrentUser();
		if (user != null) {
			if (loginTime != 0 && loginTime != -1) {
				sessionTime = loginTime;

			}

			int levelInt = 0;
			try {
				levelInt = Integer.parseInt(level);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			if ("enterServer".equals(eventType)) {
				String uid = user.uid;
				HashMap params;
				params = ParamsBuilder.buildEnterServer(context, "" + AppConfig.appId, AppConfig.agent,
						AppConfig.gameChannel, uid, roleId, serverId, serverName, sessionTime, level);
				RemoteService.getInstance().enterServer(uid, "" + AppConfig.appId, AppConfig.appKey, params)
						.subscribe(new EnterServerSubscriber(AppConfig.appKey, AppConfig.EncryptToken,
								level, context, serverId, serverName, roleId));
			}
			if ("levelUp".equals(eventType) && levelInt % 5 == 0) {
				String uid = user.uid;
				String eventId = "";
				if ("createRole".equals(eventType)) {
					eventId = "";
				} else if ("enterServer".equals(eventType)) {
					eventId = "";
				} else if ("levelUp".equals(eventType)) {
					eventId = "";
				}

				HashMap params;
				params = ParamsBuilder.buildLevelUp(context, uid, AppConfig.appId + "", roleId, roleName, serverId,
						serverName, level, sessionTime, appGameRoleId, eventId, extData, openId, appId);
				RemoteService.getInstance()
						.levelUp(uid, AppConfig.appId + "", AppConfig.appKey, params)
						.subscribe(new LevelUpSubscriber(AppConfig.appKey, AppConfig.EncryptToken));
			}

			if ("levelUp".equals(eventType) && upgradeLevels.contains(level)) {
				reportLevelEvent(context, serverId, serverName, level, roleId, SjyxSDK.sessionTime);
			}
		}
	}
}
