package com.galneza.remote.subscriber.response;

/**
 * One answer of the backend: {"code", "message", "data", "extra": {"statusType"}}. Code 200 is
 * success; any other code is a failure whose reason is in the message.
 */
public class ApiResponse<T> {

    /**
     * A code in the JSON body, not the HTTP status, which can be 200 for a failed call.
     */
    private static final int SUCCESS = 200;

    /**
     * Package-private: only Gson fills code and message, by reflection.
     */
    int code;
    String message;
    public T data;
    public Extra extra;

    public boolean isSuccess() {
        return code == SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Same value as getMessage().
     */
    public String getMsg() {
        return message;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        // extra may be absent from the JSON, so it is null-checked.
        return "ApiResponse{code=" + code + ", message=" + message + ", data=" + data
                + ", statusType=" + (extra == null ? null : extra.statusType) + "}";
    }

    /** Extra state sent with an answer; after login it picks the status dialog to show. */
    public static class Extra {
        public int statusType;
    }
}
