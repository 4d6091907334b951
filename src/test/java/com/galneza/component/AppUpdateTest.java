package com.galneza.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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
import android.webkit.WebView;
import android.widget.TextView;

import com.galneza.common.InitListener;
import com.galneza.controller.SjyxSDK;
import com.galneza.module.user.fragment.SjJavaScriptInterface;
import com.galneza.stubserver.StubBackend;
import com.galneza.utils.UpdateManager;
import com.galneza.wight.UpdateDialog;
import com.galneza.wight.UpdateTipsDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The update offer of the init answer: tips, download, install dialog and install intent. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubBackend backend;

    @Before
    public void startBackend() throws Exception {
        // Each test gets a fresh stub backend, and it is stopped after each test.
        backend = StubBackend.start();
        // One device, one storage: the one the SDK's download folder was first placed on.
        ShadowEnvironment.setExternalStorageDirectory(new File(UpdateManager.getInstance().getDownloadDir()).getParentFile().toPath());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Inits the SDK as the game does and runs the update service that init starts. */
    private ServiceController<UpdateNaticeLogic> initAndRunUpdateService() throws Exception {
        // Both permissions are granted beforehand so the permission step can finish without
        // prompting.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        // The type name is written by reflection because newInstance takes no argument for it.
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(mobile);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SjyxSDK.getInstance().initInterface(game, 1024, "7c4a8d09ca3762af61e59520943dc264", "demo", false, new InitListener() {
            public void Success(String msg) {
            }

            public void fail(String msg) {
            }
        });
        // Init starts PermissionActivity, and building it from that intent lets init go on.
        Robolectric.buildActivity(PermissionActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        Intent service = null;
        // Polls up to 500 rounds 10 ms apart, about 5 s, and drains the main looper each round so
        // posted work can start the service.
        for (int i = 0; i < 500 && service == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            service = shadowOf(app).getNextStartedService();
            Thread.sleep(10);
        }
        // Start id 1. The user centre's re-offer in the first test comes in later as start id 2.
        return Robolectric.buildService(UpdateNaticeLogic.class, service).create().startCommand(0, 1);
    }

    /** Waits for the next start of DialogActivity of the given type and shows it. */
    private Dialog showDialogActivity(int type) throws Exception {
        // Started activities of other types are consumed and skipped. The wait fails after about
        // 500 rounds of 10 ms.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            // A missing TYPE extra reads as 0.
            if (intent != null && intent.getIntExtra(DialogActivity.TYPE, 0) == type) {
                Robolectric.buildActivity(DialogActivity.class, intent).setup();
                // The latest dialog is the one that the DialogActivity just built has shown.
                return ShadowDialog.getLatestDialog();
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no dialog of type " + type);
    }

    private int id(String name) {
        // Ids are looked up by name in the app's own package.
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    private void click(Dialog dialog, String name) {
        dialog.findViewById(id(name)).performClick();
    }

    @Test
    public void offeredUpdateShowsTipsDownloadsAndHandsTheFileToTheInstallerAndTheUserCentreOffersItAgain() throws Exception {
        // With update.status "1" the stub backend offers an update.
        backend.set("update.status", "1");
        ServiceController<UpdateNaticeLogic> service = initAndRunUpdateService();
        Dialog tips = showDialogActivity(DialogActivity.TYPE_SHOW_UPDATE_TIPS);
        assertTrue(tips instanceof UpdateTipsDialog && tips.isShowing());
        List<Integer> progress = new ArrayList<>();
        // Records every download progress value so the final one can be checked.
        UpdateManager.getInstance().addListener(progress::add);

        click(tips, "tv_update");
        Dialog install = showDialogActivity(DialogActivity.TYPE_SHOW_INSTALL_TIPS);
        assertTrue(install instanceof UpdateDialog);
        assertEquals("立即更新(1.0.1)", ((TextView) install.findViewById(id("button_updata"))).getText().toString());
        // The last progress report is 100, meaning the download finished.
        assertEquals(100, (int) progress.get(progress.size() - 1));
        File apk = new File(UpdateManager.getInstance().getDownloadPath("update.apk"));
        // The saved file must hold what the stub backend served for 1.0.1.
        assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").startsWith("stand-in update 1.0.1"));
        WebView log = install.findViewById(id("result_updata"));
        // The update log is loaded into the WebView as data, not from a URL.
        assertEquals("Fixes and improvements", shadowOf(log).getLastLoadDataWithBaseURL().data);

        click(install, "button_updata");
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        // The installer gets a content URI, not a file path, and it ends in the download folder's
        // update.apk.
        assertEquals("content", installer.getData().getScheme());
        assertTrue(installer.getData().getPath(), installer.getData().getPath().endsWith("/49app/update.apk"));

        // The user centre's 检查更新 goes to the same running update service.
        Activity centre = Robolectric.buildActivity(UserActicity.class, UserActicity.getCreateIntent(app, "notice")).setup().get();
        WebView page = centre.findViewById(id("webview"));
        ((SjJavaScriptInterface) shadowOf(page).getJavascriptInterface("SijiuJSInterface")).checkupdate();
        shadowOf(Looper.getMainLooper()).idle();
        // The second start is delivered to the same service instance with start id 2.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertTrue(showDialogActivity(DialogActivity.TYPE_SHOW_INSTALL_TIPS) instanceof UpdateDialog);
    }

    @Test
    public void aRefusedDownloadOffersNoInstall() throws Exception {
        backend.set("update.status", "1");
        // The backend is pointed at a file it does not serve, so the download fails.
        backend.set("update.file", "gone.apk");
        initAndRunUpdateService();
        click(showDialogActivity(DialogActivity.TYPE_SHOW_UPDATE_TIPS), "tv_update");
        // For about 3 s, no install dialog may be started.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertTrue(intent == null || intent.getIntExtra(DialogActivity.TYPE, 0) != DialogActivity.TYPE_SHOW_INSTALL_TIPS);
            Thread.sleep(10);
        }
        // A failed download leaves no file behind.
        assertFalse(new File(UpdateManager.getInstance().getDownloadPath("gone.apk")).exists());
    }

    @Test
    public void noUpdateShowsNothing() throws Exception {
        // With update.status left unset, no update is offered.
        initAndRunUpdateService();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Nothing is started at all, not even the tips dialog.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
