// Stand-in for the ShanYan one-key login SDK (com.chuanglan.shanyan_sdk): the look of its login page, made by the
// Builder and drawn by AuthPage (only the setters the app calls).
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ShanYanUIConfig {

    static class CustomView {
        View view;
        boolean finish;
        boolean inNavBar;
        ShanYanCustomInterface listener;
    }

    boolean dialog;
    int dialogWidth;
    int dialogHeight;
    int dialogX;
    int dialogY;
    boolean dialogBottom;
    float dimAmount = 0.5f;
    Drawable background;
    int navColor = 0xFFFFFFFF;
    String navText = "";
    int navTextColor = 0xFF000000;
    int navReturnOffsetRightX;
    Drawable navReturnImg;
    boolean navReturnHidden;
    int navReturnWidth = -2;
    int navReturnHeight = -2;
    boolean logoHidden;
    String enterAnim;
    String exitAnim;
    int numberColor = 0xFF000000;
    int numFieldOffsetY;
    int numberSize = 18;
    String logBtnText = "本机号码一键登录";
    int logBtnTextColor = 0xFFFFFFFF;
    Drawable logBtnImg;
    int logBtnOffsetY;
    int logBtnTextSize = 15;
    int logBtnWidth = -1;
    int logBtnHeight = 45;
    final String[][] privacy = new String[3][2];
    int privacyBaseColor = 0xFF888888;
    int privacyNameColor = 0xFF3F51B5;
    boolean privacyUnderline;
    int privacyOffsetBottomY;
    Drawable uncheckedImg;
    Drawable checkedImg;
    boolean privacyState;
    boolean operatorPrivacyAtLast;
    int privacyTextSize = 10;
    boolean privacyGravityLeft;
    final String[] privacyText = {"同意", "和", "、", "、", ""};
    final int[] checkBoxMargin = new int[4];
    boolean privacyCenter;
    int privacyOffsetX;
    String privacyToast = "请勾选协议";
    int sloganColor = 0xFF999999;
    int sloganOffsetY;
    int sloganTextSize = 9;
    boolean shanYanSloganHidden;
    boolean sloganHidden;
    final List<CustomView> customViews = new ArrayList<>();

    public static class Builder {
        private final ShanYanUIConfig c = new ShanYanUIConfig();

        public Builder setDialogTheme(boolean dialog, int width, int height, int x, int y, boolean bottom) {
            c.dialog = dialog;
            c.dialogWidth = width;
            c.dialogHeight = height;
            c.dialogX = x;
            c.dialogY = y;
            c.dialogBottom = bottom;
            return this;
        }

        public Builder setDialogDimAmount(float dimAmount) {
            c.dimAmount = dimAmount;
            return this;
        }

        public Builder setAuthBGImgPath(Drawable background) {
            c.background = background;
            return this;
        }

        public Builder setNavColor(int color) {
            c.navColor = color;
            return this;
        }

        public Builder setNavText(String text) {
            c.navText = text;
            return this;
        }

        public Builder setNavTextColor(int color) {
            c.navTextColor = color;
            return this;
        }

        public Builder setNavReturnBtnOffsetRightX(int x) {
            c.navReturnOffsetRightX = x;
            return this;
        }

        public Builder setNavReturnImgPath(Drawable img) {
            c.navReturnImg = img;
            return this;
        }

        public Builder setNavReturnImgHidden(boolean hidden) {
            c.navReturnHidden = hidden;
            return this;
        }

        public Builder setNavReturnBtnWidth(int width) {
            c.navReturnWidth = width;
            return this;
        }

        public Builder setNavReturnBtnHeight(int height) {
            c.navReturnHeight = height;
            return this;
        }

        public Builder setLogoHidden(boolean hidden) {
            c.logoHidden = hidden;
            return this;
        }

        public Builder setActivityTranslateAnim(String enter, String exit) {
            c.enterAnim = enter;
            c.exitAnim = exit;
            return this;
        }

        public Builder setNumberColor(int color) {
            c.numberColor = color;
            return this;
        }

        public Builder setNumFieldOffsetY(int y) {
            c.numFieldOffsetY = y;
            return this;
        }

        public Builder setNumberSize(int size) {
            c.numberSize = size;
            return this;
        }

        public Builder setLogBtnText(String text) {
            c.logBtnText = text;
            return this;
        }

        public Builder setLogBtnTextColor(int color) {
            c.logBtnTextColor = color;
            return this;
        }

        public Builder setLogBtnImgPath(Drawable img) {
            c.logBtnImg = img;
            return this;
        }

        public Builder setLogBtnOffsetY(int y) {
            c.logBtnOffsetY = y;
            return this;
        }

        public Builder setLogBtnTextSize(int size) {
            c.logBtnTextSize = size;
            return this;
        }

        public Builder setLogBtnWidth(int width) {
            c.logBtnWidth = width;
            return this;
        }

        public Builder setLogBtnHeight(int height) {
            c.logBtnHeight = height;
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            c.privacy[0] = new String[]{name, url};
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            c.privacy[1] = new String[]{name, url};
            return this;
        }

        public Builder setAppPrivacyThree(String name, String url) {
            c.privacy[2] = new String[]{name, url};
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int nameColor) {
            c.privacyBaseColor = baseColor;
            c.privacyNameColor = nameColor;
            return this;
        }

        public Builder setPrivacyNameUnderline(boolean underline) {
            c.privacyUnderline = underline;
            return this;
        }

        public Builder setPrivacyOffsetBottomY(int y) {
            c.privacyOffsetBottomY = y;
            return this;
        }

        public Builder setUncheckedImgPath(Drawable img) {
            c.uncheckedImg = img;
            return this;
        }

        public Builder setCheckedImgPath(Drawable img) {
            c.checkedImg = img;
            return this;
        }

        public Builder setPrivacyState(boolean checked) {
            c.privacyState = checked;
            return this;
        }

        public Builder setOperatorPrivacyAtLast(boolean atLast) {
            c.operatorPrivacyAtLast = atLast;
            return this;
        }

        public Builder setPrivacyTextSize(int size) {
            c.privacyTextSize = size;
            return this;
        }

        public Builder setPrivacyOffsetGravityLeft(boolean left) {
            c.privacyGravityLeft = left;
            return this;
        }

        public Builder setPrivacyText(String prefix, String sep1, String sep2, String sep3, String suffix) {
            String[] t = {prefix, sep1, sep2, sep3, suffix};
            System.arraycopy(t, 0, c.privacyText, 0, t.length);
            return this;
        }

        public Builder setCheckBoxMargin(int left, int top, int right, int bottom) {
            c.checkBoxMargin[0] = left;
            c.checkBoxMargin[1] = top;
            c.checkBoxMargin[2] = right;
            c.checkBoxMargin[3] = bottom;
            return this;
        }

        public Builder setPrivacyGravityHorizontalCenter(boolean center) {
            c.privacyCenter = center;
            return this;
        }

        public Builder setPrivacyOffsetX(int x) {
            c.privacyOffsetX = x;
            return this;
        }

        public Builder setPrivacyCustomToastText(String text) {
            c.privacyToast = text;
            return this;
        }

        public Builder setSloganTextColor(int color) {
            c.sloganColor = color;
            return this;
        }

        public Builder setSloganOffsetY(int y) {
            c.sloganOffsetY = y;
            return this;
        }

        public Builder setSloganTextSize(int size) {
            c.sloganTextSize = size;
            return this;
        }

        public Builder setShanYanSloganHidden(boolean hidden) {
            c.shanYanSloganHidden = hidden;
            return this;
        }

        public Builder setSloganHidden(boolean hidden) {
            c.sloganHidden = hidden;
            return this;
        }

        /**
         * @param finish   a tap on the view also closes the page
         * @param inNavBar the view goes in the title bar, not on the page
         * @param listener told of taps on the view (may be null: the view keeps its own click handling)
         */
        public Builder addCustomView(View view, boolean finish, boolean inNavBar, ShanYanCustomInterface listener) {
            CustomView cv = new CustomView();
            cv.view = view;
            cv.finish = finish;
            cv.inNavBar = inNavBar;
            cv.listener = listener;
            c.customViews.add(cv);
            return this;
        }

        public ShanYanUIConfig build() {
            return c;
        }
    }
}
