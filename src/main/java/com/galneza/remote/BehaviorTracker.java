package com.galneza.remote;

import android.app.Activity;
import android.content.Context;

import com.galneza.utils.DeviceInfo;
import com.galneza.utils.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Behaviour reports to the backend: the start of the SDK, each pause of a game screen and the
 * exit, each with the seconds since the start. Reports made before the init answer named the
 * domain wait for it.
 */
public class BehaviorTracker {

    /**
     * One tracker per process, so startTime and the pending list are shared.
     */
    private static BehaviorTracker instance;

    private final OkHttpClient client = new OkHttpClient();
    /**
     * Reports made before setDomain are held here; both are guarded by the instance lock.
     */
    private final List<FormBody> pending = new ArrayList<>();
    private int appId;
    private String markName;
    private String deviceId;
    private long startTime;
    private String domain;

    public static synchronized BehaviorTracker getInstance() {
        if (instance == null) {
            instance = new BehaviorTracker();
        }
        return instance;
    }

    /**
     * Call before start. Otherwise reports carry appId 0 and markName "null", because
     * String.valueOf turns null into "null".
     */
    public void init(int appId, String markName) {
        this.appId = appId;
        this.markName = markName;
    }

    public void start(Context context) {
        // Durations count from here. Before start, startTime is 0, so a report's duration would be
        // whole epoch seconds.
        startTime = System.currentTimeMillis();
        deviceId = new DeviceInfo(context).getOaid();
        report("start", context.getPackageName());
    }

    /** The base URL the reports go to; sends the reports that waited for it. */
    public synchronized void setDomain(String domain) {
        this.domain = domain;
        for (FormBody body : pending) {
            send(body);
        }
        pending.clear();
    }

    public void onPause(Activity activity) {
        report("pause", activity.getClass().getName());
    }

    public void onExit(Activity activity) {
        report("exit", activity.getClass().getName());
    }

    private synchronized void report(String event, String page) {
        long now = System.currentTimeMillis();
        FormBody body = new FormBody.Builder()
                .add("appId", String.valueOf(appId))
                .add("markName", String.valueOf(markName))
                .add("deviceId", String.valueOf(deviceId))
                .add("event", event)
                .add("page", page)
                .add("duration", String.valueOf((now - startTime) / 1000))
                .add("time", String.valueOf(now / 1000))
                .build();
        if (domain == null) {
            pending.add(body);
        } else {
            send(body);
        }
    }

    private void send(FormBody body) {
        // The domain must end in "/", since the path is appended as it is.
        Request request = new Request.Builder().url(domain + "sdk/behavior").post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed report is only logged and never retried.
                Logger.warn("behaviour report failed: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closed to free the connection; the answer is not read.
                response.close();
            }
        });
    }
}
