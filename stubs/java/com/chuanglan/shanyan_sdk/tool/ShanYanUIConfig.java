// Stand-in for the one-click sign-in SDK: the look of the auth page, built by its Builder and only held.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.List;

public class ShanYanUIConfig {

    /** A view the caller adds to the auth page. */
    public static class CustomView {
        public View view;
        public boolean finishOnClick;
        public boolean inNavBar;
        public ShanYanCustomInterface listener;
    }

    public boolean dialog;
    public int dialogWidth, dialogHeight, dialogOffsetX, dialogOffsetY;
    public boolean dialogBottom;
    public Drawable background;
    public int navColor, navTextColor;
    public String navText;
    public Drawable navReturnImg;
    public boolean navHidden;
    public Drawable logoImg;
    public int logoWidth, logoHeight, logoOffsetY;
    public boolean logoHidden;
    public int numberColor, numberSize, numberOffsetX, numberOffsetY;
    public String loginButtonText;
    public int loginButtonTextColor, loginButtonTextSize, loginButtonOffsetY, loginButtonWidth, loginButtonHeight;
    public Drawable loginButtonImg;
    public String privacyOneName, privacyOneUrl, privacyTwoName, privacyTwoUrl;
    public int privacyBaseColor, privacyLinkColor, privacyTextSize, privacyOffsetBottomY, privacyOffsetX;
    public boolean checkBoxHidden, privacyChecked;
    public int sloganTextColor, sloganOffsetY;
    public boolean sloganHidden;
    public final List<CustomView> customViews = new ArrayList<>();

    public static class Builder {
        private final ShanYanUIConfig config = new ShanYanUIConfig();

        public Builder setDialogTheme(boolean dialog, int width, int height, int offsetX, int offsetY, boolean bottom) {
            config.dialog = dialog;
            config.dialogWidth = width;
            config.dialogHeight = height;
            config.dialogOffsetX = offsetX;
            config.dialogOffsetY = offsetY;
            config.dialogBottom = bottom;
            return this;
        }

        public Builder setAuthBGImgPath(Drawable drawable) {
            config.background = drawable;
            return this;
        }

        public Builder setNavColor(int color) {
            config.navColor = color;
            return this;
        }

        public Builder setNavText(String text) {
            config.navText = text;
            return this;
        }

        public Builder setNavTextColor(int color) {
            config.navTextColor = color;
            return this;
        }

        public Builder setNavReturnImgPath(Drawable drawable) {
            config.navReturnImg = drawable;
            return this;
        }

        public Builder setAuthNavHidden(boolean hidden) {
            config.navHidden = hidden;
            return this;
        }

        public Builder setLogoImgPath(Drawable drawable) {
            config.logoImg = drawable;
            return this;
        }

        public Builder setLogoWidth(int width) {
            config.logoWidth = width;
            return this;
        }

        public Builder setLogoHeight(int height) {
            config.logoHeight = height;
            return this;
        }

        public Builder setLogoOffsetY(int offsetY) {
            config.logoOffsetY = offsetY;
            return this;
        }

        public Builder setLogoHidden(boolean hidden) {
            config.logoHidden = hidden;
            return this;
        }

        public Builder setNumberColor(int color) {
            config.numberColor = color;
            return this;
        }

        public Builder setNumberSize(int size) {
            config.numberSize = size;
            return this;
        }

        public Builder setNumFieldOffsetX(int offsetX) {
            config.numberOffsetX = offsetX;
            return this;
        }

        public Builder setNumFieldOffsetY(int offsetY) {
            config.numberOffsetY = offsetY;
            return this;
        }

        public Builder setLogBtnText(String text) {
            config.loginButtonText = text;
            return this;
        }

        public Builder setLogBtnTextColor(int color) {
            config.loginButtonTextColor = color;
            return this;
        }

        public Builder setLogBtnImgPath(Drawable drawable) {
            config.loginButtonImg = drawable;
            return this;
        }

        public Builder setLogBtnOffsetY(int offsetY) {
            config.loginButtonOffsetY = offsetY;
            return this;
        }

        public Builder setLogBtnWidth(int width) {
            config.loginButtonWidth = width;
            return this;
        }

        public Builder setLogBtnHeight(int height) {
            config.loginButtonHeight = height;
            return this;
        }

        public Builder setLogBtnTextSize(int size) {
            config.loginButtonTextSize = size;
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            config.privacyOneName = name;
            config.privacyOneUrl = url;
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            config.privacyTwoName = name;
            config.privacyTwoUrl = url;
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int linkColor) {
            config.privacyBaseColor = baseColor;
            config.privacyLinkColor = linkColor;
            return this;
        }

        public Builder setPrivacyTextSize(int size) {
            config.privacyTextSize = size;
            return this;
        }

        public Builder setPrivacyOffsetBottomY(int offsetY) {
            config.privacyOffsetBottomY = offsetY;
            return this;
        }

        public Builder setPrivacyOffsetX(int offsetX) {
            config.privacyOffsetX = offsetX;
            return this;
        }

        public Builder setCheckBoxHidden(boolean hidden) {
            config.checkBoxHidden = hidden;
            return this;
        }

        public Builder setPrivacyState(boolean checked) {
            config.privacyChecked = checked;
            return this;
        }

        public Builder setSloganTextColor(int color) {
            config.sloganTextColor = color;
            return this;
        }

        public Builder setSloganOffsetY(int offsetY) {
            config.sloganOffsetY = offsetY;
            return this;
        }

        public Builder setSloganHidden(boolean hidden) {
            config.sloganHidden = hidden;
            return this;
        }

        public Builder addCustomView(View view, boolean finishOnClick, boolean inNavBar, ShanYanCustomInterface listener) {
            CustomView custom = new CustomView();
            custom.view = view;
            custom.finishOnClick = finishOnClick;
            custom.inNavBar = inNavBar;
            custom.listener = listener;
            config.customViews.add(custom);
            return this;
        }

        public ShanYanUIConfig build() {
            return config;
        }
    }
}
