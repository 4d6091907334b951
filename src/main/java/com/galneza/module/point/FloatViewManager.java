/*
 * Singleton that owns the floating overlays drawn over each supported activity's decor view and
 * the zipped HTML package behind them. init registers the lifecycle callbacks and a main-thread
 * Handler; each resume posts creation of the missing views, then a restore that shows those whose
 * flags say visible. A config response feeds applyConfig, which can start a package download; that
 * download, or an asset copied by prepareFloatPackage, is saved and unzipped on a two-thread
 * executor into a private directory named by the md5 of the package name, and its salted md5 is
 * stored as the user's zkey.
 */
package com.galneza.module.point;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galneza.component.PermissionActivity;
import com.galneza.component.UserActicity;
import com.galneza.config.AppConfig;
import com.galneza.module.BaseActivity;
import com.galneza.remote.RemoteService;
import com.galneza.remote.params.ParamsBuilder;
import com.galneza.remote.bean.FloatConfig;
import com.galneza.remote.subscriber.response.ApiResponse;
import com.galneza.user.UserManager;
import com.galneza.utils.AppUtil;
import com.galneza.utils.CryptoUtils;
import com.galneza.utils.Logger;
import com.galneza.utils.PayInstallHelper;
import com.galneza.utils.ResourceHelper;
import com.galneza.utils.UpdateManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

public class FloatViewManager {

    private static FloatViewManager instance;

    private static final String COUNTDOWN_ID_KEY = "sj_float_countdown_id";

    public static final String USER_CENTER_DIR = "usercenter";

    public static final String DOT = ".";

    private static final String REDBAG_ID_KEY = "sj_floatredbag_id";

    private static final String HEZI_ID_KEY = "sj_floathezi_id";

    /**
     * Activity whose window last showed the red bag; it is set before redBagShown can become true,
     * and hideRedBagView looks the view up there.
     */
    private Activity redBagActivity;

    /**
     * The shown flags outlive pause and activity changes; restoreFloatViews shows a view again
     * only when its flag is true.
     */
    private boolean countDownShown;

    private boolean redBagShown;

    /**
     * Not set by showing the view but by applyConfig, from the global box config.
     */
    private boolean heziShown;

    /**
     * Runs FileSaveRunnable tasks off the main thread; up to two saves can run at once.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(2);

    /**
     * Source of assets, the files directory and activity starts; set by applyConfig and
     * prepareFloatPackage, cleared by release, and also read by saveFloatFile on executor threads.
     */
    private Activity activity;

    /**
     * Created in init on the main looper; view creation and restore are posted through it in
     * order.
     */
    private Handler handler;

    /**
     * Last config given to applyConfig; the circle is shown only while it is non-null and
     * isShowFloat is true.
     */
    private FloatConfig config;

    /**
     * Checksum the pending download must match; downloadFloatPackage writes it on the caller's
     * thread and verifyFileChecksum reads it on an executor thread, hence volatile.
     */
    private volatile String expectedZkey;

    /**
     * These view fields are written by FloatViewCreateRunnable, and countDownView also by
     * showCountDownView.
     */
    FloatRedBagView redBagView;

    FloatView floatView;

    FloatHeziView heziView;

    /**
     * Params of the last circle created; the next activity's circle takes its top and left margins
     * from here.
     */
    ViewGroup.MarginLayoutParams floatMargins;

    boolean heziDisabled;

    FloatCountDownView countDownView;

    public static FloatViewManager getInstance() {
        if (instance == null) {
            synchronized (FloatViewManager.class) {
                instance = new FloatViewManager();
            }
        }
        return instance;
    }

    private FloatViewManager() {
    }

    /**
     * 处理浮标配置响应
     */
    void onConfigResponse(ApiResponse<FloatConfig> response) {
        Logger.log(response);
        // Applies with downFloat false, so this path never starts a download, and uses whatever
        // activity was stored last.
        FloatConfig floatConfig = response.getData();
        if (floatConfig != null) {
            applyConfig(activity, floatConfig, false);
        }
    }

