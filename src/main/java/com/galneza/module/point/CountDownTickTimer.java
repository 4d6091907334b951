/*
 * Countdown timer that, on each tick, splits the remaining milliseconds into days, hours, minutes
 * and seconds. It then writes a label plus an HH:MM:SS line into the view's limitTimeText. A
 * countDownType of 0 picks one string resource and any other value picks the other. Finishing does
 * nothing.
 */
package com.galneza.module.point;

import android.os.CountDownTimer;

import com.galneza.utils.ResourceHelper;

import java.text.DecimalFormat;

class CountDownTickTimer extends CountDownTimer {
    final FloatCountDownView view;

    CountDownTickTimer(FloatCountDownView view, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.view = view;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long days, hours, minutes, seconds;
        // Each unit subtracts the larger ones before dividing. For example, 90,061,000 ms gives 1
        // day, 1 h, 1 min and 1 s. Days are never printed, so that value shows as 01:01:01.
        days = millisUntilFinished / (1000 * 60 * 60 * 24);
        hours = (millisUntilFinished - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        minutes = (millisUntilFinished - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
        seconds = (millisUntilFinished - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / (1000);

        DecimalFormat dFormat = new DecimalFormat("00");
        if (view.countDownType == 0) {
            view.limitTimeText.setText(view.getResources().getString(ResourceHelper.getStringId(view.context, "sj_guset_delay_count_down"))
                    + "\n" + dFormat.format(hours) + ":" + dFormat.format(minutes) + ":" + dFormat.format(seconds));
        } else {
            view.limitTimeText.setText(view.getResources().getString(ResourceHelper.getStringId(view.context, "si_game_duration_count_down"))
                    + "\n" + dFormat.format(hours) + ":" + dFormat.format(minutes) + ":" + dFormat.format(seconds));
        }
    }
}
