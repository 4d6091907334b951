package com.galneza.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.galneza.module.point.FloatViewV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.TimeUnit;

/**
 * Plays the Android host for the example game as a phone does: the main looper's clock follows real
 * time, each screen the SDK starts is stacked over a paused one that is resumed when it finishes,
 * Back pops the fragment back stack before finishing, and the device is online on Wi-Fi with an
 * Android id. The player allows the permissions asked for, waits for init, taps Login and stays
 * until the game has its login and the floating ball is shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameHost.PhoneBack.class)
public class GameHost {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    private Dialog lastDialog;
    private long clock;

    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c1a9e2b7d4c60");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                        0, true, NetworkInfo.State.CONNECTED));
        clock = System.currentTimeMillis();
        screens.push(Robolectric.buildActivity(GameActivity.class).setup());
        GameActivity game = (GameActivity) screens.peek().get();
        run(3000);
        game.loginButton.performClick();
        long end = System.currentTimeMillis() + 30000;
        boolean ball = false;
        while (!ball && System.currentTimeMillis() < end) {
            run(200);
            ball = game.login != null && hasBall(screens.peek().get().getWindow().getDecorView());
        }
        System.out.println(ball ? "[host] floating ball shown" : "[host] no login with a floating ball in 30 s");
    }

    /** Lets the given real milliseconds pass: delayed posts run when due, screens start and close. */
    private void run(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(now - clock, TimeUnit.MILLISECONDS);
            clock = now;
            closeFinished();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                System.out.println("[host] screen up: " + intent.getComponent().getShortClassName());
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class);
                screens.peek().pause();
                screens.push(Robolectric.buildActivity(type, intent).setup());
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
                lastDialog = dialog;
                System.out.println("[host] dialog up: " + dialog.getClass().getSimpleName());
            }
            Thread.sleep(20);
        }
    }

    /** Destroys the screens that finished and resumes the one that comes back on top. */
    private void closeFinished() {
        ActivityController<? extends Activity> top = screens.peek();
        screens.removeIf(screen -> {
            if (!screen.get().isFinishing()) {
                return false;
            }
            System.out.println("[host] screen closed: " + screen.get().getLocalClassName());
            (screen == top ? screen.pause() : screen).stop().destroy();
            return true;
        });
        if (!screens.isEmpty() && screens.peek() != top) {
            screens.peek().resume();
        }
    }

    private static boolean hasBall(View view) {
        if (view instanceof FloatViewV2) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasBall(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Android's Back: pops the fragment back stack, and finishes the activity only when it is empty. */
    @Implements(Activity.class)
    public static class PhoneBack extends ShadowActivity {

        @RealObject
        private Activity activity;

        @Implementation
        protected void onBackPressed() {
            if (!activity.getFragmentManager().popBackStackImmediate()) {
                activity.finish();
            }
        }
    }
}
