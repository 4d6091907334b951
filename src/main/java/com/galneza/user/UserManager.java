package com.galneza.user;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.galneza.utils.DbHelper;
import com.galneza.utils.PayRecordSender;
import com.galneza.utils.SharedPrefsCache;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts that have logged in on this device and the current one. The account list (most
 * recent first, each with its flags) is kept as JSON in SharedPrefsCache; an account with a uid is
 * also recorded once in DbHelper's user table, whose creation time and paid flag the pay records use.
 */
public class UserManager {

    private static final String FILE = "sj_user";
    private static final String KEY_USERS = "users";
    private static final String KEY_ZKEY = "zkey";

    private static UserManager instance;

    private Context context;
    // Handed out by getUserList(), so it is changed in place, never replaced.
    private final List<UserInfo> users = new ArrayList<>();
    private UserInfo currentUser;

    UserManager() {
    }

    public static UserManager getInstance() {
        if (instance == null) {
            // Built on first use.
            instance = new UserManager();
        }
        return instance;
    }

    public void init(Context context) {
        // The application context, so keeping it does not hold an Activity.
        this.context = context.getApplicationContext();
        refreshUsers();
    }

    public void load(Context context) {
        // Same as init.
        init(context);
    }

    /**
     * Reads the saved accounts again. The current user is the one saved as logged in.
     */
    public void refreshUsers() {
        users.clear();
        currentUser = null;
        String json = new SharedPrefsCache(context).getString(FILE, KEY_USERS);
        if (!TextUtils.isEmpty(json)) {
            List<UserInfo> saved = new Gson().fromJson(json, new TypeToken<List<UserInfo>>() {
            }.getType());
            users.addAll(saved);
        }
        for (UserInfo user : users) {
            // If several are marked, the last one in the list wins.
            if (user.loggedIn) {
                currentUser = user;
            }
        }
    }

    private void save(Context context) {
        // The whole list is rewritten each time.
        new SharedPrefsCache(context).putString(FILE, KEY_USERS, new Gson().toJson(users));
    }

    public UserInfo getCurrentUser() {
        return currentUser;
    }

    /** The account that logged in last, first in the list. */
    public UserInfo getLastUser() {
        return users.isEmpty() ? null : users.get(0);
    }

    public List<UserInfo> getUserList() {
        return users;
    }

    public boolean hasUsers() {
        return !users.isEmpty();
    }

    public boolean isValidUser(UserInfo user) {
        return user != null && !TextUtils.isEmpty(user.uid) && !TextUtils.isEmpty(user.userName);
    }

    public boolean isGuest(UserInfo user) {
        return user != null && user.deviceLogin;
    }

    /**
     * True when the account was first recorded on this device today (or not at all), the same
     * day rule PayRecordSender applies to that record.
     */
    public boolean isNewUser(String uid) {
        UserInfo record = DbHelper.queryUser(context, uid);
        // No record yet also counts as new.
        return record == null || PayRecordSender.isSameDay(record.createTime);
    }

    public void saveUser(String userName) {
        saveUser(userName, null, null);
    }

    public void saveUser(String userName, String password) {
        saveUser(userName, password, null);
    }

    /**
     * Saves the account as the current one and moves it to the front. A saved account with the
     * same uid or name is updated; a null password or uid keeps the saved one.
     */
    public void saveUser(String userName, String password, String uid) {
        UserInfo user = null;
        for (UserInfo saved : users) {
            // A match by uid only happens when uid is given. Names are matched too, and two null
            // names count as equal.
            if ((!TextUtils.isEmpty(uid) && uid.equals(saved.uid)) || TextUtils.equals(userName, saved.userName)) {
                user = saved;
                break;
            }
        }
        if (user == null) {
            user = new UserInfo();
        } else {
            // Taken out here and put back at 0, which moves it to the front.
            users.remove(user);
        }
        user.userName = userName;
        if (password != null) {
            user.password = password;
        }
        if (uid != null) {
            user.uid = uid;
        }
        // Only the saved account may stay marked as logged in.
        for (UserInfo saved : users) {
            saved.loggedIn = false;
        }
        user.loggedIn = true;
        users.add(0, user);
        currentUser = user;
        save(context);
        // DbHelper only records an account once it has a uid.
        if (!TextUtils.isEmpty(user.uid)) {
            DbHelper.insertUser(context, user.userName, user.uid, user.password);
        }
    }

    /** Removes the account at this index of getUserList(). */
    public void removeUser(int index) {
        // An index outside the list throws IndexOutOfBoundsException.
        UserInfo user = users.remove(index);
        if (user == currentUser) {
            // No other account becomes current in its place.
            currentUser = null;
        }
        save(context);
    }

    /** Writes the accounts out, with flags set on them since the last save. */
    public void release(Activity activity) {
        save(activity);
    }

    /**
     * Drops the account list from memory. The current user stays: the exit steps after this
     * still read it.
     */
    public void clear() {
        // Nothing is saved, so the list on disk stays as it was.
        users.clear();
    }

    public void setZkey(String zkey) {
        new SharedPrefsCache(context).putString(FILE, KEY_ZKEY, zkey);
    }

    public String getZkey() {
        String zkey = new SharedPrefsCache(context).getString(FILE, KEY_ZKEY);
        // Never null: "" when no zkey was saved.
        return zkey == null ? "" : zkey;
    }
}
