package com.galneza.remote.params;

import android.content.Context;

import com.galneza.config.AppConfig;
import com.galneza.utils.CryptoUtils;
import com.galneza.utils.DeviceInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Form parameters of the backend calls. Each set is signed: "time" is added, then "sign", the
 * md5 of the values in the order of their names followed by the app key.
 */
public class ParamsBuilder {

    public static HashMap<String, String> buildInitParams(Context context, int appId, String channelId, int state) {
        DeviceInfo device = new DeviceInfo(context);
        // A null oaid leaves the oaid pair out altogether.
        return signed(AppConfig.appKey, "appId", appId, "channelId", channelId, "state", state,
                "oaid", device.getOaid(), "packageName", context.getPackageName(),
                "appVersion", AppConfig.versionName, "sdkVersion", AppConfig.sdkVersion);
    }

    public static HashMap<String, String> buildLoginParams(Context context, int appId, String userName, String password, String loginSource) {
        return signed(AppConfig.appKey, "appId", appId, "userName", userName, "password", password,
                "loginSource", loginSource);
    }

    /** Setting the password of an account. */
    public static HashMap<String, String> buildSetPasswordParams(String uid, String password, String confirm) {
        return signed(AppConfig.appKey, "uid", uid, "password", password, "confirm", confirm);
    }

    /** The floating ball config of an account. */
    public static HashMap<String, String> buildFloatConfigParams(Context context, String uid, int appId, String appKey) {
        // Signed with the appKey argument, not with AppConfig.appKey.
        return signed(appKey, "uid", uid, "appId", appId);
    }

    /** A report of what the account was shown, signed with the key given. */
    public static HashMap<String, String> buildPopupReportParams(Context context, String uid, String appKey, int appId, int status, int toast, int searching) {
        return signed(appKey, "uid", uid, "appId", appId, "status", status, "toast", toast, "searching", searching);
    }

    public static HashMap<String, String> payLogParams(Context context, String uid, String channelId, int appId, int status, int toast, int searching) {
        return signed(AppConfig.appKey, "uid", uid, "channelId", channelId, "appId", appId,
                "status", status, "toast", toast, "searching", searching);
    }

    public static HashMap<String, String> reportParams(Context context, String uid, String appVersion, int appId, int status, int toast, int searching) {
        return signed(AppConfig.appKey, "uid", uid, "appVersion", appVersion, "appId", appId,
                "status", status, "toast", toast, "searching", searching);
    }

    /** One-click login with the token of the one-click sign-in. */
    public static HashMap<String, String> buildOneKeyLoginParams(Context context, int appId, String shanyanAppId, String token, String sign, String timestamp,
                                                String udid, String imei, String shanyanVer, String clientVersion, String sdkVersion) {
        // The token's sign is sent as shanyanSign. A pair named sign would be removed by signed()
        // and replaced by this set's own signature.
        return signed(AppConfig.appKey, "appId", appId, "shanyanAppId", shanyanAppId, "token", token,
                "shanyanSign", sign, "timestamp", timestamp, "udid", udid, "imei", imei,
                "shanyanVer", shanyanVer, "clientVersion", clientVersion, "sdkVersion", sdkVersion);
    }

    /** Binding the phone of the one-click sign-in to an account. */
    public static HashMap<String, String> buildOneKeyBindParams(Context context, String uid, int appId, String shanyanAppId, String token, String sign, String timestamp,
                                                String udid, String imei, String shanyanVer, String clientVersion, String sdkVersion) {
        // This set is signed once here. Then uid is added and the set is signed again, so the sign
        // covers uid and a fresh time.
        HashMap<String, String> params = buildOneKeyLoginParams(context, appId, shanyanAppId, token, sign, timestamp, udid, imei, shanyanVer, clientVersion, sdkVersion);
        params.put("uid", uid);
        return signed(AppConfig.appKey, params);
    }

    public static HashMap<String, String> phoneCodeParams(Context context, int appId, String uid, String phone) {
        return signed(AppConfig.appKey, "appId", appId, "uid", uid, "phone", phone);
    }

    public static HashMap<String, String> phoneBindParams(Context context, String uid, String code, String phone, int appId) {
        return signed(AppConfig.appKey, "uid", uid, "code", code, "phone", phone, "appId", appId);
    }

    public static HashMap<String, String> realNameParams(Context context, String appId, String appVersion, String uid, String realName, String idCard) {
        return signed(AppConfig.appKey, "appId", appId, "appVersion", appVersion, "uid", uid,
                "realName", realName, "idCard", idCard);
    }

    /** The real-name check before a payment. */
    public static HashMap<String, String> realNameParams(String uid, String appId, boolean defaultLanguage) {
        // The flag is sent as 1 or 0, not as true or false.
        return signed(AppConfig.appKey, "uid", uid, "appId", appId, "defaultLanguage", defaultLanguage ? 1 : 0);
    }

