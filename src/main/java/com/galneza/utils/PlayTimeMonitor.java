/*
 * Tracks how long the game has been played today for one user, and tells a PlayTimeListener when
 * play must stop or a warning is due. start loads today's saved total, sets the limit and begins a
 * tick on the main looper every three minutes. Each tick adds the time since the last one, checks
 * the night window, the limit and the warning window, saves the total and schedules itself again.
 * pause and resume bracket time away from the app, with a lastTickMillis of 0 meaning nothing is
 * being counted; stop pauses once more before monitoring ends.
 */
package com.galneza.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Environment;
import android.os.Handler;

import com.galneza.config.AppConfig;
import com.galneza.controller.SjyxSDK;
import com.galneza.module.point.FloatViewManager;
import com.galneza.user.UserInfo;
import com.galneza.user.UserManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PlayTimeMonitor {
  public static final int REASON_IN_LIMIT_TIME = 1;
  public static final int REASON_LIMIT_REACHED = 2;
  public static final int REASON_PAY_FORBIDDEN = 3;
  public static final int REASON_PAY_TOTAL_OVER = 4;
  public static final int REASON_PAY_SINGLE_OVER = 5;
  public static final int REASON_TIME_TIP = 10001;

  /**
   * Three minutes, so play time and the stop checks move in steps of up to this size while
   * counting.
   */
  public static final int CHECK_INTERVAL_MS = 1000 * 60 * 3;
  /**
   * Warning window of 15 minutes; it is public and not final, so other code can change it while
   * monitoring runs.
   */
  public static long TIP_BEFORE_LIMIT_MS = 1000 * 60 * 15;

  /** ms */
  private long playedMillis = 0;
  /** ms */
  long limitMillis = 0;
  /** ms */
  private long lastTickMillis = 0;

  /**
   * Set by start and cleared by stop; tick, pause and resume do nothing while it is false.
   */
  private boolean monitoring = false;
  /**
   * start replaces this with a per-user path before monitoring begins, so every save and load uses
   * that path.
   */
  private String savePath =  Environment.getExternalStorageDirectory().getAbsolutePath() + "";

  int errorCount = 0;
  /**
   * Set by the activity pause and resume hooks; counting itself is driven by pause and resume, not
   * by this flag.
   */
  boolean paused = false;

  /**
   * Set once the warning is sent and never cleared in this class, so onTips goes out at most once
   * per monitor instance.
   */
  private boolean tipShown = false;
  /**
   * removeCallbacks targets this one instance, so each reschedule replaces the pending tick
   * instead of adding a second one.
   */
  private Runnable tickTask = new MonitorTickTask(this);
  private Runnable idleTask = new NoOpTask(this);

  private PlayTimeListener listener;
  /**
   * Created in start on the context's main looper and kept by every later start.
   */
  Handler handler;
  Context context;

  PlayTimeMonitor() {}

  /**
   * Walks down the ContextWrapper base contexts until it meets an Activity; returns null for a
   * null context or when the chain ends without one.
   */
  private static Activity findActivity(Context context) {
    if (context == null) {
      return null;
    } else if (context instanceof Activity) {
      return (Activity)context;
    } else {
      return context instanceof ContextWrapper?findActivity(((ContextWrapper)context).getBaseContext()):null;
    }
  }

  /**
   * The holder's field is set when PlayTimeMonitorHolder is first loaded, which the JVM does once
   * and thread-safely.
   */
  public static PlayTimeMonitor getInstance() {
    return PlayTimeMonitorHolder.monitor;
  }

  // implementations

  final void onActivityResumed(Activity activity) {
    paused = false;
    resume();

    SjyxSDK.getInstance().startGuestDealy();
  }

  /**
   * Replaces the whole file each time, since the stream is opened without append.
   */
  private void writeFile(String path, String data) throws IOException {
    FileOutputStream out = new FileOutputStream(path);
    out.write(data.getBytes());
    out.close();
  }

  /**
   * Marks paused, adds the elapsed play time and saves it through pause, then stops the SDK's
   * guest delay.
   */
  final void onActivityPaused(Activity activity) {
    paused = true;
    pause();

    SjyxSDK.getInstance().stopGuestDealy();
  }

  /**
   * Stores the day as yyyy-MM-dd followed straight by the played milliseconds, encoded with
   * StringCodec; a write error is only logged, so the total in memory stays right but may not be
   * on disk.
   */
  private void saveState() {
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    String str = StringCodec.encode((simpleDateFormat.format(new Date()) + "" + playedMillis).getBytes());
    try {
      writeFile(savePath, str);

      Logger.d("save succeed ! path is " + savePath + "data is " + str);
    } catch (IOException e) {
      e.printStackTrace();
      Logger.d("save fail ! path is " + savePath + "data is " + str);
    }
  }

  /**
   * Reads every line of the save file joined without line breaks, decodes it with StringCodec and
   * splits it on #; start expects two fields, the day and the played milliseconds. Returns null
   * when the file is absent or an IOException occurs while reading.
   */
  private String[] loadState() {
    // read file
    String [] fields = null;
    File file = new File(savePath);
    if(file.exists()) {
      BufferedReader reader = null;

      try {
        reader = new BufferedReader(new InputStreamReader(
            new FileInputStream(file)));
        StringBuffer buffer = new StringBuffer();
        String text;
        while ((text = reader.readLine()) != null) {
          buffer.append(text);
        }
        String formatStr = StringCodec.decode(buffer.toString());
        //提取playeMillis
        fields = formatStr.split("#");
      }
      catch (IOException ioe) {
        ioe.printStackTrace();
      }
      finally {
        if (reader != null) {
          try {
            reader.close();
          } catch (IOException ioe) {
            ioe.printStackTrace();
          }
        }
      }
    }
    return fields;
  }

  /**
   * Run by tickTask on the handler, and called directly by resume.
   */
  final void tick() {
    if(!monitoring) {
      return;
    }

    long now = System.currentTimeMillis();
    // lastTickMillis is 0 after pause, so time that was not being counted is never added. Example:
    // a last tick 180000 ms ago adds 180000 to playedMillis.
    if (lastTickMillis != 0) {
      playedMillis += now - lastTickMillis;
    }
    lastTickMillis = now;

    // The checks below run in order and at most one fires: the night window, then the limit, then
    // the warning window.
    Logger.d("monitor ! path is " + savePath +" playDuraing is " + playedMillis + " limitTime is " + limitMillis);

    // callback or show UI
    if(isInLimitTime()) {
      if (listener != null) {
        Logger.d("monitor onStopPlay ! is InLimitTime!");
        listener.onStopPlay(REASON_IN_LIMIT_TIME);
      }
    } else if(playedMillis > limitMillis) {
      // onStopPlay is sent again on every tick while the total stays over the limit, as nothing
      // records that it was sent.
      if (listener != null) {
        Logger.d("monitor onStopPlay ! path is " + savePath +" playDuraing is " + playedMillis + " limitTime is " + limitMillis);
        listener.onStopPlay(REASON_LIMIT_REACHED);
      }
    } else if (playedMillis > limitMillis - TIP_BEFORE_LIMIT_MS) {
      // Example: with a 3600000 ms limit and the default window, the warning comes on the first
      // tick past 2700000 ms (45 minutes) of play.
      if (!tipShown) {
        if (listener != null) {
          Logger.d("monitor onTips ! path is " + savePath +" playDuraing is " + playedMillis + " limitTime is " + limitMillis);
          listener.onTips();
        }
        tipShown = true;
      }
    }

    // The total is saved on every tick, whatever the checks found; removing before posting leaves
    // at most one tick pending.
    saveState();
    if (handler != null) {
      handler.removeCallbacks(tickTask);
      handler.postDelayed(tickTask, CHECK_INTERVAL_MS);
    }
  }

  /**
   * Returns true when AppUtil.isTimeBetween places the current time between 00:00 and 08:00 or
   * between 22:00 and 24:00, as read by the same formatter; any exception while formatting,
   * parsing or comparing leaves it false.
   */
  private boolean isInLimitTime() {
    boolean isInLimitTime = false;
    SimpleDateFormat simpleDateFormatTemp = new SimpleDateFormat("");
    Date curDate;
    Date date00_00, date08_00, date22_00, date24_00;
    try {
      curDate = simpleDateFormatTemp.parse(simpleDateFormatTemp.format(new Date()));
      date00_00 = simpleDateFormatTemp.parse("00:00");
      date08_00 = simpleDateFormatTemp.parse("08:00");
      date22_00 = simpleDateFormatTemp.parse("22:00");
      date24_00 = simpleDateFormatTemp.parse("24:00");

      if (AppUtil.isTimeBetween(curDate, date00_00, date08_00) || AppUtil.isTimeBetween(curDate, date22_00, date24_00)) {
        isInLimitTime = true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return isInLimitTime;
  }

  // public API

  public void registerLifecycle(Application app) {
    // A new callbacks object is registered on each call, so calling this twice adds two sets of
    // callbacks.
    app.registerActivityLifecycleCallbacks(new PlayTimeLifecycleCallbacks(this));
  }

  public void start(Context context, int limitSecond) {
    Logger.log("playGameMonitor limitSecond is " + limitSecond);
    // A limit of zero or less means no limit: nothing is loaded, scheduled or shown, and
    // monitoring keeps its earlier state.
    if (limitSecond <= 0) {
      Logger.log("playGameMonitor is noneed limit");
      return;
    }
    this.context = context;

    if (handler == null) {
      handler = new Handler(context.getMainLooper());
    }

    UserInfo userInfo = UserManager.getInstance().getCurrentUser();
    String userTag = "greenplay_";
    // A valid user gets an own save file, so uid 42 gives greenplay_42 after the storage root;
    // other users share greenplay_.
    if (UserManager.getInstance().isValidUser(userInfo)) {
      userTag = "greenplay_" + userInfo.getUid();
    }
    savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "" + userTag;

    String[] saved = loadState();
    //解析数据，切换到新的一天，将已玩时间设为0
    if(saved==null || saved.length!=2) {
      playedMillis = 0;
    } else {
      // Only a save from today counts; a save from an earlier day, a missing file or a record
      // without exactly two fields starts the day at 0.
      if(AppUtil.isToday(saved[0])) {
        playedMillis=Long.valueOf(saved[1]);
      } else {
        playedMillis = 0;
      }
    }

    Logger.d("playDuraing is " + playedMillis);
    // limitSecond is turned into milliseconds, so 3600 gives 3600000.
    limitMillis = limitSecond * 1000;
    // Counting starts now, so the first tick adds only the time since start.
    lastTickMillis = System.currentTimeMillis();

    monitoring = true;

    // The countdown view gets the remaining milliseconds, which are negative when today's total is
    // already over the limit.
    if(AppConfig.showCountDown) {
      long countDown = limitMillis - playedMillis;
      Activity activity = findActivity(context);
      FloatViewManager.getInstance().showCountDownView(activity, countDown, 1);
    }

    // Posting the tick at once runs the first check straight away, and tick then reschedules
    // itself.
    handler.removeCallbacks(tickTask);
    handler.post(tickTask);
  }

  public void setListener(PlayTimeListener listener) {
    this.listener = listener;
  }

  /**
   * Adds the time since the last tick and sets lastTickMillis to 0, so a second pause adds
   * nothing; the total is saved and the pending tick removed, so nothing counts until resume.
   */
  public void pause() {
    if(!monitoring) {
      return;
    }

    Activity activity = findActivity(context);
    FloatViewManager.getInstance().hideCountDownView(activity);

    // update play time
    long now = System.currentTimeMillis();
    if (lastTickMillis != 0) {
      playedMillis += now - lastTickMillis;
      lastTickMillis = 0;
    }
    Logger.d("monitor ! path is " + savePath +" playDuraing is " + playedMillis + " limitTime is " + limitMillis);

    // save
    saveState();

    if (handler != null) {
      handler.removeCallbacks(tickTask);
    }
  }

  /**
   * Shows the countdown again and counts from now, so paused time is left out. It then runs tick
   * at once, which checks the limits against the saved total and schedules the next tick.
   */
  public void resume() {
    if(!monitoring) {
      return;
    }

    if (AppConfig.showCountDown) {
      long countDown = limitMillis - playedMillis;
      Activity activity = findActivity(context);
      FloatViewManager.getInstance().showCountDownView(activity, countDown, 1);
    }

    // update play time
    lastTickMillis = System.currentTimeMillis();
    // trigger for next time
    tick();
  }

  /**
   * pause runs while monitoring is still true, since it returns early otherwise; only then does
   * monitoring end, which turns later tick, pause and resume calls into no-ops until the next
   * start.
   */
  public void stop() {
    if(!monitoring) {
      return;
    }

    pause();
    monitoring = false;
  }

}
