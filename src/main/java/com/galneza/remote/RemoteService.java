package com.galneza.remote;

import android.app.ActivityThread;
import android.os.Handler;
import android.os.Looper;

import com.galneza.remote.bean.DeviceAccount;
import com.galneza.remote.bean.WxPayOrder;
import com.galneza.remote.bean.FloatConfig;
import com.galneza.remote.bean.InitDao;
import com.galneza.remote.bean.LoginResult;
import com.galneza.remote.bean.OrderRequest;
import com.galneza.remote.bean.CouponList;
import com.galneza.remote.bean.PayConfig;
import com.galneza.remote.bean.PayInfoBean;
import com.galneza.remote.bean.BalanceBean;
import com.galneza.remote.bean.RealNameBean;
import com.galneza.remote.bean.TokenBean;
import com.galneza.remote.core.RemoteManager;
import com.galneza.remote.core.ServiceProxy;
import com.galneza.remote.subscriber.BaseSubscriber;
import com.galneza.remote.subscriber.response.ApiResponse;
import com.galneza.remote.subscriber.response.ResponseData;
import com.galneza.utils.Logger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.HttpException;
import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.observers.SafeSubscriber;
import rx.schedulers.Schedulers;

/**
 * The SDK's backend calls. Each one POSTs its form parameters to one path under the base URL of
 * the setting {@value #SETTING} (or to the path that the init answer named), with its own
 * arguments as headers, and hands the JSON answer to the subscriber on the main thread.
 */
public class RemoteService {

    /** The setting in the assets that says where the backend lives (key base_url). */
    public static final String SETTING = "backend.properties";

    /**
     * One service per process; baseUrl is static and loaded on first use.
     */
    private static RemoteService instance;
    private static String baseUrl;

    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();
    /**
     * Results are posted to a main-looper Handler, so subscriber callbacks run on the UI thread.
     */
    private final Scheduler mainThread = Schedulers.from(new Handler(Looper.getMainLooper())::post);

    public static synchronized RemoteService getInstance() {
        if (instance == null) {
            instance = new RemoteService();
        }
        return instance;
    }

    /** The backend base URL, ending in "/", read once from the setting in the app's assets. */
    public static synchronized String getBaseUrl() {
        // If the asset or the base_url key is missing, the error is logged, baseUrl stays null,
        // and the next call reads the asset again.
        if (baseUrl == null) {
            Properties setting = new Properties();
            // The application comes from ActivityThread, so no Context has to be passed in.
            try (InputStream in = ActivityThread.currentApplication().getAssets().open(SETTING)) {
                setting.load(in);
            } catch (IOException e) {
                Logger.error(e);
            }
            baseUrl = setting.getProperty("base_url");
        }
        return baseUrl;
    }

    public Observable<ApiResponse<InitDao>> requestInit(String appId, String path, Map<String, ?> params) {
        return post(path, params, new TypeToken<ApiResponse<InitDao>>() {}, "appId", appId);
    }

    /** Account login; the path comes with the init answer. */
    public Observable<ApiResponse<LoginResult>> accountLogin(String appId, String path, Map<String, ?> params) {
        return post(path, params, new TypeToken<ApiResponse<LoginResult>>() {}, "appId", appId);
    }

    /** One-click login. */
    public Observable<ApiResponse<LoginResult>> login(String appId, String key, Map<String, ?> params) {
        return post("sdk/onekey/login", params, new TypeToken<ApiResponse<LoginResult>>() {}, "appId", appId, "key", key);
    }

    /** Binds the one-click phone to the account. */
    public Observable<ApiResponse<Object>> bindAccount(String uid, String appId, String key, Map<String, ?> params) {
        return post("sdk/onekey/bind", params, new TypeToken<ApiResponse<Object>>() {}, "uid", uid, "appId", appId, "key", key);
    }

    /** The account bound to this device, if any: its name and password. */
    public Observable<ApiResponse<DeviceAccount>> deviceAuth(String appId, String key, Map<String, ?> params) {
        return post("sdk/device/auth", params, new TypeToken<ApiResponse<DeviceAccount>>() {}, "appId", appId, "key", key);
    }

