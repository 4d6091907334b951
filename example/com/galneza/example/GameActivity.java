package com.galneza.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galneza.common.ApiListenerInfo;
import com.galneza.common.ExitListener;
import com.galneza.common.InitListener;
import com.galneza.common.UserApiListenerInfo;
import com.galneza.controller.SjyxSDK;
import com.galneza.pay.SjyxPaymentInfo;
import com.galneza.user.LoginInfo;

/**
 * The example game: initialises the SDK when it starts and has a button for each call a game makes.
 * Every callback the SDK gives is printed.
 */
public class GameActivity extends Activity {

    /** The app id and key the backend stand-in knows (stubs/server/stub-backend.properties). */
    static final int APP_ID = 1024;
    /**
     * Must be passed together with APP_ID; initInterface receives both in the same call.
     */
    static final String APP_KEY = "7ca42149f5450025c6ca51712a3537ee";

    /**
     * Package-private so GameHost can click these buttons directly.
     */
    Button loginButton;
    Button payButton;
    Button roleButton;
    Button exitButton;
    /** What the last login handed the game, for the host to see the visit through. */
    Object login;

    static void print(String what) {
        System.out.println("[game] " + what);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        loginButton = addButton(layout, "Login", v -> login());
        payButton = addButton(layout, "Buy 60 gems", v -> pay());
        roleButton = addButton(layout, "Enter server", v -> enterServer());
        exitButton = addButton(layout, "Exit", v -> exit());
        setContentView(layout);

        // Registered before initInterface, so it is in place before any login or SDK screen can
        // report a logout.
        SjyxSDK.getInstance().setUserListener(new UserApiListenerInfo() {
            @Override
            public void onLogout(Object obj) {
                print("logout: " + obj);
            }
        });
        // Init answers only through this listener; login sits behind a button, so GameHost waits
        // three seconds before tapping it.
        SjyxSDK.getInstance().initInterface(this, APP_ID, APP_KEY, "demo", true, new InitListener() {
            @Override
            public void Success(String msg) {
                print("init success: " + msg);
            }

            @Override
            public void fail(String msg) {
                print("init fail: " + msg);
            }
        });
    }

    private Button addButton(LinearLayout layout, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        layout.addView(button);
        return button;
    }

    void login() {
        SjyxSDK.getInstance().login(this, new LoginInfo(), new ApiListenerInfo() {
            @Override
            public void onSuccess(Object obj) {
                // Written only on success, so a non-null value tells GameHost that a login has
                // finished.
                login = obj;
                print("login: " + obj);
            }
        });
    }

    void pay() {
        SjyxPaymentInfo info = new SjyxPaymentInfo();
        // PaymentInfo.create reads this with Float.parseFloat, so it must be a number string: "6"
        // becomes 6.0.
        info.setAmount("6");
        // The millisecond clock gives each tap its own bill number, unless two taps fall in the
        // same millisecond.
        info.setBillNo("game-" + System.currentTimeMillis());
        info.setProductname("60 gems");
        info.setProductId("gems60");
        info.setServerId("1");
        info.setGameMoney("60");
        info.setExtraInfo("");
        SjyxSDK.getInstance().payment(this, info, new ApiListenerInfo() {
            @Override
            public void onSuccess(Object obj) {
                print("payment: " + obj);
            }
        });
    }

    void enterServer() {
        // The role time goes in seconds, which is why the millisecond clock is divided by 1000;
        // the app id is sent as a string.
        SjyxSDK.setExtData(this, SjyxSDK.getInstance().getAgent(this), "enterServer", "1", "Server 1", "10",
                "role-1", "Hero", "", "", String.valueOf(APP_ID), System.currentTimeMillis() / 1000, 1);
        print("role data sent");
    }

    void exit() {
        SjyxSDK.getInstance().exit(this, new ExitListener() {
            @Override
            public void ExitSuccess(String msg) {
                print("exit: " + msg);
                // The activity closes only on a confirmed exit; on fail the game keeps running.
                finish();
            }

            @Override
            public void fail(String msg) {
                print("exit cancelled: " + msg);
            }
        });
    }
}
