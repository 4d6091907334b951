package com.galneza.common;

/**
 * The login result handed to the game's ApiListenerInfo.onSuccess.
 */
public class LoginMessageInfo {

    /**
     * There are no getters; fields not set stay null, or 0 for userType and age, and toString is
     * the only way they come out.
     */
    private String result;
    private String message;
    private String uid;
    private String sign;
    private String userName;
    private String token;
    private int userType;
    private String timestamp;
    private int age;

    public void setResult(String result) {
        this.result = result;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setAge(int age) {
        this.age = age;
    }

    @Override
    public String toString() {
        // Lists every field, token and sign included; GameActivity prints this on each login.
        return "LoginMessageInfo{result=" + result + ", message=" + message + ", uid=" + uid + ", userName="
                + userName + ", token=" + token + ", sign=" + sign + ", userType=" + userType + ", timestamp="
                + timestamp + ", age=" + age + "}";
    }
}
