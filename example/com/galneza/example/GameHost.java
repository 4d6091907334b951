package com.galneza.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.galneza.module.point.FloatView;
import com.galneza.wight.UpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Plays the Android host for the example game as a phone does: the main looper's clock follows real
 * time, each screen the SDK starts is stacked over a paused one that is resumed when it finishes,
 * unless it is single-top and already on top, where it gets the new intent; each service the SDK
 * starts runs once per class, gets each start command and is destroyed when it stops itself; Back
 * pops the fragment back stack before finishing, and the device is online on Wi-Fi with an Android
 * id. The player allows the permissions asked for, waits for init, puts an offered update off, taps
 * Login and stays until the game has its login and the floating ball is shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameHost.PhoneBack.class)
public class GameHost {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The top screen is peek(); screens below it are paused but not stopped.
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /**
     * One controller per service class, as Android keeps one running instance per service.
     */
    private final Map<Class<? extends Service>, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Shared across all services, so each start command gets the next id: 1, 2, 3, and so on.
     */
    private int startId;
    /**
     * Remembered so that each dialog is seen and handled only once.
     */
    private Dialog lastDialog;
    /**
     * The real time up to which the main looper has been advanced.
     */
    private long clock;

    @Test
    public void play() throws Exception {
        // Sends the SDK's log output to the console next to the [game] and [host] lines.
        ShadowLog.stream = System.out;
        // Granted before the game starts, so the SDK's permission checks pass without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c1a9e2b7d4c60");
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // newInstance leaves the type name unset; setting it by hand makes getTypeName return
        // WIFI.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        // Starts at now, so the first idleFor advances the looper only by the time that has passed
        // since here.
        clock = System.currentTimeMillis();
        // The game is the bottom screen; setup takes it through create, start and resume.
        screens.push(Robolectric.buildActivity(GameActivity.class).setup());
        GameActivity game = (GameActivity) screens.peek().get();
        run(3000);
        game.loginButton.performClick();
        // Gives up after 30 s and checks every 200 ms.
        long end = System.currentTimeMillis() + 30000;
        boolean ball = false;
        while (!ball && System.currentTimeMillis() < end) {
            run(200);
            // Both are needed: the login result and a visible floating ball in the top screen's
            // view tree.
            ball = game.login != null && hasBall(screens.peek().get().getWindow().getDecorView());
        }
        // The outcome is only printed; the test fails only if something throws.
        System.out.println(ball ? "[host] floating ball shown" : "[host] no login with a floating ball in 30 s");
    }

    /** Lets the given real milliseconds pass: delayed posts run when due, screens start and close. */
    private void run(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            long now = System.currentTimeMillis();
            // Advances the looper by the real time that has passed, so a post delayed by 500 ms
            // runs about 500 ms later.
            shadowOf(Looper.getMainLooper()).idleFor(now - clock, TimeUnit.MILLISECONDS);
            clock = now;
            // Finished screens and stopped services are cleared before new starts are taken, so a
            // screen that finishes while it opens another leaves the right screen on top.
            closeFinished();
            stopServices();
            // At most one service start and one screen start are handled per pass; any others wait
            // about 20 ms for the next pass.
            Intent service = shadowOf(app).getNextStartedService();
            // Intents without a component cannot be resolved to a class here, so they are dropped.
            if (service != null && service.getComponent() != null) {
                startService(service);
            }
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class);
                if (screens.peek().get().getClass() == type && isSingleTop(intent)) {
                    System.out.println("[host] new intent to: " + intent.getComponent().getShortClassName());
                    screens.peek().newIntent(intent);
                } else {
                    System.out.println("[host] screen up: " + intent.getComponent().getShortClassName());
                    // The old top is paused before the new screen is set up, following Android's
                    // order.
                    screens.peek().pause();
                    screens.push(Robolectric.buildActivity(type, intent).setup());
                }
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            // isShowing skips dialogs that were already dismissed.
            if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
                lastDialog = dialog;
                System.out.println("[host] dialog up: " + dialog.getClass().getSimpleName());
                if (dialog instanceof UpdateDialog) {
                    System.out.println("[host] the player puts the update off: taps its close");
                    // The close button's id is looked up by name in the app's resources instead of
                    // a compiled R field.
                    dialog.findViewById(app.getResources().getIdentifier("iv_update_close", "id",
                            app.getPackageName())).performClick();
                }
            }
            // Sets how often the loop polls and keeps it from spinning.
            Thread.sleep(20);
        }
    }

    /** A start that reaches the screen on top through onNewIntent: single-top in the manifest or the intent. */
    private boolean isSingleTop(Intent intent) throws Exception {
        // Either the intent flag or the manifest's launchMode is enough.
        return (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || app.getPackageManager()
                .getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
    }

    /** Creates the service on its first start, as Android keeps one per class, and hands it the intent. */
    private void startService(Intent intent) throws Exception {
        Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
        ServiceController<? extends Service> service = services.get(type);
        if (service == null) {
            // Created only on the first start; later starts reuse the same instance, with no
            // second onCreate.
            service = Robolectric.buildService(type, intent).create();
            services.put(type, service);
        }
        // Every start, the first included, goes through startCommand with flags 0.
        service.withIntent(intent).startCommand(0, ++startId);
    }

    /** Destroys the services that stopped themselves. */
    private void stopServices() {
        services.values().removeIf(service -> {
            // Only services that called stopSelf are destroyed here.
            if (!shadowOf(service.get()).isStoppedBySelf()) {
                return false;
            }
            service.destroy();
            return true;
        });
    }

    /** Destroys the screens that finished and resumes the one that comes back on top. */
    private void closeFinished() {
        // The top is remembered before removal, so resume runs only when the top screen actually
        // changed.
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
        if (view instanceof FloatView) {
            // isShown is true only if the ball and all of its ancestors are visible.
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
            // popBackStackImmediate returns false when the back stack is empty; only then does
            // Back finish the activity.
            if (!activity.getFragmentManager().popBackStackImmediate()) {
                activity.finish();
            }
        }
    }
}
