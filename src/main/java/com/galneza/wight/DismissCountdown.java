/*
 * Drives the once-per-second countdown line of a LimitTipsDialog. Each run formats the remaining
 * count into a localized string, colors its last two characters red, then either decrements the
 * dialog's counter and reposts itself on the same view after one second, or dismisses the dialog
 * at zero. It reads and writes the dialog's package-private fields directly, and reposting
 * dialog.dismissCountdown relies on that field holding this same instance.
 */
package com.galneza.wight;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.galneza.utils.ResourceHelper;

class DismissCountdown implements Runnable {
    final LimitTipsDialog dialog;

    DismissCountdown(LimitTipsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            // Stops the chain once the dialog is closed or its view was never bound, so a tick
            // left over after dismissal does nothing.
            if(dialog.getContext()==null ||dialog.dismissTips ==null ||!dialog.isShowing())
                return;
            String text=dialog.getContext().getString(ResourceHelper.getStringId(dialog.getContext(), "sj_dimiss_tips_2"));
            //表示是点击退出登录按钮的倒计时
            if (dialog.buttonAction == 1) {
                text=dialog.getContext().getString(ResourceHelper.getStringId(dialog.getContext(), "sj_dimiss_tips_1"));
            }

            text=String.format(text,dialog.countdown);

            SpannableStringBuilder ss=new SpannableStringBuilder(text);
            int len=text.length();
            if (len>2){
                ForegroundColorSpan colorSpan=new ForegroundColorSpan(Color.parseColor("#ff0000"));
                ss.setSpan(colorSpan,len-2,len, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                dialog.dismissTips.setText(ss);
            }else {
                dialog.dismissTips.setText(text);
            }

            // Starting from 5, the ticks show 5, 4, 3, 2, 1 and 0, so the dialog closes about five
            // seconds after the first, immediate tick.
            if(dialog.countdown >0){
                dialog.countdown--;
                dialog.dismissTips.removeCallbacks(dialog.dismissCountdown);
                dialog.dismissTips.postDelayed(dialog.dismissCountdown,1000);
            }else {
                dialog.dismissTips.removeCallbacks(dialog.dismissCountdown);
                dialog.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
