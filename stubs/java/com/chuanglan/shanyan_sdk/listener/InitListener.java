// Stand-in for the one-click sign-in SDK: callback that receives the SDK's init result (code, message).
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
