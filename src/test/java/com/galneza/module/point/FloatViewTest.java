package com.galneza.module.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galneza.common.ApiListenerInfo;
import com.galneza.common.InitListener;
import com.galneza.common.UserApiListenerInfo;
import com.galneza.component.PermissionActivity;
import com.galneza.component.UserActicity;
import com.galneza.config.AppConfig;
import com.galneza.controller.SjyxSDK;
import com.galneza.module.user.fragment.SjJavaScriptInterface;
import com.galneza.remote.RemoteService;
import com.galneza.stubserver.StubBackend;
import com.galneza.user.LoginInfo;
import com.galneza.utils.ResourceHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FloatViewTest {

    /**
     * Shared by the whole class, so a flag set by one test must be reset, as the finally below
     * does.
     */
    private static StubBackend backend;
    private final Application app = RuntimeEnvironment.getApplication();
    private final StringBuilder calls = new StringBuilder();

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = StubBackend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * Advances only the main looper's clock. A value of 0 runs whatever is already due.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Up to 500 rounds of 10 ms looper time plus a 10 ms sleep, about 5 s.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idleFor(10);
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Robolectric only records started activities, so this builds one from its intent. A null
     * intent or component throws.
     */
    private Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Init and the first run's device login from the game's screen, which the SDK's screens cover. */
    private ActivityController<Activity> loggedInGame() throws Exception {
        AppConfig.isFirstLogin = true; // as in a new process, where the first login is automatic
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c1a9e2b7d4c60");
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        // Set before init, so the logout from the user centre reaches calls.
        SjyxSDK.getInstance().setUserListener(new UserApiListenerInfo() {
            @Override
            public void onLogout(Object obj) {
                calls.append("logout:").append(obj);
            }
        });
        SjyxSDK.getInstance().initInterface(game.get(), 1024, "7c4a8d09ca3762af61e59520943dc264", "demo", false, new InitListener() {
            @Override
            public void Success(String msg) {
                calls.append("init;");
            }

            @Override
            public void fail(String msg) {
            }
        });
        // The game is paused while an SDK screen covers it, as on a phone, and resumed after that
        // screen finishes.
        game.pause();
        start(shadowOf(app).getNextStartedActivity()).finish();
        waitFor(() -> calls.length() > 0);
        game.resume();
        SjyxSDK.getInstance().login(game.get(), new LoginInfo(), new ApiListenerInfo() {
            @Override
            public void onSuccess(Object obj) {
                calls.append("login;");
            }
        });
        game.pause();
        Activity login = start(shadowOf(app).getNextStartedActivity());
        // Requires both callbacks exactly once, init before login.
        waitFor(() -> calls.toString().equals("init;login;"));
        login.finish();
        game.resume();
        // Runs the work the resume posted, such as showing the ball.
        idleFor(0);
        return game;
    }

    private static FloatView ball(Activity activity) {
        return activity.getWindow().getDecorView().findViewById(ResourceHelper.getId(activity, "sj_float_id"));
    }

    /**
     * Top margin 30 and left margin 0 are the expected place given by the config.
     */
    private static void assertShownAtConfigPlace(FloatView ball) {
        ViewGroup.MarginLayoutParams place = (ViewGroup.MarginLayoutParams) ball.getLayoutParams();
        assertEquals(View.VISIBLE, ball.getVisibility());
        assertEquals(30, place.topMargin);
        assertEquals(0, place.leftMargin);
    }

    @Test
    public void ballShowsAtTheConfigPlaceOnResumeOfEachScreenAndHidesOnPause() throws Exception {
        ActivityController<Activity> game = loggedInGame();
        FloatView ball = ball(game.get());
        assertShownAtConfigPlace(ball);
        game.pause();
        assertEquals(View.GONE, ball.getVisibility());

        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        idleFor(0);
        assertShownAtConfigPlace(ball(next));
    }

    @Test
    public void tapOpensTheBundledUserCentreOnNoticeWhereSwitchAccountLogsOut() throws Exception {
        FloatView ball = ball(loggedInGame().get());
        // A half-hidden ball takes one tap to come out, and the next tap opens the user centre.
        if (ball.halfHidden) {
            ball.performClick();
        }
        ball.performClick();
        Activity centre = start(shadowOf(app).getNextStartedActivity());
        assertTrue(centre instanceof UserActicity);

        WebView web = centre.findViewById(ResourceHelper.getId(centre, "webview"));
        String page = shadowOf(web).getLastLoadedUrl();
        // The user centre is a file under the app's files dir, and it must define appJumpToTab.
        assertTrue(page, page.startsWith("file://" + app.getFilesDir()));
        assertTrue(new String(Files.readAllBytes(Paths.get(URI.create(page))), "UTF-8").contains("function appJumpToTab"));
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageFinished(web, page);
        // Once the page finishes, the view is told to jump to the notice tab.
        assertEquals("javascript:appJumpToTab('notice')", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.getVisibility());

        // a page of the backend opens in the view, once, with no second tab jump; another address opens in the browser
        String backendPage = RemoteService.getBaseUrl() + "pages/records.html";
        assertTrue(client.shouldOverrideUrlLoading(web, backendPage));
        client.onPageFinished(web, backendPage);
        assertEquals(backendPage, shadowOf(web).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(web, "https://other.example/page.html"));
        // A foreign address leaves the view's URL unchanged and goes to the browser instead.
        assertEquals(backendPage, shadowOf(web).getLastLoadedUrl());
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://other.example/page.html", browser.getDataString());

        ((SjJavaScriptInterface) shadowOf(web).getJavascriptInterface("SijiuJSInterface")).switchLogin();
        // The logout and the centre's finish come from posted work, so 500 ms of looper time
        // passes first.
        idleFor(500);
        assertEquals("init;login;logout:切换账号", calls.toString());
        assertTrue(centre.isFinishing());
    }

    private static void drag(View view, int fromX, int fromY, int toX, int toY) {
        // Coordinates are relative to the view, and the events run at 0, 10 and 20 ms. The 500 ms
        // afterwards lets the ball settle.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, toY, 0));
        idleFor(500);
    }

    @Test
    public void aDragAlongTheEdgeMovesTheBallAndTheBallDockedRightStaysOnScreenWhenTurned() throws Exception {
        Activity game = loggedInGame().get();
        FloatView ball = ball(game);
        if (ball.halfHidden) {
            ball.performClick();
        }
        // Moving 2 px across and 240 px down counts as a drag, not a tap, so nothing is started.
        drag(ball, 10, 60, 12, 300);
        assertNull(shadowOf(app).getNextStartedActivity());

        // Ending at x 300 docks the ball on the right side.
        drag(ball, 10, 300, 300, 400);
        assertTrue(ball.rightSide);
        int width = ball.getWidth(), height = ball.getHeight();
        // The configuration change is dispatched to the ball by hand after switching to landscape.
        RuntimeEnvironment.setQualifiers("+land");
        ball.dispatchConfigurationChanged(game.getResources().getConfiguration());
        idleFor(0);
        ViewGroup.MarginLayoutParams place = (ViewGroup.MarginLayoutParams) ball.getLayoutParams();
        DisplayMetrics screen = game.getResources().getDisplayMetrics();
        assertTrue(screen.widthPixels > screen.heightPixels);
        // Docked right means the left margin is the screen width minus the ball's width.
        assertEquals(screen.widthPixels - width, place.leftMargin);
        assertTrue(place.topMargin + height <= screen.heightPixels);
    }

    @Test
    public void theBoxDroppedAtTheBottomCloses() throws Exception {
        backend.set("box.enabled", "true");
        try {
            Activity game = loggedInGame().get();
            View box = game.getWindow().getDecorView().findViewById(ResourceHelper.getId(game, "sj_floathezi_id"));
            int bottom = game.getResources().getDisplayMetrics().heightPixels;
            // 3500 ms of looper time passes before the box is expected to be visible.
            idleFor(3500);
            assertEquals(View.VISIBLE, box.getVisibility());
            drag(box, 30, 100, 32, bottom);
            // Dropping the box at the bottom removes it from the decor view, not just hides it.
            assertNull(game.getWindow().getDecorView().findViewById(ResourceHelper.getId(game, "sj_floathezi_id")));
        } finally {
            backend.set("box.enabled", "false");
        }
    }

    @Test
    public void countDownShowsTheTimeLeftAndCountsDown() throws Exception {
        Activity game = loggedInGame().get();
        // 90_000 ms is 1 min 30 s, so the text shows 00:01:30.
        FloatViewManager.getInstance().showCountDownView(game, 90_000, 1);
        idleFor(0);
        TextView time = game.findViewById(ResourceHelper.getId(game, "sj_limit_time_tv"));
        assertEquals("今日剩余游戏时间\n00:01:30", time.getText().toString());
        idleFor(1000);
        // After 1000 ms the seconds must read 2x, which allows for where the tick falls.
        assertTrue(time.getText().toString().matches("今日剩余游戏时间\n00:01:2\\d"));
        assertTrue(time.isShown());
    }
}
