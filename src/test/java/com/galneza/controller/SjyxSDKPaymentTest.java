package com.galneza.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;

import com.galneza.common.ApiListenerInfo;
import com.galneza.common.InitListener;
import com.galneza.common.LoginMessageInfo;
import com.galneza.common.PaymentInfo;
import com.galneza.component.LoginAcivity;
import com.galneza.component.PaymentActivity;
import com.galneza.config.AppConfig;
import com.galneza.pay.SjyxPaymentInfo;
import com.galneza.remote.RemoteService;
import com.galneza.remote.params.ParamsBuilder;
import com.galneza.stubserver.StubBackend;
import com.galneza.user.LoginInfo;
import com.galneza.user.UserManager;
import com.galneza.utils.DbHelper;
import com.galneza.utils.ResourceHelper;
import com.galneza.wight.LimitTipsDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Payment from the game, with the SDK's screens run as a phone would start and close them. */
@RunWith(RobolectricTestRunner.class)
public class SjyxSDKPaymentTest {

    private static final int APP_ID = 1024;
    private static final String APP_KEY = "7ca42149f5450025c6ca51712a3537ee";
    private static StubBackend backend;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Screens the SDK started, in start order. Finished ones are removed, so this holds only live
     * screens.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /**
     * Shared by the login and payment listeners, so login clears it before waiting.
     */
    private final List<Object> answers = new ArrayList<>();
    private final ApiListenerInfo listener = new ApiListenerInfo() {
        @Override
        public void onSuccess(Object obj) {
            answers.add(obj);
        }
    };
    private Activity game;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = StubBackend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Lets the looper run and starts the screens the SDK asks for, closing the finished ones. */
    private void runUntil(BooleanSupplier done) throws Exception {
        // The deadline is 60 s of wall time. Each round advances the looper clock 20 ms so delayed
        // posts come due.
        for (long end = System.currentTimeMillis() + 60000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // At most one queued intent is built per round. Intents without a component, such as a
            // wallet or browser view, are skipped and never run.
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                screens.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup());
            }
            // destroy returns the controller, never null, so the predicate is true exactly for
            // finishing screens, and those are taken through pause, stop and destroy as they are
            // dropped.
            screens.removeIf(screen -> screen.get().isFinishing() && screen.pause().stop().destroy() != null);
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The game inits the SDK. */
    private void init() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c1a9e2b7d4c60");
        game = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfig.isFirstLogin = true; // as in a new app process, where the test before left it false
        List<String> inited = new ArrayList<>();
        SjyxSDK.getInstance().initInterface(game, APP_ID, APP_KEY, "demo", false, new InitListener() {
            @Override
            public void Success(String msg) {
                inited.add(msg);
            }

            @Override
            public void fail(String msg) {
            }
        });
        // The fail callback is ignored, so a refused init shows only as runUntil's timeout
        // assertion.
        runUntil(() -> !inited.isEmpty());
    }

    /** The game logs in: the first time with a device account, later the player taps Login for the saved one. */
    private void login() throws Exception {
        answers.clear();
        SjyxSDK.getInstance().login(game, new LoginInfo(), listener);
        // An array, because the lambda can only capture effectively final locals. It holds whether
        // a click on the saved account's Login button was handled, so the tap happens once.
        boolean[] tapped = {false};
        runUntil(() -> {
            LoginAcivity login = screen(LoginAcivity.class);
            View button = login == null ? null : login.findViewById(ResourceHelper.getId(login, "useelogin"));
            if (button != null && button.isShown() && !tapped[0]) {
                tapped[0] = button.performClick();
            }
            // Only a LoginMessageInfo ends the wait. Other answers from the listener do not.
            return answers.stream().anyMatch(a -> a instanceof LoginMessageInfo);
        });
    }

    /**
     * Returns the first live screen of that type, or null if none is running.
     */
    private <T extends Activity> T screen(Class<T> type) {
        for (ActivityController<? extends Activity> screen : screens) {
            if (type.isInstance(screen.get())) {
                return type.cast(screen.get());
            }
        }
        return null;
    }

    /** How many times the pay records were posted with this bill number. */
    private long posts(String billNo) {
        // Counts only reports on the pay-record path whose billNos equals this bill number
        // exactly.
        return backend.reports().stream().filter(r -> r.get("path").equals(AppConfig.payRecordPath)
                && billNo.equals(r.get("billNos"))).count();
    }

    @Test
    public void payLimitRefusesAMinorOverTheLimit() throws Exception {
        init();
        login();
        String uid = UserManager.getInstance().getCurrentUser().uid;
        List<Object> done = new ArrayList<>();
        RemoteService.getInstance().submitRealName("" + APP_ID, APP_KEY, ParamsBuilder.realNameParams(app,
                "" + APP_ID, AppConfig.appVersion, uid, "张小明", "110101201501010011")).subscribe(done::add);
        runUntil(() -> !done.isEmpty());
        // Logs in again after the real-name submission, so the payment runs as that user.
        login();
        SjyxPaymentInfo info = new SjyxPaymentInfo();
        info.setAmount("60");
        info.setBillNo("limit-1");
        SjyxSDK.getInstance().payment(game, info, listener);
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof LimitTipsDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // runUntil consumes started intents each round, so null here means no payment screen was
        // asked for after the limit dialog.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void webPayLoadsThePayUrlAndClosingPostsTheOrderUntilPaid() throws Exception {
        init();
        login();
        PaymentInfo info = new PaymentInfo();
        info.setBillNo("web-1");
        info.setAppId(APP_ID);
        info.setAppKey(APP_KEY);
        info.setUid(UserManager.getInstance().getCurrentUser().uid);
        info.setType(2);
        SjyxSDK.getInstance().payment(game, info);
        runUntil(() -> screen(PaymentActivity.class) != null);
        PaymentActivity pay = screen(PaymentActivity.class);
        WebView web = pay.findViewById(ResourceHelper.getId(pay, "wv_pay"));
        runUntil(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).endsWith("pages/pay.html?billno=web-1"));
        // The order is stored locally before paying, with commited still 0.
        assertEquals(0, DbHelper.queryOrder(pay, "web-1").commited);
        Intent wallet = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startapp"));
        // A wallet that returns cancelled must leave the payment screen open.
        pay.startActivityForResult(wallet, 7);
        shadowOf(pay).receiveResult(wallet, Activity.RESULT_CANCELED, new Intent());
        assertFalse(pay.isFinishing());

        pay.onBackPressed();
        runUntil(() -> posts("web-1") > 0 && screen(PaymentActivity.class) == null);
        // Idles once more after the screen is gone, so a second post of the same bill would be
        // counted before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, posts("web-1"));
        assertFalse(answers.contains("close")); // the login's listener hears no payment
        backend.markPaid("web-1", "6");
        // commited reaches 1 only after the backend has the bill marked paid.
        runUntil(() -> DbHelper.queryOrder(app, "web-1").commited == 1);
    }
}
