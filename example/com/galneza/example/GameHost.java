package com.galneza.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the Android host for the example game: starts it, starts each screen the SDK asks for,
 * lets the main looper run, and prints what comes up. The device has an Android id; the player
 * allows the permissions asked for, waits for init, then taps Login.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost {

    private final Application app = RuntimeEnvironment.getApplication();
    private Dialog lastDialog;

    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c1a9e2b7d4c60");
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        run(3000);
        game.loginButton.performClick();
        run(2000);
    }

    /** Runs the main looper and starts the activities asked for, for the given milliseconds. */
    private void run(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                System.out.println("[host] screen up: " + intent.getComponent().getShortClassName());
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class);
                Robolectric.buildActivity(type, intent).setup();
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
                lastDialog = dialog;
                System.out.println("[host] dialog up: " + dialog.getClass().getSimpleName());
            }
            Thread.sleep(20);
        }
    }
}
