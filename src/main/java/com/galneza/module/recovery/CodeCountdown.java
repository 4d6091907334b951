/*
 * Counts down the verification-code button of a PhoneResetPage. While it runs, the button is
 * shrunk, greyed out, made unclickable and shows the whole seconds left. When it finishes, the
 * button gets its label, size, click and colour back. It writes straight to the page's codeButton
 * field, so the page's view must already be built.
 */
package com.galneza.module.recovery;

import android.graphics.Color;
import android.os.CountDownTimer;

import com.galneza.utils.ResourceHelper;

class CodeCountdown extends CountDownTimer
{
    final PhoneResetPage page;
    float originalTextSize = 0;
    public CodeCountdown(PhoneResetPage page, long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        this.page = page;
        originalTextSize = page.codeButton.getTextSize();
        page.codeButton.setTextSize(12);
        page.codeButton.setClickable(false);
        page.codeButton.setTextColor(Color.GRAY);
    }

    @Override
    public void onFinish()
    {
        page.codeButton.setText("获取验证码");
        page.codeButton.setClickable(true);
        page.codeButton.setTextSize(14);
        int blueId = ResourceHelper.getIdentifier(page.context, "sj_blue", "color");
        page.codeButton.setTextColor(blueId != 0 ? page.context.getResources().getColor(blueId) : blueId);
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
        // Integer division drops the fraction, so 59500 ms left shows as 59S.
        page.codeButton.setText((millisUntilFinished / 1000) + "S");
    }

}
