// Stand-in for the one-click sign-in SDK: callback that receives the result of pre-fetching the phone number (code, message).
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