    /**
     * 保存浮标文件
     */
    final void saveFloatFile(String url, ResponseBody body, String filePath) {
        // Falls back to the name "user" if hashing the package name throws; hasIndexFiles builds
        // the same path with the same rule, so the two must change together.
        String dir = "user";
        try {
            dir = CryptoUtils.md5(activity.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        //浮标文件目录
        String dirPath = activity.getFilesDir() + File.separator + "49app" + File.separator + DOT + dir;
        Logger.info("dirpath=" + dirPath);
        // A non-empty filePath is a bundled asset copied by prepareFloatPackage: it is unzipped
        // without any checksum check. Otherwise body holds a fresh download.
        if (!TextUtils.isEmpty(filePath)) {//复制文件
            //删除原有存在的目录
            try {
                // The old directory is deleted first so no file from an earlier package remains;
                // if unzip throws, setZkey is skipped and the stored zkey stays as before.
                AppUtil.deleteFile(new File(dirPath));
                AppUtil.unzip(filePath, dirPath);
                UserManager.getInstance().setZkey(computeFileMd5(filePath));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else { //保存文件
            // For example a URL ending in /pkg/float.zip gives float.zip; a URL with no slash is
            // used whole, because lastIndexOf returns -1 and the substring starts at 0.
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            Logger.info("fileName=" + fileName);
            //保存文件
            String realPath = AppUtil.saveResponseBody(fileName, body);
            // An empty path from saveResponseBody skips the checksum, zkey and unzip steps.
            if (!TextUtils.isEmpty(realPath)) {
                // A download whose salted md5 differs from expectedZkey returns before the zkey or
                // the unpacked directory change.
                if (!verifyFileChecksum(realPath))
                    return;
                //计算md5
                UserManager.getInstance().setZkey(computeFileMd5(realPath));
                //删除原有存在的目录
                try {
                    // Here the zkey is stored before unzipping, so a failed unzip leaves a
                    // matching zkey; downloadFloatPackage also requires index files, so a
                    // directory without them still leads to a new download.
                    AppUtil.deleteFile(new File(dirPath));
                    AppUtil.unzip(realPath, dirPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 拷贝文件浮标文件从assets到应用私有目录
     */
    private File copyAssetToFilesDir(String fileName) {
        // Returns null on any IOException, which prepareFloatPackage treats as nothing to unpack.
        File targetFile = null;
        try {
            File dirFile = new File(activity.getFilesDir(), "49app");
            // The mkdirs result is ignored; if the folder can't be made, opening the output stream
            // throws and the method returns null.
            dirFile.mkdirs();
            targetFile = new File(dirFile, fileName);
            try (InputStream in = activity.getAssets().open(USER_CENTER_DIR + File.separator + fileName)) {
                AppUtil.copy(in, new FileOutputStream(targetFile));
            }
        } catch (IOException e) {
            e.printStackTrace();
            targetFile = null;
        }
        return targetFile;
    }

    /**
     * 清除之前的缓存
     */
    private void clearOldCache() {
        // Any exception from creating or starting the thread is only logged, so init still creates
        // the handler and registers the callbacks.
        try {
            new CacheCleanThread(this).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 当前界面resume重新显示悬浮层
     */
    void handleActivityResumed(Activity activity) {
        Logger.debug("onActivityResumed----->1");
        // Both posts go to the same main-looper handler, which runs them in posting order, so
        // restore sees the views the create task just added.
        if (isFloatSupported(activity)) {
            postCreateFloatViews(activity);
            Logger.debug("onActivityResumed----->2");
        }

        if (isFloatSupported(activity)) {
            // Posted after the create, so that a new screen's views exist when they are shown.
            handler.post(() -> restoreFloatViews(activity));
            Logger.debug("onActivityResumed----->4");
        }
    }

    /**
     * 检查文件是否有效
     */
    private boolean hasIndexFiles(Context context) {
        // Same directory rule as saveFloatFile, including the "user" fallback.
        String dir = "user";
        try {
            dir = CryptoUtils.md5(context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        File diskDir = new File(context.getFilesDir() + File.separator + "49app" + File.separator + DOT + dir);
        // A missing directory means no package has been unpacked yet.
        if (!diskDir.exists())
            return false;

        String[] indexFiles = diskDir.list(new IndexFileFilter(this));
        // The package counts as present when at least one entry's name starts with index.
        if (indexFiles.length > 0)
            return true;
        return false;
    }

    /**
     * 查找横竖屏文件是否存在
     */
    private String findOrientationAsset() {
        // The landscape prefix is the default, so any orientation other than portrait, including
        // undefined, uses the landscape asset.
        String orientation = "landscape_1";
        Configuration newConfig = activity.getResources().getConfiguration();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientation = "landscape_1";
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientation = "portrait_1";
        }
        // Returns the first asset in the usercenter folder whose name starts with the prefix, such
        // as portrait_1.zip on a portrait screen; the listing order decides between several
        // matches.
        String[] fileNames = listUserCenterAssets();
        if (fileNames != null) {
            for (int i = 0; i < fileNames.length; i++) {
                Logger.debug("name=" + fileNames[i]);
                if (fileNames[i].startsWith(orientation))
                    return fileNames[i];
            }
        }
        // null when nothing matches or listing failed; prepareFloatPackage then does nothing.
        return null;
    }

    /**
     * 创建悬浮层
     */
    private void postCreateFloatViews(Activity activity) {
        handler.post(new FloatViewCreateRunnable(this, activity));
    }

    /**
     * 校验文件checksum
     */
    private boolean verifyFileChecksum(String filePath) {
        // Builds the same salted value as computeFileMd5, the md5 of the file's md5 string plus a
        // fixed suffix, and compares it to expectedZkey.
        boolean valid = false;
        if (!TextUtils.isEmpty(filePath)) {
            File realFile = new File(filePath);
            if (realFile.exists()) {
                String fileMd5 = CryptoUtils.md5File(realFile);
                Logger.info("file=" + fileMd5);
                String md5 = CryptoUtils.md5Str(fileMd5 + "CHECKSUM_SALT_PLACEHOLDER");
                // Read once into a local so the log and the comparison use the same value even if
                // downloadFloatPackage changes it meanwhile.
                String zkey = expectedZkey;
                Logger.info("md5=" + md5 + "------------zkey=" + zkey);
                // An empty path, a missing file or a null expectedZkey all give false.
                if (zkey != null && zkey.equals(md5))
                    valid = true;
            }
        }
        return valid;
    }

    /**
     * 创建圆圈
     */
    FloatView addFloatView(Activity activity) {
        // Added hidden; restoreFloatViews shows it once the config allows.
        FloatView floatView = new FloatView(activity, false, false);
        // Every lookup here and in FloatViewCreateRunnable finds the circle by this id, so they
        // must stay the same.
        floatView.setId(ResourceHelper.getId(activity, "sj_float_id"));
        floatView.hideFloat();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        // addView appends the view as the decor view's last child, so it draws above the
        // activity's content.
        decorView.addView(floatView, params);
        Logger.debug("addFloatView----->1");
        return floatView;
    }

    /**
     * 计算文件md5
     */
    private String computeFileMd5(String filePath) {
        // Returns an empty string for a missing file, and callers store that as the zkey.
        String md5 = "";
        File realFile = new File(filePath);
        if (!realFile.exists())
            return md5;
        String fileMd5 = CryptoUtils.md5File(realFile);
        Logger.info("file=" + fileMd5);
        // Must use the same suffix as verifyFileChecksum, or the stored zkey will never equal the
        // server's zkey checked in downloadFloatPackage.
        md5 = CryptoUtils.md5Str(fileMd5 + "CHECKSUM_SALT_PLACEHOLDER");
        return md5;
    }

    /**
     * 列出文件列表
     */
    private String[] listUserCenterAssets() {
        // Stays null if listing throws; findOrientationAsset checks for that.
        String[] fileNames = null;
        try {
            fileNames = activity.getAssets().list(USER_CENTER_DIR);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileNames;
    }

    /**
     * 创建盒子
     */
    final FloatHeziView addHeziView(Activity activity) {
        FloatHeziView heziView = new FloatHeziView(activity);
        heziView.setId(ResourceHelper.getId(activity, HEZI_ID_KEY));
        // Each overlay is added hidden; a show call or restoreFloatViews makes it visible.
        heziView.hide();
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        ((FrameLayout) activity.getWindow().getDecorView()).addView(heziView, params);
        Logger.debug("addFloatView----->hezi");
        return heziView;
    }


    /**
     * 安装盒子
     */
    private void installGameBoxApk() {
        //盒子没有安装 则安装盒子
        if (!AppUtil.isAppInstalled(activity, "com.sijiu.gamebox") || !AppUtil.isAppAvailable(activity, "com.sijiu.gamebox")) {
            // Copies the bundled APK into the update download directory and opens the system
            // installer on it with a file URI; nothing happens if the copy fails.
            File file = new File(UpdateManager.getInstance().getDownloadDir());
            if (new PayInstallHelper(activity, null).copyAssetToFile(activity, "49gamebox.apk", file.getAbsolutePath() + "/49gamebox.apk")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.parse("file://" + file.getAbsolutePath() + "/49gamebox.apk"), "application/vnd.android.package-archive");
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 创建红包
     */
    final FloatRedBagView addRedBagView(Activity activity) {
        FloatRedBagView redBagView = new FloatRedBagView(activity);
        redBagView.setId(ResourceHelper.getId(activity, REDBAG_ID_KEY));
        redBagView.hide();
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        ((FrameLayout) activity.getWindow().getDecorView()).addView(redBagView, params);
        Logger.debug("addFloatView----->redBag");
        return redBagView;
    }

    /**
     * 创建竞拍倒计时
     */
    final FloatCountDownView addCountDownView(Activity activity) {
        FloatCountDownView countDownView = new FloatCountDownView(activity);
        countDownView.setId(ResourceHelper.getId(activity, COUNTDOWN_ID_KEY));
        countDownView.hide();
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        ((FrameLayout) activity.getWindow().getDecorView()).addView(countDownView, params);
        Logger.debug("addFloatView----->countDown");
        return countDownView;
    }

    /**
     * 删除悬浮层
     */
    final void removeFloatViews(Activity activity) {
        // Removes the circle, then through removeHeziView the hezi and countdown views; the red
        // bag view stays in the window. Passing false there clears heziDisabled, so a later resume
        // can create the hezi view again.
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        FloatView floatView = decorView
                .findViewById(ResourceHelper.getId(activity, "sj_float_id"));
        if (floatView != null) {
            floatView.hideFloat();
            floatView.destroy();
            decorView.removeView(floatView);
        }
        //关闭盒子
        removeHeziView(activity, false);
    }

    /**
     * 恢复悬浮层
     */
    private void restoreFloatViews(Activity activity) {
        if (activity == null)
            return;
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        // The circle needs a loaded config with isShowFloat true; the other views depend only on
        // their shown flags.
        if (config != null && config.isShowFloat()) {
            FloatView floatView = decorView
                    .findViewById(ResourceHelper.getId(activity, "sj_float_id"));
            if (floatView != null) {
                floatView.showFloat();
            }
        }

        FloatHeziView heziView = decorView
                .findViewById(ResourceHelper.getId(activity, HEZI_ID_KEY));
        if (heziView != null && heziShown) {
            heziView.show();
        }

        FloatRedBagView redBagView = decorView
                .findViewById(ResourceHelper.getId(activity, REDBAG_ID_KEY));
        if (redBagView != null && redBagShown) {
            redBagView.show();
        }

        FloatCountDownView countDownView = decorView
                .findViewById(ResourceHelper.getId(activity, COUNTDOWN_ID_KEY));
        if (countDownView != null && countDownShown) {
            // Restarts with the fixed arguments 0 and -1, because the end time and type passed to
            // showCountDownView are not kept in this class.
            countDownView.startCountDown(0L, -1);
        }
    }

    /**
     * 悬浮层pause
     */
    final void pauseFloatViews(Activity activity) {
        // Only hides: the views stay attached, so the next resume's create step adds nothing, and
        // the shown flags are untouched for the restore.
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        FloatView floatView = decorView
                .findViewById(ResourceHelper.getId(activity, "sj_float_id"));
        if (floatView != null)
            floatView.hideFloat();


        FloatHeziView heziView = decorView
                .findViewById(ResourceHelper.getId(activity, HEZI_ID_KEY));
        if (heziView != null)
            heziView.hide();

        FloatRedBagView redbagView = decorView
                .findViewById(ResourceHelper.getId(activity, REDBAG_ID_KEY));
        if (redbagView != null)
            redbagView.hide();

        FloatCountDownView countdownView = decorView
                .findViewById(ResourceHelper.getId(activity, COUNTDOWN_ID_KEY));
        if (countdownView != null)
            countdownView.hide();
    }

    /**
     * activity确定关闭浮层
     */
    final boolean isFloatSupported(Activity activity) {
        // Overlays are refused for BaseActivity and PermissionActivity and their subclasses, and
        // for three login activities matched by exact class name, so subclasses of those three
        // still get overlays.
        String name = activity.getClass().getName();
        return !(activity instanceof BaseActivity
                || activity instanceof PermissionActivity
                || name.equals("com.sdk.mobile.manager.login.cucc.OauthActivity")
                || name.equals("com.cmic.sso.sdk.activity.LoginAuthActivity")
                || name.equals("com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity"));
    }

    /**
     * 红包显示
     */
    public void showRedBagView(Activity redBagActivity) {
        // The activity is stored so hideRedBagView can find this view later; if no red bag view
        // exists yet, nothing is shown and redBagShown is left as it was.
        if (redBagActivity == null)
            return;
        this.redBagActivity = redBagActivity;
        FrameLayout decorView = (FrameLayout) redBagActivity.getWindow().getDecorView();
        FloatRedBagView redBagView = decorView.findViewById(
                ResourceHelper.getId(redBagActivity, REDBAG_ID_KEY));
        if (redBagView != null) {
            redBagView.show();
            redBagShown = true;
        }
    }

    public void showCountDownView(Activity activity, long endTime, final int type) {
        if (activity == null)
            return;
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        FloatCountDownView countDownView = decorView
                .findViewById(ResourceHelper.getId(activity, COUNTDOWN_ID_KEY));
        // Unlike the red bag, a missing countdown view is created here, for example after
        // hideCountDownView has removed it.
        if (countDownView != null) {
            countDownView.startCountDown(endTime, type);
            countDownShown = true;
        } else {
            Logger.debug("createFloatViewIfNotHave----->countdown");
            this.countDownView = addCountDownView(activity);
            this.countDownView.startCountDown(endTime, type);
            countDownShown = true;
        }
    }

    /**
     * 设置浮标配置
     */
    public void applyConfig(Activity activity, FloatConfig floatConfig, boolean downFloat) {
        // Stores the activity and config that later calls read.
        this.activity = activity;
        config = floatConfig;
        //设置margin
        applyMargin(floatConfig);
        // Only the caller with downFloat true starts a download; onConfigResponse passes false.
        if (downFloat)
            downloadFloatPackage(floatConfig.floatUrl, floatConfig.zkey);
        if (floatView != null) {
            floatView.setMargin(floatConfig.topMargin, floatConfig.leftMargin);
        }

        // heziShown follows the global box config and is false when none is loaded; it takes
        // effect at the next restore.
        if (AppConfig.boxConfig == null) {
            heziShown = false;
        } else {
            heziShown = AppConfig.boxConfig.enabled;
        }
    }

    /**
     * 盒子删除
     */
    public void removeHeziView(Activity activity, boolean disabled) {
        // true stops FloatViewCreateRunnable from adding a hezi view on later resumes;
        // removeFloatViews passes false.
        heziDisabled = disabled;
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        FloatHeziView heziView = decorView.findViewById(
                ResourceHelper.getId(activity, HEZI_ID_KEY));
        if (heziView != null) {
            heziView.hide();
            heziView.close();
            decorView.removeView(heziView);
        }
        //直接隐藏countdown
        hideCountDownView(activity);
    }

    public void init(Application application) {
        // Must run before any supported activity resumes, since resume handling posts to the
        // handler made here. Each call registers another listener, so calling it twice handles
        // every event twice.
        clearOldCache();
        if (handler == null)
            handler = new Handler(application.getMainLooper());
        application.registerActivityLifecycleCallbacks(new FloatLifecycleCallbacks(this));
    }

    /**
     * 从assets准备浮标包
     */
    public void prepareFloatPackage(Context context) {
        // A non-Activity context leaves the stored activity unchanged, and findOrientationAsset
        // uses that, so it must already be set.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        String fileName = findOrientationAsset();
        if (!TextUtils.isEmpty(fileName)) {
            // The copied asset is unpacked only when no zkey is stored or the unpacked directory
            // has no index file, so an existing package, bundled or downloaded, is kept.
            File file = copyAssetToFilesDir(fileName);
            //如果对应目录不存在,直接解压assets中的包
            if (file != null && (TextUtils.isEmpty(UserManager.getInstance().getZkey()) || !hasIndexFiles(activity))) {
                Logger.info("--------------->getFloatAssets");
                saveFileAsync(null, null, file.getAbsolutePath());
            }
        }
    }

    public void applyMargin(FloatConfig floatConfig) {
        if (floatView != null) {
            floatView.setMargin(floatConfig.topMargin, floatConfig.leftMargin);
        }
    }

    public void requestFloatConfig(String token) {
        // Uses the stored activity and the global AppConfig credentials; the response reaches
        // onConfigResponse through FloatConfigSubscriber.
        HashMap params = ParamsBuilder.buildFloatConfigParams(activity, token, AppConfig.appId, AppConfig.appKey);
        RemoteService.getInstance().getFloatConfig(token, AppConfig.appId + "", AppConfig.sessionToken, params).subscribe(new FloatConfigSubscriber(this, AppConfig.sessionToken, AppConfig.EncryptToken));
    }


    /**
     * 下载浮标包
     */
    public void downloadFloatPackage(String url, String zkey) {
        //如果包没变化
        if (UserManager.getInstance().getZkey().equals(zkey) && hasIndexFiles(activity))
            return;
        // Reached when the stored zkey differs from the server's or the unpacked directory has no
        // index file.
        Logger.info("--------------->getFloatHtmls");
        // Set before enqueueing so verifyFileChecksum checks against this zkey; a later call
        // overwrites it, and a download still in flight is then checked against the newer value.
        expectedZkey = zkey;
        RemoteService.getInstance().downloadFile(url).enqueue(new FileDownloadCallback(this, url));
    }

    /**
     * 保存文件
     */
    public void saveFileAsync(String url, ResponseBody body, String filePath) {
        executor.execute(new FileSaveRunnable(this, url, body, filePath));
    }

    public void hideRedBagView() {
        // redBagShown becomes true only after showRedBagView has stored redBagActivity, so it is
        // non-null here; the flag stays true if the view can't be found.
        if (redBagShown) {
            FrameLayout decorView = (FrameLayout) redBagActivity.getWindow().getDecorView();
            FloatRedBagView redBagView = decorView.findViewById(
                    ResourceHelper.getId(redBagActivity, REDBAG_ID_KEY));
            if (redBagView != null) {
                redBagView.hide();
                redBagShown = false;
            }
        }
    }

    public void hideCountDownView(Activity activity) {
        if (activity != null) {
            FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
            FloatCountDownView countDownView = decorView.findViewById(
                    ResourceHelper.getId(activity,
                            COUNTDOWN_ID_KEY));
            // Unlike pause, this stops the countdown, detaches the view and clears countDownShown,
            // so restore won't bring it back; showCountDownView creates it again.
            if (countDownView != null) {
                countDownView.hide();
                countDownView.stopCountDown();
                decorView.removeView(countDownView);
                countDownShown = false;
            }
        }
    }

    /**
     * 资源释放
     */
    public void release(Context application) {
        // Frees the circle and hezi view held in the fields and drops the activity;
        // requestFloatConfig and openUserCenter then need applyConfig or prepareFloatPackage to
        // store one again.
        if (floatView != null)
            floatView.destroy();
        if (heziView != null)
            heziView.close();
        activity = null;
    }

    /**
     * 打开用户中心
     */
    public void openUserCenter(String path) {
        // Starts from the stored activity, so it must be set; the user screen runs in a new task
        // kept out of recents.
        Intent intent = UserActicity.getCreateIntent(activity, path)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        activity.startActivity(intent);
    }

}
