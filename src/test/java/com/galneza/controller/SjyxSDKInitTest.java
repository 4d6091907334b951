package com.galneza.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.galneza.common.InitListener;
import com.galneza.component.PermissionActivity;
import com.galneza.config.AppConfig;
import com.galneza.stubserver.StubBackend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

/**
 * The listener appends rather than overwrites, so an equality check on result also proves the
 * listener was called exactly once.
 */
@RunWith(RobolectricTestRunner.class)
public class SjyxSDKInitTest {

    private static final int APP_ID = 1024;
    private static final String APP_KEY = "7ca42149f5450025c6ca51712a3537ee";
    /**
     * Started once for the whole class, so every test here talks to the same backend.
     */
    private static StubBackend backend;

    private final StringBuilder result = new StringBuilder();
    private final InitListener listener = new InitListener() {
        @Override
        public void Success(String msg) {
            result.append("Success:").append(msg);
        }

        @Override
        public void fail(String msg) {
            result.append("fail:").append(msg);
        }
    };

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = StubBackend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** As the game would: init from its activity, or from its application; the host then starts the permission screen. */
    private void init(String appKey, boolean fromApplication) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SjyxSDK.getInstance().initInterface(fromApplication ? app : game, APP_ID, appKey, "demo", false, listener);
        // Robolectric only records started activities, so init must have queued the permission
        // screen, and the test runs it by hand on the next line.
        Intent permission = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), permission.getComponent().getClassName());
        Robolectric.buildActivity(PermissionActivity.class, permission).setup();
    }

    /**
     * Runs up to 500 rounds of main-looper idling plus a 10 ms sleep, about 5 s, so background
     * work can finish. It fails the test on timeout rather than returning quietly.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void initSuccessAppliesTheBackendConfig() throws Exception {
        init(APP_KEY, false);
        waitFor(() -> result.length() > 0);
        assertEquals("Success:success", result.toString());
        assertTrue(AppConfig.initSuccess);
        assertEquals("800012345", AppConfig.serviceQq);
        assertEquals("sdk/login", AppConfig.loginApi);
    }

    @Test
    public void initFromTheApplicationWithoutMetaDataSucceeds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clears the installed package's metaData in place, so init from the Application has to
        // cope with a null metaData bundle.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
        init(APP_KEY, true);
        waitFor(() -> result.length() > 0);
        assertEquals("Success:success", result.toString());
    }

    @Test
    public void refusedInitShowsRetryAndRetryAsksAgain() throws Exception {
        init("wrong-key", false);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(first.isShowing());
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits on identity, not on null, since the first dialog stays the latest until the retry
        // shows a new one.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != first);
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(second);
        assertNotSame(first, second);
        // While retry is offered, neither Success nor fail reaches the game.
        assertEquals(0, result.length());
    }
}
