// Stand-in for the one-click sign-in SDK: callback that receives the result of opening the auth page (code, message).
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
