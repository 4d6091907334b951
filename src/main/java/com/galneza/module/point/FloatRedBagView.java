/*
 * Shows a draggable floating icon whose image comes from a red-bag logo URL in the app config. The
 * constructor reads the screen size, inflates a layout looked up by resource name, loads the logo
 * and attaches touch and click listeners to this frame. show queues msgCountdown one second later
 * while firstShow is set. The touch handler moves the view by rewriting margins clamped to the
 * screen. A release that is not a click calls close, which clears the handler queue but leaves the
 * view visible.
 */
package com.galneza.module.point;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galneza.config.AppConfig;
import com.galneza.remote.image.ExecutionOrder;
import com.galneza.remote.image.ImageLoader;
import com.galneza.utils.Logger;
import com.galneza.utils.ResourceHelper;

public class FloatRedBagView extends FrameLayout implements View.OnTouchListener {
    private Context context;
    FrameLayout floatView;
    private ImageView iconView;
    final int msgHide = 100;
    final int msgTick = 200;
    final int msgCountdown = 201;
    /**
     * downX and downY keep the press point for the two-axis click test, while downRawX and
     * downRawY are moved forward after every move event.
     */
    private int downX;
    private int downY;
    private int downRawX;
    private int downRawY;
    private int upRawX;
    boolean dragging;
    private int upRawY;

    final Handler handler = new RedBagViewHandler(this);

    public ImageLoader imageLoader = ImageLoader.getInstance(3, ExecutionOrder.LIFO);

    /**
     * Only while true does show schedule the delayed message; this class never changes it.
     */
    boolean firstShow = true;
    int screenWidth, screenHeight;
    int leftMargin, topMargin;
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
        View view = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "sj_widget_float_red_bag_view"), null);
        floatView = view.findViewById(ResourceHelper.getId(context, "sj_float_view"));
        iconView = view.findViewById(ResourceHelper.getId(context, "sj_float_view_icon_imageView"));
        // The name only has to be non-empty; the image itself comes from the configured URL.
        loadLogo("sj_image_float_logo");
        setOnTouchListener(this);
        // The click listener receives the construction context as well as this view.
        setOnClickListener(new RedBagLogoClickListener(this, context));
        post(new RedBagLayoutParamsUpdater(this));
        return view;
    }

    private void postUpdateLayout() {
        post(new RedBagLayoutRunnable(this));
    }

    public void hide() {
        setVisibility(GONE);
        Message message = handler.obtainMessage();
        message.what = msgHide;
        handler.sendMessage(message);
    }

    public FloatRedBagView(Context context) {
        super(context);
        init(context);
    }

    /**
     * 加载悬浮球图标
     */
    void loadLogo(final String iconName) {
        if (TextUtils.isEmpty(iconName))
            return;

        // Setting the width to the height gives the icon a square box; the cast needs the icon's
        // parent to hand out FrameLayout parameters.
        FrameLayout.LayoutParams iconParams = (LayoutParams) iconView.getLayoutParams();
        iconParams.width = iconParams.height;
        iconView.setScaleType(ImageView.ScaleType.FIT_START);

        // With no red-bag URL configured nothing is loaded, and the icon keeps what the layout
        // gives it.
        if (!TextUtils.isEmpty(AppConfig.redBagLogoUrl)) {
            Logger.log("mIvFloatLogo img url is " + AppConfig.redBagLogoUrl);
            ImageLoader.getInstance(3, ExecutionOrder.LIFO).loadImage(AppConfig.redBagLogoUrl, iconView, true);
        }
    }

    public void show() {
        if (firstShow) {
            // The delay is fixed at 1000 ms rather than read from the config.
            handler.sendEmptyMessageDelayed(msgCountdown, 1000);
        } else {
            // Without the first-show flag the call only makes the view visible again.
            if (getVisibility() != VISIBLE) {
                setVisibility(VISIBLE);
            }
        }
    }

    public void close() {
        try {
            // Only the handler queue is cleared; the view keeps its visibility and position, and
            // exceptions are swallowed.
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {

        }
    }

    public ViewGroup.MarginLayoutParams getMarginParams() {
        return layoutParams;
    }

    /**
     * Re-reads the screen size for later clamping, writes the margins back unchanged in either
     * orientation and posts a layout update; nothing happens while layoutParams is still null.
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

    public void setMargin(final int topMargin, final int leftMargin) {
        // Deferred through View.post so it runs on the UI thread once the view is attached; the
        // top margin comes first in the argument order.
        post(new RedBagMarginRunnable(this, topMargin, leftMargin));
    }

    private int left, top;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();
                downX = downRawX;
                downY = downRawY;
                floatView.setAlpha(1.0f);
                floatView.invalidate();
                setAlpha(1.0f);
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                // Code 0 is sent on every move event and matches none of the named codes.
                handler.sendEmptyMessage(0);
                // Example: with the view at left 20, a move of -50 gives left -30, which is
                // clamped to 0, and right is rebuilt as 0 plus the view's width.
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
                // setLayoutParams then lays the view out at the clamped position.
                layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
                layoutParams.topMargin = top;
                layoutParams.leftMargin = left;
                setLayoutParams(layoutParams);
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Only the top margin is rewritten on release; the left margin keeps the value
                // from the last move.
                if (dragging) {
                    layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
                    layoutParams.topMargin = top;
                    setLayoutParams(layoutParams);
                }
                dragging = false;
                upRawX = (int) event.getRawX();
                upRawY = (int) event.getRawY();
                // msgHide is sent on every release, before the click test.
                handler.sendEmptyMessage(msgHide);
                // A release within 20 px of the press counts as a click and skips close, so the
                // messages scheduled by show stay pending.
                if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(downX - upRawX) < 20 && Math.abs(downY - upRawY) < 20) {
                    performClick();
                    return false;
                }
                // Each release that is not a click ends here, whether it was a drag or a cancelled
                // gesture, and the view stays where the last move left it.
                close();
                break;
        }
        return true;
    }
}
