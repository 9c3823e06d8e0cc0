/*
 * The current login session: tokens, user and login type. It also persists a LoginEntity and
 * converts it to UserInfo, and it shows the login page, runs login and logout, and closes the
 * login pages.
 */
package com.q1.sdk.service;

import com.q1.sdk.entity.LoginEntity;
import com.q1.sdk.entity.UserInfo;

public interface LoginService {
    String getAccessToken();
    String getRefreshToken();
    UserInfo getCurrentUser();
    int getLoginType();

    void saveLogin(LoginEntity entity);
    UserInfo toUserInfo(LoginEntity entity);
    void showLoginPage();
    void login();
    void logout();
    void closeAllPages();
}
