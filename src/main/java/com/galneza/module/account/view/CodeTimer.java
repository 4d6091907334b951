/*
 * Runs the verification-code countdown on the fragment's code button. Construction greys the
 * button, shrinks its text and disables clicks. Each tick writes the seconds left. Finishing
 * restores the label, size, color and clickability and clears codeSent.
 */
package com.galneza.module.account.view;

import android.graphics.Color;
import android.os.CountDownTimer;

import com.galneza.utils.ResourceHelper;

class CodeTimer extends CountDownTimer {
    final RegisterFragment owner;
    float lastTextSize = 0;

    public CodeTimer(RegisterFragment owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
        lastTextSize = owner.codeButton.getTextSize();
        owner.codeButton.setTextSize(12);
        owner.codeButton.setClickable(false);
        owner.codeButton.setTextColor(Color.GRAY);
    }

    @Override
    public void onFinish() {
        owner.codeSent = false;
        owner.codeButton.setText("获取验证码");
        owner.codeButton.setClickable(true);
        owner.codeButton.setTextSize(14);
        // 资源 id 需先解析成颜色值
        int colorId = ResourceHelper.getIdentifier(owner.getActivity(), "sj_blue", "color");
        owner.codeButton.setTextColor(colorId != 0 ? owner.codeButton.getResources().getColor(colorId) : colorId);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59,500 ms left shows as 59S.
        owner.codeButton.setText(millisUntilFinished / 1000 + "S");
    }
}
