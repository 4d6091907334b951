/*
 * Builds a non-cancelable permission prompt entirely in code: a message area, a thin divider and a
 * row of two equal-width buttons, exit and settings. onCreate removes the title bar, sizes the
 * content to 320x220 dp and builds the views through createContentView. Only after that does it
 * fill the message view, which createContentView assigns. Button presses are told apart by Integer
 * tags: the settings button reports success to the ApiListenerInfo given to the constructor, and
 * the exit button ends the process.
 */
package com.galneza.wight;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.galneza.common.ApiListenerInfo;
import com.galneza.utils.AppUtil;
import com.galneza.utils.DeviceInfo;

public class PermissionDialog extends Dialog implements View.OnClickListener {

    /**
     * Tag values stored on the two buttons and matched in onClick to tell which one was pressed.
     */
    private static final int EXIT_BUTTON_TAG = 1000000003;
    private static final int SET_BUTTON_TAG = 1000000004;
    private Button setButton;
    private Button exitButton;
    private TextView messageView;

    /**
     * Receives onSuccess from the settings button; while it is null, neither button does anything,
     * because onClick checks it before both branches.
     */
    private ApiListenerInfo listener;

    public PermissionDialog(Context context, ApiListenerInfo listenerInfo) {
        super(context, android.R.style.Theme_Holo_Light_Dialog);
        listener = listenerInfo;
    }

    private View createContentView() {
        LinearLayout rootView = new LinearLayout(getContext());
        rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        rootView.setOrientation(LinearLayout.VERTICAL);

        // The message area is 170 dp high. Adding the 0.5 dp divider and the 50 dp button row
        // gives 220.5 dp, which roughly fills the 220 dp height set in onCreate.
        LinearLayout.LayoutParams messageParam = new LinearLayout.LayoutParams(AppUtil.dpToPx(getContext(), 320),
                AppUtil.dpToPx(getContext(), 170));
        messageParam.gravity = Gravity.CENTER_HORIZONTAL;
        messageParam.setMargins(0, 0, 0, 0);
        messageView = new TextView(getContext());
        messageView.setLayoutParams(messageParam);
        rootView.addView(messageView);

        View line = new View(getContext());
        line.setBackgroundColor(Color.parseColor("#a6a6a6"));
        rootView.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtil.dpToPx(getContext(), 0.5f)));

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, AppUtil.dpToPx(getContext(), 50));
        LinearLayout buttonLayout = new LinearLayout(getContext());
        buttonLayout.setLayoutParams(layoutParams);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);

        exitButton = new Button(getContext());
        exitButton.setText("退出游戏");
        exitButton.setTag(EXIT_BUTTON_TAG);
        exitButton.setOnClickListener(this);
        exitButton.setGravity(Gravity.CENTER);
        exitButton.setTextSize(18.0f);
        // A null background removes the default button frame, so the button shows as plain colored
        // text on the dialog.
        exitButton.setBackgroundDrawable(null);
        exitButton.setTextColor(Color.parseColor("#757575"));
        // Both buttons use weight 1 with zero extra width from the divider's share, so the row is
        // split into two halves around the 0.5 dp line.
        LinearLayout.LayoutParams exitParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1);
        exitParam.gravity = Gravity.CENTER;
        buttonLayout.addView(exitButton, exitParam);

        View vLine = new View(getContext());
        vLine.setBackgroundColor(Color.parseColor("#a6a6a6"));
        LinearLayout.LayoutParams vLineParam = new LinearLayout.LayoutParams(AppUtil.dpToPx(getContext(), 0.5f), LayoutParams.MATCH_PARENT);
        // The 8 dp top and bottom margins keep the vertical divider from touching the horizontal
        // divider above it.
        vLineParam.setMargins(0, AppUtil.dpToPx(getContext(), 8.0f), 0, AppUtil.dpToPx(getContext(), 8.0f));
        buttonLayout.addView(vLine, vLineParam);

        setButton = new Button(getContext());
        setButton.setText("立即设置");
        setButton.setTag(SET_BUTTON_TAG);
        setButton.setOnClickListener(this);
        setButton.setGravity(Gravity.CENTER);
        setButton.setTextSize(18.0f);
        setButton.setBackgroundDrawable(null);
        setButton.setTextColor(Color.parseColor("#efae0b"));
        LinearLayout.LayoutParams setParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1);
        setParam.gravity = Gravity.CENTER;
        buttonLayout.addView(setButton, setParam);

        rootView.addView(buttonLayout);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        Object tagObj = v.getTag();
        // A click on a view without an Integer tag is ignored, as is any click while the listener
        // is null.
        if (null != listener && tagObj instanceof Integer) {
            int tag = (int) tagObj;
            if (tag == SET_BUTTON_TAG) {
                listener.onSuccess("");
            } else if (tag == EXIT_BUTTON_TAG) {
                // Ends the whole process with status 0 without dismissing the dialog or notifying
                // the listener.
                System.exit(0);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(AppUtil.dpToPx(getContext(), 320),
                AppUtil.dpToPx(getContext(), 220));
        setContentView(createContentView(), params);


        // messageView is only assigned inside createContentView, so this styling has to stay after
        // the setContentView call above.
        messageView.setBackgroundColor(Color.TRANSPARENT);
        messageView.setGravity(Gravity.CENTER_VERTICAL);
        SpannableString span = new SpannableString("否则将无法进入游戏。");
        // Colors the whole warning sentence red, from index 0 to its length.
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageView.append("请开启电话、存储空间权限，");
        messageView.append(span);
        // The settings path shown includes the app name read through DeviceInfo, so it matches
        // this app's entry in the system settings.
        messageView.append("\n\n设置路径： 设置->应用->" + new DeviceInfo(getContext()).getGameName(getContext())
                + "->权限->电话、存储空间。");
        messageView.setTextColor(Color.parseColor("#313030"));
        messageView.setTextSize(16);
        messageView.setPadding(AppUtil.dpToPx(getContext(), 15), AppUtil.dpToPx(getContext(), 10),
                AppUtil.dpToPx(getContext(), 15), AppUtil.dpToPx(getContext(), 10));
        // Back presses and outside taps do not close the dialog, so the user has to choose one of
        // the two buttons.
        setCancelable(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

}
