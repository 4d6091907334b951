/*
 * Shows a countdown label in a floating view that the user can drag around the screen. The
 * constructor reads the screen size, inflates a layout looked up by resource name and attaches
 * touch and click listeners to this frame. startCountDown schedules a message on handler and
 * starts a one-second CountDownTimer, or writes a zero reading at once when no time is left;
 * stopCountDown clears both. Dragging moves the view by rewriting the margins of its
 * MarginLayoutParams, clamped to the screen size. Those margins are kept in the layoutParams
 * field, which getMarginParams returns and onConfigurationChanged reuses.
 */
package com.galneza.module.point;

import android.content.Context;
import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galneza.remote.image.ExecutionOrder;
import com.galneza.remote.image.ImageLoader;
import com.galneza.utils.Logger;
import com.galneza.utils.ResourceHelper;

/**
 * 倒计时悬浮窗
 */
public class FloatCountDownView extends FrameLayout implements View.OnTouchListener {
    final int msgHide = 100;
    final int msgTick = 200;
    final int msgCountdown = 201;
    /**
     * downX keeps the raw X of the press for the click test on release, while downRawX and
     * downRawY are moved forward after every move event so each move applies only the distance
     * since the previous one.
     */
    private int downX;
    private int downRawX;
    private int downRawY;
    private int upRawX;
    boolean dragging;
    private int upRawY;

    final Handler handler = new CountDownHandler(this);

    public ImageLoader imageLoader = ImageLoader.getInstance(3, ExecutionOrder.LIFO);

    /**
     * Selects the branch in startCountDown: while true a countdown is started, otherwise the call
     * only makes the view visible. This class never sets it to false.
     */
    boolean countDownMode = true;
    int countDownType;
    private long countDownMillis;
    private CountDownTimer timer;

    LinearLayout floatView;
    TextView limitTimeText;
    Context context;
    /**
     * Screen size in pixels, used as the clamp bounds during a drag and refreshed on configuration
     * changes so a rotation swaps the bounds.
     */
    int screenWidth, screenHeight;
    int leftMargin, topMargin;
    /**
     * Null until the first move event assigns it, unless a posted runnable does; until then
     * getMarginParams returns null and onConfigurationChanged skips its update.
     */
    ViewGroup.MarginLayoutParams layoutParams;

    private void init(Context context) {
        this.context = context;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        Logger.d("init screenWidth=" + screenWidth + "-------screenHeight=" + screenHeight);
        addView(inflateView(context));
    }

