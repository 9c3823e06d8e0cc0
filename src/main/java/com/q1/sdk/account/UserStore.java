/*
 * Contract for loading, saving and clearing the current UserInfo, and for building one from a
 * token.
 */
package com.q1.sdk.account;

import com.q1.sdk.entity.UserInfo;

public interface UserStore {

    UserInfo getUserInfo();

    UserInfo parseUserInfo(String token);

    void saveUserInfo(UserInfo userInfo);

    void clearUserInfo();
}
