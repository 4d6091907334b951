/*
 * Bound service that owns one floating view, built from a FloatConfig passed at bind time. Callers
 * holding its binder use showFloat, hideFloat and updateFloat, each of which does nothing until a
 * view exists. The view is destroyed together with the service.
 */
package com.galneza.component;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.galneza.module.point.FloatView;
import com.galneza.remote.bean.FloatConfig;
import com.galneza.utils.Logger;

/**
 * 管理悬浮框的Service
 */
public class FloatViewService extends Service {

    private FloatView mFloatView;
    private int menuNum;

    public void destroyFloat() {
        if (mFloatView != null) {
            mFloatView.destroy();
        }
        mFloatView = null;
    }

    public void hideFloat(){
        if (mFloatView != null) {
            mFloatView.hideFloat();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Without a "Float" config no view is built or replaced, but a binder is still returned.
        FloatConfig floatConfig = (FloatConfig) intent.getSerializableExtra("Float");
        if (floatConfig != null) {
            // An older view has its children removed and is dropped before the new one takes its
            // place.
            if (mFloatView != null) {
                mFloatView.removeAllViews();
                mFloatView = null;
            }
            Logger.log("onBind"+floatConfig.toString());
            mFloatView = new FloatView(this, floatConfig.menus, floatConfig.options);
        }

        return new FloatViewServiceBinder(this);
    }

    public void showFloat(){
        if (mFloatView != null) {
            mFloatView.showFloat();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyFloat();
    }


    public void updateFloat(FloatConfig floatConfig) {
        if (mFloatView != null) {
            mFloatView.setRedPointAndTips(floatConfig.menus, floatConfig.options);
        }
    }
}