    private View inflateView(Context context) {
        // Inflating with a null root ignores the layout attributes of the layout's root element;
        // addView then gives the child default FrameLayout parameters.
        View view = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "sj_widget_float_count_down_view"), null);
        floatView = view.findViewById(ResourceHelper.getId(context, "sj_float_view"));
        limitTimeText = view.findViewById(ResourceHelper.getId(context, "sj_limit_time_tv"));
        // Listeners go on this frame rather than on the inflated child, so the view passed to
        // onTouch is this frame, and its position and size drive the drag math.
        setOnTouchListener(this);
        setOnClickListener(new CountDownClickListener(this));
        post(new CountDownCaptureRunnable(this));
        return view;
    }

    private void postUpdateLayout() {
        // Posting defers the layout update until after the configuration change callback has
        // returned.
        post(new CountDownRestoreRunnable(this));
    }

    public void hide() {
        // The view is hidden at once and msgHide is queued afterwards, so the handler sees it
        // after the visibility change.
        setVisibility(GONE);
        Message message = handler.obtainMessage();
        message.what = msgHide;
        handler.sendMessage(message);
    }

    /**
     * 启动倒计时，type：0-游客延时未体验倒计时，1-游客可自由体验的时间倒计时
     */
    public void startCountDown(long millisInFuture, int type) {
        // Example: startCountDown(90000, 1) starts a timer ticking every 1000 ms for 90 s;
        // startCountDown(0, 0) shows the guest delay text followed by 00:00:00 with no timer; a
        // negative type returns before anything is scheduled or stored.
        if (countDownMode) {
            if (type < 0)
                return;
            // msgCountdown is queued one second ahead for both a positive and a zero duration,
            // before the values are stored.
            handler.sendEmptyMessageDelayed(msgCountdown, 1000);
            countDownMillis = millisInFuture;
            countDownType = type;
            if (countDownMillis > 0) {
                timer = new CountDownTickTimer(this, countDownMillis, 1000);
                timer.start();
            } else {
                // Type 0 picks the guest delay text; any other non-negative type picks the
                // play-time text.
                if (countDownType == 0) {
                    limitTimeText.setText(getResources().getString(ResourceHelper.getStringId(context, "sj_guset_delay_count_down")) + "\n" + "00:00:00");
                } else {
                    limitTimeText.setText(getResources().getString(ResourceHelper.getStringId(context, "si_game_duration_count_down")) + "\n" + "00:00:00");
                }
            }
        } else {
            if (getVisibility() != VISIBLE) {
                setVisibility(VISIBLE);
            }
        }
    }

    public void stopCountDown() {
        try {
            // Passing null removes every message and callback queued on this handler, including a
            // pending msgCountdown; the timer is cancelled separately and any exception is
            // swallowed.
            handler.removeCallbacksAndMessages(null);
            if (timer != null) {
                timer.cancel();
            }
        } catch (Exception e) {

        }
    }

    public FloatCountDownView(Context context) {
        super(context);
        init(context);
    }

    public ViewGroup.MarginLayoutParams getMarginParams() {
        return layoutParams;
    }

    /**
     * Re-reads the screen size so later drags clamp to the new bounds. Both orientation cases
     * write back the margins they just read, so the stored position is kept, and the posted
     * runnable then applies it.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        Logger.d("init screenWidth=" + screenWidth + "-------screenHeight=" + screenHeight);
        if (layoutParams != null) {
            int leftMargin = layoutParams.leftMargin;
            int topMargin = layoutParams.topMargin;
            switch (newConfig.orientation) {
                case Configuration.ORIENTATION_PORTRAIT:    //竖屏
                    layoutParams.leftMargin = leftMargin;
                    layoutParams.topMargin = topMargin;
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:   //横屏
                    layoutParams.leftMargin = leftMargin;
                    layoutParams.topMargin = topMargin;
                    break;
                default:
                    break;
            }
            postUpdateLayout();
        }
    }

    /**
     * Handed to a runnable posted on the view, so it runs on the UI thread once the view is
     * attached; the top margin comes first in the argument order.
     */
    public void setMargin(final int topMargin, final int leftMargin) {
        post(new CountDownMarginRunnable(this, topMargin, leftMargin));
    }

    private int left, top;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();
                downX = downRawX;
                floatView.setAlpha(1.0f);
                floatView.invalidate();
                setAlpha(1.0f);
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                // Code 0 is sent on every move event and matches none of the three named codes.
                handler.sendEmptyMessage(0);
                // Example: with the view at left 1000 and width 80 on a 1080 px wide screen, a
                // move of +50 gives right 1130, which is clamped to 1080 and puts left back at
                // 1000; a move of -1100 gives left -100, clamped to 0.
                int deltaX = (int) event.getRawX() - downRawX;
                int deltaY = (int) event.getRawY() - downRawY;
                left = view.getLeft() + deltaX;
                int right = view.getRight() + deltaX;
                top = view.getTop() + deltaY;
                int bottom = view.getBottom() + deltaY;
                if (left < 0) {
                    left = 0;
                    right = left + view.getWidth();
                }
                if (right > screenWidth) {
                    right = screenWidth;
                    left = right - view.getWidth();
                }
                if (top < 0) {
                    top = 0;
                    bottom = top + view.getHeight();
                }
                if (bottom > screenHeight) {
                    bottom = screenHeight;
                    top = bottom - view.getHeight();
                }
                // The cast needs the parent to supply margin-based layout parameters;
                // setLayoutParams then requests a layout at the clamped position.
                layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
                layoutParams.topMargin = top;
                layoutParams.leftMargin = left;
                setLayoutParams(layoutParams);
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Only the top margin is rewritten on release; the left margin keeps the value set
                // by the last move.
                if (dragging) {
                    layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
                    layoutParams.topMargin = top;
                    setLayoutParams(layoutParams);
                }
                dragging = false;
                upRawX = (int) event.getRawX();
                upRawY = (int) event.getRawY();
                handler.sendEmptyMessage(msgHide);
                // Only horizontal distance is checked: a press at x 300 released at x 315 gives
                // 15, under 20, so performClick runs and false is returned, even after a vertical
                // drag.
                if (Math.abs(downX - upRawX) < 20) {
                    performClick();
                    return false;
                }
                break;
        }
        return true;
    }
}
