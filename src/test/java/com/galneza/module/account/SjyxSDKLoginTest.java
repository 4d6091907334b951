package com.galneza.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.galneza.common.ApiListenerInfo;
import com.galneza.common.InitListener;
import com.galneza.component.LoginAcivity;
import com.galneza.config.AppConfig;
import com.galneza.controller.SjyxSDK;
import com.galneza.example.GameHost;
import com.galneza.stubserver.StubBackend;
import com.galneza.user.LoginInfo;
import com.galneza.user.UserManager;
import com.galneza.utils.ResourceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Login from the game's SjyxSDK.login through the SDK's login screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameHost.PhoneBack.class)
public class SjyxSDKLoginTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();
    /**
     * One backend per test, unlike the other classes, so flags set with backend.set and registered
     * accounts do not carry over.
     */
    private StubBackend backend;
    private Activity gameActivity;
    private LoginAcivity screen;

    @Before
    public void init() throws Exception {
        backend = StubBackend.start();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c1a9e2b7d4c60");
        // SDK state is static and outlives each test, so the first-login flag is reset here.
        AppConfig.isFirstLogin = true;
    }

    @After
    public void stop() {
        backend.stop();
    }

    private void startGame() throws Exception {
        gameActivity = Robolectric.buildActivity(Activity.class).setup().get();
        SjyxSDK.getInstance().initInterface(gameActivity, 1024, "7c4a8d09ca3762af61e59520943dc264", "demo", false,
                new InitListener() {
                    @Override
                    public void Success(String msg) {
                        heard.add("init");
                    }

                    @Override
                    public void fail(String msg) {
                    }
                });
        run(() -> heard.contains("init"));
    }

    /** The game's Login: the login screen comes up. */
    private void login() throws Exception {
        SjyxSDK.getInstance().login(gameActivity, new LoginInfo(), new ApiListenerInfo() {
            @Override
            public void onSuccess(Object obj) {
                heard.add(String.valueOf(obj));
            }
        });
        // screen still refers to the previous login screen, so the wait only passes once that one
        // is finishing and a new one has been built.
        run(() -> screen != null && !screen.isFinishing());
    }

    /** Lets the main looper's clock run in steps, starting each screen the SDK asks for, until done. */
    private void run(BooleanSupplier done) throws Exception {
        // 300 rounds of 100 ms give about 30 s of looper time, with a real 10 ms sleep per round
        // for background threads.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                Activity started = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup().get();
                // Other started screens are set up but not remembered.
                if (started instanceof LoginAcivity) {
                    screen = (LoginAcivity) started;
                }
            }
            Thread.sleep(10);
        }
        // Puts the latest toast in the failure message, so an SDK error shows.
        assertTrue("last toast: " + ShadowToast.getTextOfLatestToast(), done.getAsBoolean());
    }

    /**
     * Returns null when the id is not among the screen's current views, and the cast to T is
     * unchecked.
     */
    private <T extends View> T view(String name) {
        return screen.findViewById(ResourceHelper.getIdentifier(screen, name, "id"));
    }

    private void tap(String name) {
        view(name).performClick();
    }

    /** Fills the fields beside a button, then taps it. */
    private void submit(String button, String... fieldsAndTexts) {
        View panel = view(button);
        // Climbs to the first ancestor holding the first field. All the other fields must sit
        // inside that same panel.
        while (panel.findViewById(ResourceHelper.getIdentifier(screen, fieldsAndTexts[0], "id")) == null) {
            panel = (View) panel.getParent();
        }
        for (int i = 0; i < fieldsAndTexts.length; i += 2) {
            ((EditText) panel.findViewById(ResourceHelper.getIdentifier(screen, fieldsAndTexts[i], "id")))
                    .setText(fieldsAndTexts[i + 1]);
        }
        tap(button);
    }

    /** Not the first run: the login screen shows the account page. */
    private void openAccountPage() throws Exception {
        // With the first-login flag false, the login screen opens on the account page instead of
        // logging in by device.
        AppConfig.isFirstLogin = false;
        startGame();
        login();
        run(() -> view("useelogin") != null);
    }

    @Test
    public void savedAccountLogsInAgainInTheSameRunAndAfterARestartAndAWrongPasswordIsRefused() throws Exception {
        startGame();
        login();
        // heard[0] is "init", so a size of 2 means one login answer has arrived.
        run(() -> heard.size() == 2);
        String uid = "uid=" + UserManager.getInstance().getCurrentUser().uid;
        assertTrue(heard.get(1), heard.get(1).contains(uid));

        login();
        // Waits for the saved password to be filled in before tapping Login.
        run(() -> ((EditText) view("etPwd")).length() > 0);
        tap("useelogin");
        run(() -> heard.size() == 3);
        assertTrue(heard.get(2), heard.get(2).contains(uid));

        // Clearing the UserManager singleton and resetting the first-login flag act as a restart,
        // so the saved account must come from stored data.
        ReflectionHelpers.setStaticField(UserManager.class, "instance", null);
        AppConfig.isFirstLogin = true;
        startGame();
        login();
        run(() -> heard.size() == 5);
        assertTrue(heard.get(4), heard.get(4).contains(uid));

        // Fresh init and login add 2 entries, giving 5. The wrong password must add none.
        login();
        ((EditText) view("etPwd")).setText("wrong-password");
        tap("useelogin");
        run(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("账号或密码错误"));
        assertEquals(5, heard.size());
    }

    @Test
    public void registerThenLogInWithTheNewAccount() throws Exception {
        openAccountPage();
        tap("tvBtnRegister");
        run(() -> view("btn_sj_reg") != null);
        tap("rb_must_read");
        submit("btn_sj_reg", "et_username_sj", "player01", "et_pwd_sj", "secret01");
        run(() -> heard.size() == 2);
        assertTrue(heard.get(1), heard.get(1).contains("result=success") && heard.get(1).contains("userName=player01"));
    }

    @Test
    public void phoneCodeResetThenLogInWithTheNewPassword() throws Exception {
        openAccountPage();
        tap("tvBtnRegister");
        run(() -> view("btn_phone_reg") != null);
        tap("rb_must_read");
        submit("tv_btn_code", "et_username_phone", "13800001234");
        // The code button turning unclickable is taken as the sign that the code request went
        // through.
        run(() -> !view("tv_btn_code").isClickable());
        // backend.phoneCode returns the code the backend issued for that number.
        submit("btn_phone_reg", "et_pwd_code_phone", backend.phoneCode("13800001234"), "et_pwd_sj", "first01");
        run(() -> heard.size() == 2);

        login();
        tap("tvBtnFindPwd");
        run(() -> view("btn_get_pwd") != null);
        submit("tv_btn_code", "et_username_phone", "13800001234", "et_phone", "13800001234");
        run(() -> backend.phoneCode("13800001234") != null);
        submit("btn_get_pwd", "et_pwd_code_phone", backend.phoneCode("13800001234"), "et_pwd_sj", "second02");
        run(() -> heard.size() == 3);
        assertTrue(heard.get(2), heard.get(2).contains("result=success") && heard.get(2).contains("userName=13800001234"));
    }

    @Test
    public void aFailedThirdPartyLoginReachesTheGameAsFail() throws Exception {
        openAccountPage();
        // Fakes the result of request code 100 with the current account and a bad password. The
        // game must hear result=fail.
        screen.onActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("password", "not-a-password")
                .putExtra("userName", UserManager.getInstance().getCurrentUser().getAccount()));
        run(() -> heard.size() == 2);
        assertTrue(heard.get(1), heard.get(1).contains("result=fail"));
    }

    @Test
    public void oneClickLoginReachesTheGameAndTheNextLoginLogsInByItself() throws Exception {
        backend.set("oneKeyLogin", "true");
        startGame();
        login();
        run(() -> heard.size() == 2);
        assertTrue(heard.get(1), heard.get(1).contains("result=success"));
        String uid = "uid=" + UserManager.getInstance().getCurrentUser().uid;

        // No taps: the second login must finish by itself as the same uid.
        login();
        run(() -> heard.size() == 3);
        assertTrue(heard.get(2), heard.get(2).contains(uid));
    }

    @Test
    public void anAccountWithoutPhoneIsBoundByOneClickAfterItsLogin() throws Exception {
        backend.set("oneKeyLogin", "true");
        startGame();
        login();
        // The player taps the login panel before one click starts, and logs in on the account page.
        tap("llayout");
        run(() -> view("useelogin") != null);
        submit("useelogin", "usernamedt", "player02", "etPwd", "secret02");
        run(() -> heard.size() == 2);
        assertTrue(heard.get(1), heard.get(1).contains("userName=player02"));
        // Binding follows the login answer, so it is awaited separately.
        run(() -> backend.boundPhone("player02") != null);
    }
}