    /** Binding or unbinding an identity: the request's own parameters with the name and number. */
    public static HashMap<String, String> identityParams(Context context, HashMap<String, Object> request, String realName, String idCard) {
        HashMap<String, String> params = new HashMap<>();
        for (Map.Entry<String, Object> entry : request.entrySet()) {
            // Null values are dropped, as in the pair form. Other values go in as String.valueOf.
            if (entry.getValue() != null) {
                params.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // Put after the copy, so these replace same-named entries of the request. Unlike the pair
        // form, a null name or number is put, not left out.
        params.put("realName", realName);
        params.put("idCard", idCard);
        return signed(AppConfig.appKey, params);
    }

    public static HashMap<String, String> buildLevelReport(Context context, String uid, String appId, String gameChannel, String agent,
                                                           String level, String serverId, String serverName, String roleId, long sessionTime) {
        return signed(AppConfig.appKey, "uid", uid, "appId", appId, "gameChannel", gameChannel, "agent", agent,
                "level", level, "serverId", serverId, "serverName", serverName, "roleId", roleId, "sessionTime", sessionTime);
    }

    public static HashMap<String, String> buildEnterServer(Context context, String appId, String agent, String gameChannel, String uid,
                                                           String roleId, String serverId, String serverName, long sessionTime, String level) {
        return signed(AppConfig.appKey, "appId", appId, "agent", agent, "gameChannel", gameChannel, "uid", uid,
                "roleId", roleId, "serverId", serverId, "serverName", serverName, "sessionTime", sessionTime, "level", level);
    }

    /** gameAppId is the app id the game itself passed with the event. */
    public static HashMap<String, String> buildLevelUp(Context context, String uid, String appId, String roleId, String roleName,
                                                       String serverId, String serverName, String level, long sessionTime,
                                                       long appGameRoleId, String eventId, String extData, String openId, String gameAppId) {
        return signed(AppConfig.appKey, "uid", uid, "appId", appId, "roleId", roleId, "roleName", roleName,
                "serverId", serverId, "serverName", serverName, "level", level, "sessionTime", sessionTime,
                "appGameRoleId", appGameRoleId, "eventId", eventId, "extData", extData, "openId", openId, "gameAppId", gameAppId);
    }

    public static HashMap<String, String> buildStatsEvent(Context context, String uid, int appId, String agent, String event) {
        return signed(AppConfig.appKey, "uid", uid, "appId", appId, "agent", agent, "event", event);
    }

    /** The orders to look up, billNos separated by ",". */
    public static HashMap<String, String> buildPayRecordParams(String billNos) {
        // Uses AppConfig.appId rather than an argument.
        return signed(AppConfig.appKey, "appId", AppConfig.appId, "billNos", billNos);
    }

    /** A step of an update: type 1 downloaded, 2 installed. */
    public static HashMap<String, String> buildRecordParams(String updateId, int type) {
        // updateId is text here, while InitDao and UpdateApp hold it as an int.
        return signed(AppConfig.appKey, "appId", AppConfig.appId, "updateId", updateId, "type", type);
    }

    /** The account bound to this device. */
    public static HashMap<String, String> buildAuthParams(Context context, int appId, String channelId) {
        // deviceId is the OAID. When that is null, the deviceId pair is left out.
        return signed(AppConfig.appKey, "appId", appId, "channelId", channelId, "deviceId", new DeviceInfo(context).getOaid());
    }

    /** The account behind a device-bound (CID) login. */
    public static HashMap<String, String> buildCidParams(Context context, int appId, String cid, String cidToken) {
        return signed(AppConfig.appKey, "appId", appId, "cid", cid, "cidToken", cidToken);
    }

    /** A new account; code is the phone's code when the phone number is the account, else null. */
    public static HashMap<String, String> buildRegisterParams(Context context, int appId, String userName, String password, String code) {
        // A null code drops the code pair, so a registration without a phone code is signed
        // without it.
        return signed(AppConfig.appKey, "appId", appId, "userName", userName, "password", password, "code", code);
    }

    /** A new password, with the code sent to the account's phone. */
    public static HashMap<String, String> buildPhoneResetParams(Context context, int appId, String userName, String phone, String code, String password) {
        return signed(AppConfig.appKey, "appId", appId, "userName", userName, "phone", phone, "code", code, "password", password);
    }

    /** A new password, with the answer to the account's security question. */
    public static HashMap<String, String> buildQuestionResetParams(Context context, int appId, String userName, String question, String answer, String password) {
        return signed(AppConfig.appKey, "appId", appId, "userName", userName, "question", question, "answer", answer, "password", password);
    }

    /** The security questions of an account. */
    public static HashMap<String, String> buildQuestionParams(Context context, int appId, String userName) {
        return signed(AppConfig.appKey, "appId", appId, "userName", userName);
    }

    /** pairs: name, value, name, value ...; a null value is left out. */
    private static HashMap<String, String> signed(String key, Object... pairs) {
        HashMap<String, String> params = new HashMap<>();
        // The loop stops at the last complete pair, so an odd trailing name is ignored.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            // A null value drops the whole pair, so it is neither sent nor signed.
            if (pairs[i + 1] != null) {
                params.put((String) pairs[i], String.valueOf(pairs[i + 1]));
            }
        }
        return signed(key, params);
    }

    public static HashMap<String, String> signed(String key, HashMap<String, String> params) {
        // Removing an old sign lets a signed map be signed again without the old sign becoming
        // part of the new one.
        params.remove("sign");
        // Seconds since 1970. The time is one of the signed values, so it must be set before
        // signing.
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder values = new StringBuilder();
        // TreeMap sorts by name in String order, capitals before lower case, so the order does not
        // depend on HashMap iteration. Names are not in the signed text. For example, {appId=7,
        // time=100, userName=bob} with key K gives md5("7100bobK").
        for (String value : new TreeMap<>(params).values()) {
            values.append(value);
        }
        // The key goes only into the hash, after all the values. It is never put in params.
        params.put("sign", CryptoUtils.md5(values + key));
        return params;
    }
}