    /** The account behind a device-bound (CID) login. */
    public Observable<ApiResponse<TokenBean>> cidLogin(String appId, String key, Map<String, ?> params) {
        return post("sdk/cid/login", params, new TypeToken<ApiResponse<TokenBean>>() {}, "appId", appId, "key", key);
    }

    /** Makes an account; the answer is its uid. */
    public Observable<ApiResponse<String>> registerByAccount(String appId, String key, Map<String, ?> params) {
        return post("sdk/register/account", params, new TypeToken<ApiResponse<String>>() {}, "appId", appId, "key", key);
    }

    /** Makes an account named by a phone number, with the code sent to it; the answer is its uid. */
    public Observable<ApiResponse<String>> registerByPhone(String appId, String key, Map<String, ?> params) {
        return post("sdk/register/phone", params, new TypeToken<ApiResponse<String>>() {}, "appId", appId, "key", key);
    }

    /** Sets a forgotten password with the code sent to the account's phone. */
    public Observable<ApiResponse<String>> resetByPhone(String appId, String key, Map<String, ?> params) {
        return post("sdk/password/phone", params, new TypeToken<ApiResponse<String>>() {}, "appId", appId, "key", key);
    }

    /** Sets a forgotten password with the answer to the account's security question. */
    public Observable<ApiResponse<String>> resetByQuestion(String appId, String key, Map<String, ?> params) {
        return post("sdk/password/question", params, new TypeToken<ApiResponse<String>>() {}, "appId", appId, "key", key);
    }

    /** The security questions of an account. */
    public Observable<ApiResponse<List<String>>> getQuestions(String appId, String key, Map<String, ?> params) {
        return post("sdk/password/questions", params, new TypeToken<ApiResponse<List<String>>>() {}, "appId", appId, "key", key);
    }

    /** Sets the account's password; the path comes with the init answer. */
    public Observable<ApiResponse<String>> setPassword(String appId, String path, String uid, Map<String, ?> params) {
        return post(path, params, new TypeToken<ApiResponse<String>>() {}, "appId", appId, "uid", uid);
    }

    public Observable<ApiResponse<String>> requestPhoneCode(String appId, String key, Map<String, ?> params) {
        return post("sdk/phone/code", params, new TypeToken<ApiResponse<String>>() {}, "appId", appId, "key", key);
    }

    public Observable<ApiResponse<String>> bindPhone(String appId, String key, Map<String, ?> params) {
        return post("sdk/phone/bind", params, new TypeToken<ApiResponse<String>>() {}, "appId", appId, "key", key);
    }

    public Observable<ApiResponse<String>> submitRealName(String appId, String key, Map<String, ?> params) {
        return post("sdk/realname/submit", params, new TypeToken<ApiResponse<String>>() {}, "appId", appId, "key", key);
    }

    public Observable<ApiResponse<String>> bindIdentity(String appId, String key, Map<String, ?> params) {
        return post("sdk/identity/bind", params, new TypeToken<ApiResponse<String>>() {}, "appId", appId, "key", key);
    }

    public Observable<ApiResponse<String>> unbindIdentity(String appId, String key, Map<String, ?> params) {
        return post("sdk/identity/unbind", params, new TypeToken<ApiResponse<String>>() {}, "appId", appId, "key", key);
    }

    /** Whether the account must pass a second real-name check before paying. */
    public Observable<ApiResponse<RealNameBean>> checkRealName(String appId, String key, Map<String, ?> params) {
        return post("sdk/realname/check", params, new TypeToken<ApiResponse<RealNameBean>>() {}, "appId", appId, "key", key);
    }

    public Observable<ApiResponse<FloatConfig>> getFloatConfig(String uid, String appId, String sessionToken, Map<String, ?> params) {
        return post("sdk/float/config", params, new TypeToken<ApiResponse<FloatConfig>>() {}, "uid", uid, "appId", appId, "sessionToken", sessionToken);
    }

