/*
 * Floating button that rests at a screen edge, can be dragged, and collapses to a dimmed,
 * half-hidden state when it goes untouched. A java.util.Timer task sends a hide message to the
 * handler field after 4 s and then every 2 s. The handler, on its own looper, swaps in an edge
 * icon, dims the view and sets halfHidden; timerActive limits this to one collapse per timer
 * start. Touches stop the timer and move the view by changing its margin layout params. On release
 * the gesture is either treated as a tap or animated to the nearer side, and the timer is
 * restarted. The helper runnables and listeners share state through package-private fields such as
 * layoutParams, rightSide, halfHidden and dragging.
 */
package com.galneza.module.point;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galneza.remote.image.ExecutionOrder;
import com.galneza.remote.image.ImageLoader;
import com.galneza.utils.Logger;
import com.galneza.utils.PVStatistics;
import com.galneza.utils.ResourceHelper;

import java.util.Timer;
import java.util.TimerTask;

public class FloatView extends FrameLayout implements View.OnTouchListener {

    /**
     * Used for resource lookups by name and passed to trackOpen by the click listener.
     */
    Context context;

    /**
     * Raw press position, compared with the release position to decide whether the gesture was a
     * tap.
     */
    private int startX;
    private int startY;
    private int releaseX;
    /**
     * Display size in pixels, read at construction and on each configuration change. Used to clamp
     * drags and to choose the side to snap to.
     */
    int screenWidth;
    int screenHeight;
    /**
     * Desired red point state, reapplied each time showFloat makes the view visible.
     */
    private boolean redPointVisible;
    /**
     * When false, showTips does nothing.
     */
    private boolean tipsEnabled;
    /**
     * Raw position of the last touch event. It is updated after every move, so each move applies
     * only its own delta.
     */
    private int touchDownY;
    private int touchDownX;
    /**
     * Set on the first move event and cleared on release. Both click listeners ignore clicks while
     * it is set.
     */
    boolean dragging;
    /**
     * Set by startCollapseTimer and cleared by the handler when it collapses the view, so repeated
     * timer ticks collapse it only once.
     */
    boolean timerActive;

    /**
     * True once the view has collapsed to the edge. It changes where the red point and tips sit,
     * and makes the next click expand the view instead of opening a page.
     */
    boolean halfHidden;
    /**
     * Side the view last snapped to, set on release and read for icon, gravity and rotation
     * placement.
     */
    boolean rightSide;

    /**
     * Margin params shared with the helper runnables and the animator listener; null until the
     * init runnable, a drag or setMargin stores them.
     */
    ViewGroup.MarginLayoutParams layoutParams;
    /**
     * One timer for the view's lifetime; it is cancelled and set to null only in destroy.
     */
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Clamped position from the last move event, reused on release for the top margin and as the
     * animation start.
     */
    private int newTop;
    private int newLeft;

    private ImageView iconView;
    FrameLayout floatView;
    ImageView redPointView;
    ImageView tipsView;

    /**
     * Mirror image of the left edge icon, built the first time it is needed and reused after that.
     */
    private Bitmap flippedIcon;

    /**
     * Makes the first showFloat that finds the view hidden also reset the icon, alpha and collapse
     * timer.
     */
    private boolean firstShow = true;

    public FloatView(Context context, boolean redPointEnabled, boolean tipsVisible) {
        super(context);
        this.init(context, redPointEnabled, tipsVisible);
    }

