package com.galneza.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.galneza.common.ExitListener;
import com.galneza.common.InitListener;
import com.galneza.component.LoginAcivity;
import com.galneza.component.PermissionActivity;
import com.galneza.config.AppConfig;
import com.galneza.stubserver.StubBackend;
import com.galneza.user.LoginInfo;
import com.galneza.user.UserManager;
import com.galneza.utils.ResourceHelper;
import com.galneza.wight.NoticeDialog;
import com.galneza.wight.ExitDialog;
import com.galneza.wight.IdentifyDialog;
import com.galneza.wight.PermissionDialog;
import com.galneza.wight.SetPasswordDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AfterLoginTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object> heard = new ArrayList<>();
    private StubBackend backend;
    private ActivityController<Activity> game;

    @Before
    public void start() throws Exception {
        backend = StubBackend.start();
        // The SDK singleton is cleared so that each test inits from scratch.
        SjyxSDK.instance = null;
        // This static flag would otherwise carry over from an earlier test.
        AppConfig.isFirstLogin = true;
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A fixed ANDROID_ID gives the same device id on every run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c1a9e2b7d4c60");
        game = Robolectric.buildActivity(Activity.class).setup();
    }

    @After
    public void stop() {
        backend.stop();
    }

    private void init() throws Exception {
        SjyxSDK.getInstance().initInterface(game.get(), 1024, "7c4a8d09ca3762af61e59520943dc264", "demo", false, new InitListener() {
            @Override
            public void Success(String msg) {
                heard.add("init");
            }

            @Override
            public void fail(String msg) {
                heard.add("init fail");
            }
        });
        // Init starts PermissionActivity, and it must be built before init can report Success.
        Robolectric.buildActivity(PermissionActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        waitFor(() -> heard.contains("init"));
    }

    /** Logs in by itself with the saved account, or from the account page with this password. */
    private String login(String password) throws Exception {
        // Anything heard after this count is the answer to this login.
        int before = heard.size();
        SjyxSDK.getInstance().login(game.get(), new LoginInfo(), heard::add);
        Activity screen = Robolectric.buildActivity(LoginAcivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The saved account either logs in by itself or the page shows its login button, and the
        // wait ends on whichever comes first.
        waitFor(() -> heard.size() > before || screen.findViewById(id("useelogin")) != null);
        // Nothing heard means the page is waiting for a password.
        if (heard.size() == before) {
            ((EditText) screen.findViewById(id("etPwd"))).setText(password);
            screen.findViewById(id("useelogin")).performClick();
            waitFor(() -> heard.size() > before);
        }
        // The last item heard is the login result text, which the tests read uid, age or result
        // from.
        return heard.get(heard.size() - 1).toString();
    }

    /**
     * Each round advances the main looper by 100 ms, so 500 rounds cover about 50 s of app time.
     * The assert fails if done is still false.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private int id(String name) {
        return ResourceHelper.getId(app, name);
    }

    /**
     * Returns the first shown dialog of that class that is still showing, or null.
     */
    private static <T extends Dialog> T shown(Class<T> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return type.cast(dialog);
            }
        }
        return null;
    }

    private void fill(Dialog dialog, String field, String text) {
        ((EditText) dialog.findViewById(id(field))).setText(text);
    }

    @Test
    public void setPasswordPromptWaitsForTheNoticeShowsTwiceADayAndItsPasswordLogsIn() throws Exception {
        backend.set("oneKeyLogin", "true");
        // With a login notice set, the notice dialog comes up after login.
        backend.set("login.notice", "公告");
        backend.set("login.showPrivacy", "true");
        init();
        login(null);
        waitFor(() -> shown(NoticeDialog.class) != null);
        // The set-password prompt waits until the notice has been closed.
        assertNull(shown(SetPasswordDialog.class));
        shown(NoticeDialog.class).findViewById(id("btn_notice_ok")).performClick();
        SetPasswordDialog setPassword = shown(SetPasswordDialog.class);
        fill(setPassword, "et_psw", "newpass1");
        fill(setPassword, "et_psw_2", "newpass1");
        setPassword.findViewById(id("btn_set_psw")).performClick();
        waitFor(() -> !setPassword.isShowing());

        assertTrue(login("newpass1").contains("result=success"));
        waitFor(() -> shown(NoticeDialog.class) != null);
        shown(NoticeDialog.class).findViewById(id("btn_notice_ok")).performClick();
        // On this second showing the prompt is closed without setting a password.
        shown(SetPasswordDialog.class).findViewById(id("btn_rn_close")).performClick();
        // the prompt shows twice a day
        login("newpass1");
        waitFor(() -> shown(NoticeDialog.class) != null);
        shown(NoticeDialog.class).findViewById(id("btn_notice_ok")).performClick();
        // It has shown twice today, set once and closed once, so it does not show a third time.
        assertNull(shown(SetPasswordDialog.class));
    }

    @Test
    public void guestPastTheGuestTimeGivesAnIdThenAsAMinorIsStoppedAtTheLimitAndLoggedOut() throws Exception {
        backend.set("login.identify", "true");
        backend.set("login.guestLimit", "true");
        backend.set("play.limit", "1");
        init();
        SjyxSDK.getInstance().setUserListener(heard::add);
        SjyxSDK.getInstance().idenitfy(null, obj -> heard.add("real name: " + obj));
        login(null);
        // the guest plays on for the guest time, an hour: the real-name dialog waits behind the new user's one
        game.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        waitFor(() -> shown(PermissionDialog.class) != null);
        // Only the permission dialog is up, and the real-name form waits behind it.
        assertNull(shown(IdentifyDialog.class));
        // its "set now" button
        shown(PermissionDialog.class).getWindow().getDecorView().findViewWithTag(1000000004).performClick();
        waitFor(() -> shown(IdentifyDialog.class) != null);
        IdentifyDialog identify = shown(IdentifyDialog.class);
        fill(identify, "et_rn_name", "张三");
        // A four-digit id is rejected locally with an alert, and the form stays open.
        fill(identify, "et_rn_id", "1234");
        identify.findViewById(id("btn_bind_identify")).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("证件号码格式错误"));
        assertTrue(identify.isShowing());
        // 18 characters: a 6-digit area, today's date minus ten years in yyyyMMdd, then 4 more
        // digits, so the player is 10.
        fill(identify, "et_rn_id", "110101" + LocalDate.now().minusYears(10).format(DateTimeFormatter.BASIC_ISO_DATE) + "0011");
        identify.findViewById(id("btn_bind_identify")).performClick();
        waitFor(() -> !identify.isShowing());
        waitFor(() -> heard.stream().anyMatch(h -> String.valueOf(h).startsWith("real name: ")));

        // Logging in again with the saved password returns the age, 10.
        assertTrue(login(UserManager.getInstance().getCurrentUser().getPassword()).contains("age=10"));
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        // The minor's play limit brings up the time dialog, and its logout ends the session.
        waitFor(() -> SjyxSDK.getInstance().timeDialog != null && SjyxSDK.getInstance().timeDialog.isShowing());
        SjyxSDK.getInstance().timeDialog.findViewById(id("btn_logout")).performClick();
        waitFor(() -> heard.contains("LOGOUT"));
        // After the logout the login state is 0.
        assertEquals(0, SjyxSDK.getInstance().getLoginState(game.get()));
    }

    @Test
    public void enterServerAtAListedLevelIsReportedAndExitAnswersTheGame() throws Exception {
        backend.set("follow.enabled", "true");
        backend.set("follow.minLevel", "20");
        backend.set("box.enabled", "true");
        backend.set("box.minLevel", "20");
        init();
        // Keeps only the uid digits from the login result text.
        String uid = login(null).replaceAll(".*uid=(\\d+).*", "$1");
        SjyxSDK.setExtData(game.get(), "", "createRole", "s1", "Server 1", "", "r1", "Role", "", "", "1024", 0, 0);
        SjyxSDK.setExtData(game.get(), "", "enterServer", "s1", "Server 1", "10", "r1", "Role", "", "", "1024", 0, 0);
        // Entering the server at level 10 is reported to sdk/role/level.
        waitFor(() -> backend.reports().stream().anyMatch(r -> "sdk/role/level".equals(r.get("path")) && "10".equals(r.get("level"))));
        // the offers follow the role's level against the lowest level, whatever the uid
        SjyxSDK sdk = SjyxSDK.getInstance();
        // Level 10 is below the lowest level of 20 set on the backend, and 25 is above it.
        assertFalse(sdk.hasFollow(app, "1024", "", uid, "", "s1", "10", "Role", "r1"));
        assertFalse(sdk.hasShowBox(app, "1024", "", uid, "", "s1", "10", "Role", "r1"));
        assertTrue(sdk.hasFollow(app, "1024", "", uid, "", "s1", "25", "Role", "r1"));
        assertTrue(sdk.hasShowBox(app, "1024", "", uid, "", "s1", "25", "Role", "r1"));
        ExitListener exit = new ExitListener() {
            @Override
            public void ExitSuccess(String msg) {
                heard.add("exit " + msg);
            }

            @Override
            public void fail(String msg) {
                heard.add("exit " + msg);
            }
        };
        SjyxSDK.getInstance().exit(game.get(), exit);
        // Both listener methods add "exit " + msg, so only the message tells cancel from confirm.
        shown(ExitDialog.class).findViewById(id("btn_exit_cancel")).performClick();
        // Cancel answers at once, without any wait.
        assertTrue(heard.contains("exit fail"));
        SjyxSDK.getInstance().exit(game.get(), exit);
        shown(ExitDialog.class).findViewById(id("btn_exit_confirm")).performClick();
        // Confirm answers later, so the test waits for it.
        waitFor(() -> heard.contains("exit exit"));
    }
}
