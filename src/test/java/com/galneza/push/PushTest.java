package com.galneza.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import com.galneza.common.InitListener;
import com.galneza.common.LoginMessageInfo;
import com.galneza.component.LoginAcivity;
import com.galneza.controller.SjyxSDK;
import com.galneza.push.mipush.MiPush;
import com.galneza.push.mzpush.MeiZhuPush;
import com.galneza.stubserver.StubBackend;
import com.galneza.user.LoginInfo;
import com.galneza.user.UserManager;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The last activity that runUntil built from an intent the app fired; it stays null until the
     * first one.
     */
    private Activity screen;

    /** Runs the main looper, starting each screen the SDK asks for, until done. */
    private void runUntil(BooleanSupplier done) throws Exception {
        // Capped at 1000 rounds of about 10 ms each, so a flow that never finishes fails the
        // assertion below instead of hanging.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Robolectric only records started activities. Building each one here runs its
            // lifecycle, so the SDK's flow can go on.
            Intent intent = shadowOf(app).getNextStartedActivity();
            // Intents without a component are taken off the queue and skipped.
            if (intent != null && intent.getComponent() != null) {
                // The named class must be an Activity on the test classpath, or this throws and
                // the test fails.
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, intent).setup().get();
            }
            // Gives work on other threads, such as requests to StubBackend, time to post back
            // before the next idle.
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void onAMeizuPhoneInitRegistersAndTagsTheAppIdAndLoginAliasesTheUid() throws Exception {
        // On Meizu, registration counts only once the SDK's push switch is also on. The alias is
        // one value, so it is compared with equals.
        initRegistersAndTagsTheAppIdAndLoginAliasesTheUid("Meizu", () -> MeiZhuPush.getInstance().isRegister() && PushManager.pushOn,
                PushManager.tags::contains, uid -> uid.equals(PushManager.alias));
    }

    @Test
    public void onAXiaomiPhoneInitRegistersAndTagsTheAppIdAndLoginAliasesTheUid() throws Exception {
        // Xiaomi keeps topics and aliases as collections, so both checks use contains.
        initRegistersAndTagsTheAppIdAndLoginAliasesTheUid("Xiaomi", () -> MiPush.getInstance().isRegister(),
                MiPushClient.topics::contains, MiPushClient.aliases::contains);
    }

    /** On a phone of the maker, init registers its channel and tags the app id; the login sets the uid as alias. */
    private void initRegistersAndTagsTheAppIdAndLoginAliasesTheUid(String maker, BooleanSupplier registered, Predicate<String> tagged,
                                                                   Predicate<String> aliased) throws Exception {
        // Set before init so the SDK picks the channel of the maker under test.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", maker);
        // Clearing the cached client and uid makes init choose again, so a client left by the
        // other test is not reused.
        ReflectionHelpers.setStaticField(PushClient.class, "client", null);
        PushClient.uid = null;
        // Stopped in finally, so it is also stopped when an assertion fails.
        StubBackend backend = StubBackend.start();
        try {
            // A fixed device id keeps the values derived from it the same on every run.
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c1a9e2b7d4c60");
            // Granted before init, so init finds both permissions already held.
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Activity game = Robolectric.buildActivity(Activity.class).setup().get();
            // An array, so the anonymous listener can set it from inside.
            boolean[] inited = new boolean[1];
            // App id 1024 is the tag that is checked below as the text "1024".
            SjyxSDK.getInstance().initInterface(game, 1024, "7c4a8d09ca3762af61e59520943dc264", "demo", false,
                    new InitListener() {
                        public void Success(String msg) {
                            inited[0] = true;
                        }

                        public void fail(String msg) {
                        }
                    });
            // Init success and channel registration come back on separate callbacks, so the test
            // waits for both.
            runUntil(() -> inited[0] && registered.getAsBoolean());
            assertTrue(tagged.test("1024"));

            Object[] login = new Object[1];
            SjyxSDK.getInstance().login(game, new LoginInfo(), obj -> login[0] = obj);
            // login opens LoginAcivity through an intent. runUntil builds that screen and keeps it
            // in screen.
            runUntil(() -> screen instanceof LoginAcivity);
            // An account handed back to the login screen by the vendor's own app (request 100).
            ((LoginAcivity) screen).onActivityResult(100, Activity.RESULT_OK,
                    new Intent().putExtra("userName", "player7").putExtra("password", "secret7"));
            // The alias is checked only after the login callback has given a LoginMessageInfo.
            runUntil(() -> login[0] instanceof LoginMessageInfo);
            assertTrue(aliased.test(UserManager.getInstance().getCurrentUser().uid));
        } finally {
            backend.stop();
        }
    }

    /**
     * The installed package has no launcher screen, so the link has nothing to open. The activity
     * must finish without starting anything.
     */
    @Test
    public void anAppLinkToAnAppWithoutALauncherScreenClosesAndAMeizuIntentWithoutExtrasIsTaken() {
        PackageInfo other = new PackageInfo();
        other.packageName = "com.other.game";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        // Installed with no activities, so the package manager has no launch intent for it.
        shadowOf(app.getPackageManager()).installPackage(other);
        // dl is encoded so that its own ':' and '/' stay inside the one parameter.
        Uri link = Uri.parse("sjgame://com.other.game?type=3&code=n8&pkg=com.other.game&dl=" + Uri.encode("http://127.0.0.1:18049/files/other.apk"));
        PushActionActivity activity = Robolectric.buildActivity(PushActionActivity.class,
                new Intent(Intent.ACTION_VIEW, link)).setup().get();
        // Runs posts delayed by up to 3 s, which covers a finish that is scheduled for later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // No assertion follows. The test only requires that handling a register broadcast without
        // extras does not throw.
        app.sendBroadcast(new Intent(MzPushMessageReceiver.ACTION_REGISTER).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNotificationWithAUrlOpensIt() {
        // The url is encoded so that its own "?b=1" stays part of the url parameter.
        Uri link = Uri.parse("sjgame://com.galneza?type=2&code=n7&url=" + Uri.encode("https://news.example/a?b=1"));
        PushActionActivity activity = Robolectric.buildActivity(PushActionActivity.class,
                new Intent(Intent.ACTION_VIEW, link)).setup().get();
        // The url is opened during setup, so no looper idle is needed before reading it.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://news.example/a?b=1", opened.getDataString());
        assertTrue(activity.isFinishing());
    }
}