    /**
     * Inflates the layout, looks up the child views, and applies the initial red point, icon and
     * gravity. It then wires the touch and click listeners. init must set redPointVisible before
     * this runs.
     */
    private View createView(Context context) {
        View floatRoot = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "sj_widget_float_view"), null);
        floatView = floatRoot.findViewById(ResourceHelper.getId(context, "sj_float_view"));
        iconView = floatRoot.findViewById(ResourceHelper.getId(context, "sj_float_view_icon_imageView"));
        redPointView = floatRoot.findViewById(ResourceHelper.getId(context, "sj_float_menu_red_piont_0"));
        tipsView = floatRoot.findViewById(ResourceHelper.getId(context, "iv_tips"));
        setRedPointVisible(this.redPointVisible);

        setIcon("sj_image_float_logo");

        applyGravity(rightSide);

        setOnTouchListener(this);
        setOnClickListener(new FloatViewClickListener(this));

        // Deferred with post because getLayoutParams returns null until this view has been added
        // to a parent.
        post(new FloatViewInitRunnable(this));
        return floatRoot;
    }

    /**
     * Asks the FloatViewManager singleton to open the given page, then pushes a get_float_open
     * event to PVStatistics.
     */
    public static void trackOpen(Context context, String page) {
        FloatViewManager.getInstance().openUserCenter(page);
        PVStatistics.getInstance(context).push("get_float_open");
    }

    /**
     * Flags and screen size are stored before createView, which reads redPointVisible. The
     * collapse timer is then started and the tips are shown.
     */
    private void init(Context context, boolean redPointVisible, boolean tipsVisible) {
        this.context = context;
        this.redPointVisible = redPointVisible;
        this.tipsEnabled = tipsVisible;
        // 获取屏幕尺寸
        DisplayMetrics outMetrics = this.getResources().getDisplayMetrics();
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;
        Logger.debug("init screenWidth=" + screenWidth + "-------screenHeight=" + screenHeight);
        addView(this.createView(context));
        // The timer has to exist before startCollapseTimer, which schedules on it.
        timer = new Timer();
        startCollapseTimer();
        this.showTips();
    }

    /**
     * Aligns the inner frame and the icon to the given side with zero margins. The red point faces
     * the screen centre while expanded and moves to the edge side while half hidden. For example,
     * on the right side it sits at the left when expanded and at the right when collapsed.
     */
    void applyGravity(boolean onRight) {
        if (onRight) {
            FrameLayout.LayoutParams floatViewParams = (FrameLayout.LayoutParams) floatView.getLayoutParams();
            floatViewParams.setMargins(0, 0, 0, 0);
            floatViewParams.gravity = Gravity.RIGHT;
            floatView.setLayoutParams(floatViewParams);

            FrameLayout.LayoutParams iconParams = (FrameLayout.LayoutParams) iconView.getLayoutParams();
            iconParams.gravity = Gravity.RIGHT;
            iconView.setLayoutParams(iconParams);

            FrameLayout.LayoutParams redPointParams = (FrameLayout.LayoutParams) redPointView.getLayoutParams();
            if (this.halfHidden) {
                redPointParams.gravity = Gravity.RIGHT;
            } else {
                redPointParams.gravity = Gravity.LEFT;
            }
            redPointView.setLayoutParams(redPointParams);
        } else {
            FrameLayout.LayoutParams floatViewParams = (FrameLayout.LayoutParams) floatView.getLayoutParams();
            floatViewParams.setMargins(0, 0, 0, 0);
            floatViewParams.gravity = Gravity.LEFT;
            floatView.setLayoutParams(floatViewParams);

            FrameLayout.LayoutParams iconParams = (FrameLayout.LayoutParams) iconView.getLayoutParams();
            iconParams.gravity = Gravity.LEFT;
            iconView.setLayoutParams(iconParams);

            FrameLayout.LayoutParams redPointParams = (FrameLayout.LayoutParams) redPointView.getLayoutParams();
            if (this.halfHidden) {
                redPointParams.gravity = Gravity.LEFT;
            } else {
                redPointParams.gravity = Gravity.RIGHT;
            }
            redPointView.setLayoutParams(redPointParams);
        }
    }

    /**
     * Shows the red point, or sets it to GONE so it takes no layout space. Visibility is changed
     * only when it differs.
     */
    private void setRedPointVisible(boolean visible) {
        Logger.print("hideRedPoint " + visible);
        if (visible) {
            if (redPointView.getVisibility() != View.VISIBLE) {
                redPointView.setVisibility(View.VISIBLE);
            }
        } else {
            if (redPointView.getVisibility() != View.GONE) {
                redPointView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Reapplies the shared layoutParams on a later pass of the message queue, after
     * onConfigurationChanged has edited them.
     */
    private void refreshLayout() {
        post(new FloatViewLayoutRunnable(this));
    }

    /**
     * Replaces any pending task with one that fires first after 4 s and then every 2 s.
     * timerActive is set first so the handler will collapse the view once more.
     */
    private void startCollapseTimer() {
        timerActive = true;
        // A cancelled TimerTask cannot be scheduled again, so a fresh instance is made each time.
        if (timerTask != null) {
            try {
                timerTask.cancel();
                timerTask = null;
            } catch (Exception e) {
            }
        }
        timerTask = new FloatViewTimerTask(this);
        if (timerActive)
            timer.schedule(timerTask, 4000, 2000); // 2s调用一次
    }

    /**
     * Cancels only the pending task; the Timer stays alive for a later start.
     */
    private void stopCollapseTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }


    /**
     * When tips are enabled, shows the tips image for the current side, offset from the edge by
     * the sj_float_0 dimension. The offset is halved while half hidden, e.g. 40 px becomes 20 px.
     * A fade-out is scheduled 2 s later.
     */
    public void showTips() {
        Logger.trace("showTips---------------->");
        if (tipsEnabled) {
            tipsView.setVisibility(View.VISIBLE);
            if (rightSide) {
                tipsView.setImageResource(ResourceHelper.getDrawableId(context, "sj_tips_right"));
                if (this.halfHidden) {
                    ((ViewGroup.MarginLayoutParams) tipsView.getLayoutParams()).rightMargin = getResources()
                            .getDimensionPixelSize(ResourceHelper.getDimenId(context, "sj_float_0")) / 2;
                } else {
                    ((ViewGroup.MarginLayoutParams) tipsView.getLayoutParams()).rightMargin = getResources()
                            .getDimensionPixelSize(ResourceHelper.getDimenId(context, "sj_float_0"));
                }
                tipsView.requestLayout();
            } else {
                tipsView.setImageResource(ResourceHelper.getDrawableId(context, "sj_tips_left"));
                if (this.halfHidden) {
                    ((ViewGroup.MarginLayoutParams) tipsView.getLayoutParams()).leftMargin = getResources()
                            .getDimensionPixelSize(ResourceHelper.getDimenId(context, "sj_float_0")) / 2;
                } else {
                    ((ViewGroup.MarginLayoutParams) tipsView.getLayoutParams()).leftMargin = getResources()
                            .getDimensionPixelSize(ResourceHelper.getDimenId(context, "sj_float_0"));
                }
                tipsView.requestLayout();
            }

            tipsView.postDelayed(new FloatViewTipsRunnable(this), 2000);
        }
    }


    /**
     * Runs a 300 ms animator whose listener moves the left margin. endX sets only the animator's
     * value range, because the listener works out its own end point from startX and toLeft.
     */
    public void animateMove(int startX, int endX, final boolean toLeft) {
        ValueAnimator animator = ValueAnimator.ofFloat(startX, endX).setDuration(300);
        animator.addUpdateListener(new FloatViewAnimatorListener(this, toLeft, startX));
        animator.start();
    }

    /**
     * Empty names are ignored, and the icon is made square from its height. sj_image_float_right
     * is drawn by mirroring the left image once, then caching it and aligning it to the end. Any
     * other name loads that drawable, aligned to the start.
     */
    void setIcon(String iconName) {
        if (!TextUtils.isEmpty(iconName)) {
            FrameLayout.LayoutParams iconParams = (FrameLayout.LayoutParams) iconView.getLayoutParams();
            iconParams.width = iconParams.height;
            if ("sj_image_float_right".equals(iconName)) {
                iconView.setScaleType(ImageView.ScaleType.FIT_END);


                if (flippedIcon == null) {
                    Logger.debug("sj_image_float_right");
                    Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
                            ResourceHelper.getDrawableId(context, "sj_image_float_left"));
                    flippedIcon = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                    Canvas canvas = new Canvas(flippedIcon);
                    Paint paint = new Paint();

                    Matrix matrix = new Matrix();
                    // Scaling x by -1 and then shifting by the width maps x to width - x. For
                    // width 100, a pixel at 10 lands at 90.
                    matrix.setScale(-1, 1);
                    matrix.postTranslate(bitmap.getWidth(), 0);

                    canvas.drawBitmap(bitmap, matrix, paint);

                    // The source is recycled after drawing because only the mirrored copy is kept.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }

                iconView.setImageBitmap(flippedIcon);
            } else {
                iconView.setScaleType(ImageView.ScaleType.FIT_START);

                Logger.debug("sj_image_float_left");
                iconView.setImageResource(ResourceHelper.getDrawableId(context, iconName));
            }

        }
    }

    /**
     * Stores both flags but applies only the red point now. The tips flag takes effect at the next
     * showTips.
     */
    public void setRedPointAndTips(boolean redPointVisible, boolean tipsVisible) {

        this.redPointVisible = redPointVisible;
        this.tipsEnabled = tipsVisible;


        setRedPointVisible(redPointVisible);


    }

    /**
     * Fades the tips to transparent over 500 ms. TipsFadeListener then sets them to GONE so they
     * stay hidden once the animation ends.
     */
    public void fadeOutTips() {
        AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
        alpha.setDuration(500);
        alpha.setAnimationListener(new TipsFadeListener(this));
        tipsView.startAnimation(alpha);
    }

    /**
     * Hides the view and sends the hide message, so the handler collapses the view if timerActive
     * is set. It then stops the pending task.
     */
    public void hideFloat() {
        this.setVisibility(View.GONE);
        Message msg = handler.obtainMessage();
        msg.what = msgHide;
        handler.sendMessage(msg);
        stopCollapseTimer();
    }


    /**
     * Acts only when the view is not already visible. The first such call also restores the icon,
     * side, full alpha and collapse timer. Every call reapplies the red point and shows the tips.
     */
    public void showFloat() {
        if (this.getVisibility() != View.VISIBLE) {
            this.setVisibility(View.VISIBLE);

            if (this.firstShow) {
                setIcon("sj_image_float_logo");
                applyGravity(rightSide);
                floatView.setAlpha(1f);
                this.setAlpha(1f);
                floatView.invalidate();

                startCollapseTimer();

                this.firstShow = false;
            }

            setRedPointVisible(this.redPointVisible);


            this.showTips();
        }
    }


    /**
     * Hides the view, stops the task and cancels the Timer, which ends its thread. It then clears
     * queued handler messages and ignores any exception from that step.
     */
    public void destroy() {
        this.hideFloat();
        stopCollapseTimer();

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        try {
            handler.removeMessages(1);
        } catch (Exception e) {
        }
    }

    /**
     * May return null before the init runnable, a drag or setMargin has stored params.
     */
    public ViewGroup.MarginLayoutParams getMarginLayoutParams() {
        return this.layoutParams;
    }

    /**
     * Reads the new screen size, keeps the left margin and clamps the top so the view stays on
     * screen. For example, top 1800 with screen height 1080 and view height 120 becomes 960. On
     * the right side, the view is moved to screenWidth minus its width. Both orientations are
     * handled the same way.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics outMetrics = this.getResources().getDisplayMetrics();
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;
        Logger.debug("init screenWidth=" + screenWidth + "-------screenHeight=" + screenHeight);

        // A rotation can arrive before any code has stored params.
        if (layoutParams == null) {
            layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        }
        int leftMargin = layoutParams.leftMargin;
        int topMargin = Math.max(0, Math.min(layoutParams.topMargin, screenHeight - getHeight()));

        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                if (rightSide) {
                    layoutParams.leftMargin = screenWidth - getWidth();
                    layoutParams.topMargin = topMargin;
                } else {
                    layoutParams.leftMargin = leftMargin;
                    layoutParams.topMargin = topMargin;
                }
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                if (rightSide) {
                    layoutParams.leftMargin = screenWidth - getWidth();
                    layoutParams.topMargin = topMargin;
                } else {
                    layoutParams.leftMargin = leftMargin;
                    layoutParams.topMargin = topMargin;
                }
                break;
        }

        refreshLayout();

    }

    /**
     * Code sent by the timer task and by hideFloat to collapse the view.
     */
    final int msgHide = 100;


    /**
     * Created on the thread that builds the view and bound to that thread's looper, so messages
     * sent from the timer thread are handled there.
     */
    final Handler handler = new FloatViewHandler(this);

    public ImageLoader imageLoader = ImageLoader.getInstance(3, ExecutionOrder.LIFO);

    /**
     * Every touch stops the collapse timer. Down restores the full icon and alpha and records the
     * position. Move shifts the margins by the delta, clamped to the screen. Up or cancel either
     * performs a click for a tap or snaps to a side, then restarts the timer. Returning true
     * consumes the event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        this.stopCollapseTimer();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = (int) event.getRawX();
                touchDownY = (int) event.getRawY();
                startX = touchDownX;
                startY = touchDownY;
                this.setIcon("sj_image_float_logo");
                applyGravity(rightSide);
                floatView.setAlpha(1f);
                floatView.invalidate();
                this.setAlpha(1f);
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                int newX = (int) event.getRawX();
                int newY = (int) event.getRawY();

                int deltaX = newX - touchDownX;
                int deltaY = newY - touchDownY;

                // For example, with left 100 and the finger moving 30 px right, the new left is
                // 130. Past the right edge, e.g. screen 1080 and width 120, left is clamped to
                // 960.
                newLeft = v.getLeft() + deltaX;
                int newRight = v.getRight() + deltaX;

                newTop = v.getTop() + deltaY;
                int newBottom = v.getBottom() + deltaY;


                if (newLeft < 0) {
                    newLeft = 0;
                    newRight = newLeft + v.getWidth();
                }

                if (newRight > screenWidth) {
                    newLeft = screenWidth - v.getWidth();
                }

                if (newTop < 0) {
                    newTop = 0;
                    newBottom = newTop + v.getHeight();
                }

                if (newBottom > screenHeight) {
                    newTop = screenHeight - v.getHeight();
                }
                layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
                layoutParams.topMargin = newTop;
                layoutParams.leftMargin = newLeft;

                this.setLayoutParams(layoutParams);

                // Resets the reference point so the next move applies only its own delta.
                touchDownX = (int) event.getRawX();
                touchDownY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                // Only the top is written here; the snap animation sets the left margin.
                if (dragging) {
                    layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
                    layoutParams.topMargin = newTop;

                    this.setLayoutParams(layoutParams);
                }

                dragging = false;
                releaseX = (int) event.getRawX();
                // A release within 20 px of the press counts as a tap. performClick is called
                // here because this listener consumes the touch.
                if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(startX - releaseX) < 20 && Math.abs(startY - (int) event.getRawY()) < 20) {
                    this.performClick();
                    startCollapseTimer();
                    return false;
                }

                // The side depends on where the finger lifts, not on where the view is. At or past
                // the middle, e.g. x 540 on a 1080 screen, the view goes right and the listener
                // moves it to screenWidth minus its width. Otherwise it moves to 0.
                if (releaseX >= screenWidth / 2) {
                    // right to end
                    animateMove(newLeft, screenWidth, false);
                    rightSide = true;
                } else if (releaseX < screenWidth / 2) {
                    // left to 0
                    animateMove(newLeft, screenWidth / 2, true);
                    rightSide = false;
                }

                // Returns to the expanded state, matching the full opacity set on press.
                halfHidden = false;
                setIcon("sj_image_float_logo");
                applyGravity(rightSide);
                startCollapseTimer();
                break;
            default:
                break;
        }

        return true;
    }


    /**
     * Deferred through post, so the margins are applied from the view's message queue.
     */
    public void setMargin(int topMargin, int leftMargin) {
        this.post(new FloatViewMarginRunnable(this, topMargin, leftMargin));
    }


}
