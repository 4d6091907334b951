package com.galneza.wight;

import android.view.View;

/**
 * Button of CouponDetailDialog. The dialog stays open until the listener dismisses it.
 */
public interface NoticeListener {

    void onClick(CouponDetailDialog dialog, View view);
}
