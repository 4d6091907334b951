// Stand-in for the one-click sign-in SDK: callback that receives the result of a one-click sign-in on the auth page (code, message).
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
