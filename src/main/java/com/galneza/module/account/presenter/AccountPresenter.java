package com.galneza.module.account.presenter;

import android.content.Context;

import com.galneza.module.BaseView;

import java.util.HashMap;

public interface AccountPresenter extends BaseView<RegisterPresenter> {

    void showStatus(int status);

    void showMessage(String message);

    void showPair(String username, String pwd);

    void showTriple(String username, String pwd, String phone);


    void showParams(HashMap<String,Object> params);

    void showResult(String type, String msg);

    void onCallbackParams(HashMap<String,Object> result);

    Context getContext();

}