    /** Asks the backend which of the orders are paid; the path comes with the init answer. */
    public Observable<ApiResponse<List<OrderRequest>>> postPayRecords(String appId, String path, Map<String, ?> params) {
        return post(path, params, new TypeToken<ApiResponse<List<OrderRequest>>>() {}, "appId", appId);
    }

    public Observable<ApiResponse<String>> report(String appId, String key, Map<String, ?> params) {
        return post("sdk/report", params, new TypeToken<ApiResponse<String>>() {}, "appId", appId, "key", key);
    }

    /** Reports a shown popup; the path comes with the init answer. */
    public Observable<ApiResponse<String>> reportPopup(String appId, String path, Map<String, ?> params) {
        return post(path, params, new TypeToken<ApiResponse<String>>() {}, "appId", appId);
    }

    public Observable<ApiResponse<String>> queryPayLog(String appId, String key, Map<String, ?> params) {
        return post("sdk/pay/log", params, new TypeToken<ApiResponse<String>>() {}, "appId", appId, "key", key);
    }

    public Observable<ApiResponse<ResponseData>> recordUpdate(String appId, String key, Map<String, ?> params) {
        return post("sdk/update/record", params, new TypeToken<ApiResponse<ResponseData>>() {}, "appId", appId, "key", key);
    }

    public Observable<ApiResponse<ResponseData>> statsEvent(String uid, String appId, String key, Map<String, ?> params) {
        return post("sdk/stats/event", params, new TypeToken<ApiResponse<ResponseData>>() {}, "uid", uid, "appId", appId, "key", key);
    }

    public Observable<ApiResponse<ResponseData>> reportLevel(String uid, String appId, String key, Map<String, ?> params) {
        return post("sdk/role/level", params, new TypeToken<ApiResponse<ResponseData>>() {}, "uid", uid, "appId", appId, "key", key);
    }

    /** Reports the role entering a server; the answer lists the levels whose level-ups are reported. */
    public Observable<ApiResponse<List<String>>> enterServer(String uid, String appId, String key, Map<String, ?> params) {
        return post("sdk/role/enter", params, new TypeToken<ApiResponse<List<String>>>() {}, "uid", uid, "appId", appId, "key", key);
    }

    public Observable<ApiResponse<ResponseData>> levelUp(String uid, String appId, String key, Map<String, ?> params) {
        return post("sdk/role/levelup", params, new TypeToken<ApiResponse<ResponseData>>() {}, "uid", uid, "appId", appId, "key", key);
    }

    /** The pay types offered for an order. */
    public Observable<ApiResponse<List<PayConfig>>> getPayConfig(String appId, String key, Map<String, ?> params) {
        return post("sdk/pay/config", params, new TypeToken<ApiResponse<List<PayConfig>>>() {}, "appId", appId, "key", key);
    }

    /** Places an order with one pay type; the answer is what the pay app needs. */
    public Observable<ApiResponse<WxPayOrder>> requestPay(String appId, String key, Map<String, ?> params) {
        return post("sdk/pay/order", params, new TypeToken<ApiResponse<WxPayOrder>>() {}, "appId", appId, "key", key);
    }

    public Observable<ApiResponse<BalanceBean>> getBalance(String appId, String key, Map<String, ?> params) {
        return post("sdk/pay/balance", params, new TypeToken<ApiResponse<BalanceBean>>() {}, "appId", appId, "key", key);
    }

    public Observable<ApiResponse<CouponList>> getCoupons(String appId, String key, Map<String, ?> params) {
        return post("sdk/pay/coupons", params, new TypeToken<ApiResponse<CouponList>>() {}, "appId", appId, "key", key);
    }

    public Observable<ApiResponse<String>> payWithVoucher(String appId, String key, Map<String, ?> params) {
        return post("sdk/pay/voucher", params, new TypeToken<ApiResponse<String>>() {}, "appId", appId, "key", key);
    }

    public Observable<ApiResponse<PayInfoBean>> getPayUrl(String appId, String key, Map<String, ?> params) {
        return post("sdk/pay/url", params, new TypeToken<ApiResponse<PayInfoBean>>() {}, "appId", appId, "key", key);
    }

