package com.galneza.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import com.galneza.component.SjFileProvider;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.ResponseBody;

public class AppUtil {

    private static final String DATE_FORMAT = "yyyy-MM-dd";
    /** How long after the first login on this device the account tip is still offered. */
    private static final int OVERDUE_DAYS = 7;

    public static int dpToPx(Context context, float dp) {
        // Truncated, e.g. 11dp at density 1.5 is 16.5, giving 16.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Gives the view's compound drawable at index (0 left, 1 top, 2 right, 3 bottom) the bounds
     * left, top, right, bottom, in pixels; a view without that drawable is left as it is.
     */
    public static void setPadding(TextView view, int index, int left, int top, int right, int bottom) {
        Drawable[] drawables = view.getCompoundDrawables();
        // Index must be 0 to 3, or the array access throws.
        if (drawables[index] != null) {
            drawables[index].setBounds(left, top, right, bottom);
            // Setting the drawables again makes the view lay out with the new bounds.
            view.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
    }

    /** The promotion agent this package was built for, from the SDK's channel file in assets. */
    public static String getAgent(Context context) {
        Properties properties = new Properties();
        // A missing file is only logged and gives "".
        try (InputStream in = context.getAssets().open("sijiu.properties")) {
            properties.load(in);
        } catch (IOException e) {
            Logger.error(e);
        }
        return properties.getProperty("agent", "");
    }

    /** A game-box agent is replaced by the one the box app left on the device, if any. */
    public static String resolveBoxAgent(Context context, String agent) {
        return AgentFileReader.readAgentFile(agent);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Also true for packages without a launcher activity, unlike isAppAvailable.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether the package can be launched. */
    public static boolean isAppAvailable(Context context, String packageName) {
        return context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }

    public static void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // Needed when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** Shows the drawable of the given name full screen for the given milliseconds. */
    public static void showWelcome(Activity activity, String drawableName, int millis) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(ResourceHelper.getDrawableId(activity, drawableName));
        dialog.setContentView(imageView);
        dialog.show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The dialog may already have been closed, e.g. with Back.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, millis);
    }

    /** Asks the system to install the apk at the given path. */
    public static void handleDownloadedFile(Context context, String path) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(file);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match the provider declared in the manifest.
            uri = SjFileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            // Lets the installer read the file behind the content Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static void finishDownload() {
        Logger.info("download finished");
    }

    /** Deletes a file, or a directory with all it holds. */
    public static void deleteFile(File file) {
        // Null for a plain file. Children go first because a directory must be empty to be
        // deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    public static void unzip(String zipPath, String dirPath) throws IOException {
        File dir = new File(dirPath);
        try (ZipInputStream zip = new ZipInputStream(new java.io.FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(dir, entry.getName());
                // Entries whose path would land outside dir, e.g. through "..", are skipped.
                if (!target.getCanonicalPath().startsWith(dir.getCanonicalPath())) {
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    // Needed when the zip holds no separate directory entries.
                    target.getParentFile().mkdirs();
                    // copy closes only the file stream; zip stays open for the next entry.
                    copy(zip, new FileOutputStream(target));
                }
            }
        }
    }

    /** Saves a downloaded body in the SDK's download folder; the saved path, or null on failure. */
    public static String saveResponseBody(String fileName, ResponseBody body) {
        File dir = new File(UpdateManager.getInstance().getDownloadDir());
        dir.mkdirs();
        File file = new File(dir, fileName);
        try (InputStream in = body.byteStream()) {
            copy(in, new FileOutputStream(file));
            return file.getAbsolutePath();
        } catch (IOException e) {
            Logger.error(e);
            return null;
        }
    }

    /** Copies the stream into out, then closes out. */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            // read returns -1 at the end, so the loop stops; in is left open for the caller.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
        }
    }

    public static String getCurrentDate() {
        // Uses the default time zone, so "today" follows the device clock.
        return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(new Date());
    }

    /** Whether the day (yyyy-MM-dd) lies more than OVERDUE_DAYS days back. */
    public static boolean isOverdue(String date) {
        // yyyy-MM-dd strings sort like the dates they hold. The cutoff is 7 × 86400000 = 604800000
        // ms back, so a day 7 days back is not overdue and 8 days back is.
        return date.compareTo(new SimpleDateFormat(DATE_FORMAT, Locale.CHINA)
                .format(new Date(System.currentTimeMillis() - OVERDUE_DAYS * 86400000L))) < 0;
    }

    public static boolean isSameDay(String date1, String date2) {
        // A null first date never matches.
        return date1 != null && date1.equals(date2);
    }

    public static boolean isToday(String date) {
        return isSameDay(date, getCurrentDate());
    }

    /** Whether the time lies in [start, end). */
    public static boolean isTimeBetween(Date time, Date start, Date end) {
        return !time.before(start) && time.before(end);
    }

    public static boolean isValidUrl(String url) {
        return URLUtil.isNetworkUrl(url);
    }

    /** The QQ number (5 to 11 digits) in the text, or null when there is none. */
    public static String extractQq(String text) {
        if (text == null) {
            return null;
        }
        // A non-zero digit, then 4 to 10 more. find takes the first match, so in a longer run of
        // digits it returns the first 11, e.g. 12345678901234 gives 12345678901.
        Matcher matcher = Pattern.compile("[1-9][0-9]{4,10}").matcher(text);
        return matcher.find() ? matcher.group() : null;
    }

    /** Text from the server with its escaped line breaks turned into real ones. */
    public static String formatText(String text) {
        // Turns the two characters backslash and n into a newline.
        return text == null ? "" : text.replace("\\n", "\n");
    }

    /** Epoch seconds as a date, e.g. 2024.01.31. */
    public static String formatDate(String seconds) {
        try {
            // Seconds times 1000 gives milliseconds. Null or non-numeric text throws
            // NumberFormatException, which gives "".
            return new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(new Date(Long.parseLong(seconds) * 1000));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }

    public static void onPayReturn() {
        Logger.info("returned from the pay app");
    }

    public static void onRequestStart() {
        Logger.info("phone code requested");
    }
}