    /**
     * Goes through RemoteManager's ServiceProxy rather than post. The Call is returned unstarted
     * for the caller to run.
     */
    public Call<ResponseBody> downloadFile(String url) {
        return RemoteManager.getInstance().getService(ServiceProxy.class).downloadFile(url);
    }

    /** headers: name, value, name, value ...; a null value is left out. */
    private <T> Observable<ApiResponse<T>> post(String path, Map<String, ?> params, TypeToken<ApiResponse<T>> type, String... headers) {
        // Nothing is sent until subscription, and each subscription sends again. The blocking
        // execute runs on the io scheduler, and anything it throws arrives as onError.
        return Observable.fromCallable(() -> this.<T>execute(path, params, type, headers))
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread)
                .lift(new ErrorRouter<T>());
    }

    private <T> ApiResponse<T> execute(String path, Map<String, ?> params, TypeToken<ApiResponse<T>> type, String[] headers) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        // Null values are dropped; any other value goes in as String.valueOf, so Integer 5 becomes
        // "5". Fields follow the map's iteration order.
        for (Map.Entry<String, ?> param : params.entrySet()) {
            if (param.getValue() != null) {
                form.add(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        Request.Builder request = new Request.Builder()
                .url(path.startsWith("http") ? path : getBaseUrl() + path)
                .post(form.build());
        // Headers come in name/value pairs, and a trailing name without a value is ignored.
        // ("appId", "7", "key", null) sends only appId. header() replaces an earlier header of the
        // same name.
        for (int i = 0; i + 1 < headers.length; i += 2) {
            if (headers[i + 1] != null) {
                request.header(headers[i], headers[i + 1]);
            }
        }
        Response response = client.newCall(request.build()).execute();
        if (!response.isSuccessful()) {
            // A non-2xx answer becomes a retrofit HttpException, so ErrorRouter can read its code.
            throw new HttpException(retrofit2.Response.error(response.body(), response));
        }
        try (ResponseBody body = response.body()) {
            // A body that does not match the type throws a Gson exception, not an IOException, so
            // it reaches only onError, not a BaseSubscriber hook.
            return gson.fromJson(body.charStream(), type.getType());
        }
    }

    /**
     * Hands a failed request to the BaseSubscriber's networkError (no answer), clientError
     * (HTTP 4xx) or serverError (HTTP 5xx), then to its onError.
     */
    private static class ErrorRouter<T> implements Observable.Operator<ApiResponse<T>, ApiResponse<T>> {

        @Override
        public Subscriber<? super ApiResponse<T>> call(Subscriber<? super ApiResponse<T>> child) {
            // Built on child, so they share a subscription, and unsubscribing the child stops the
            // upstream call.
            return new Subscriber<ApiResponse<T>>(child) {
                @Override
                public void onCompleted() {
                    child.onCompleted();
                }

                @Override
                public void onError(Throwable e) {
                    // subscribe() wraps the subscriber in a SafeSubscriber, so it is unwrapped to
                    // find the BaseSubscriber.
                    Subscriber<?> target = child instanceof SafeSubscriber ? ((SafeSubscriber<?>) child).getActual() : child;
                    if (target instanceof BaseSubscriber) {
                        BaseSubscriber<?> subscriber = (BaseSubscriber<?>) target;
                        // No answer at all arrives as an IOException.
                        if (e instanceof IOException) {
                            subscriber.networkError((IOException) e);
                        } else if (e instanceof HttpException && ((HttpException) e).code() >= 500) {
                            subscriber.serverError(((HttpException) e).response());
                        } else if (e instanceof HttpException) {
                            subscriber.clientError(((HttpException) e).response());
                        }
                    }
                    // Always called after the hook, so onError sees every failure, including those
                    // no hook takes.
                    child.onError(e);
                }

                @Override
                public void onNext(ApiResponse<T> response) {
                    child.onNext(response);
                }
            };
        }
    }
}
