/*
 * Keeps the logged-in user as a serialized UserInfo file in the app's private directory, and
 * builds UserInfo objects from JWT claims. parseUserInfo only decodes the token and records the
 * user id in Q1SpUtils. Persisting the result is a separate saveUserInfo call. clearUserInfo
 * writes a null object instead of deleting the file, so a later getUserInfo reads back null.
 */
package com.q1.sdk.account.impl;

import android.content.Context;
import android.text.TextUtils;

import com.q1.common.util.ObjectUtils;
import com.q1.sdk.account.UserStore;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.UserInfo;
import com.auth0.android.jwt.JWT;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class UserStoreImpl implements UserStore {

    public static final String serviceName = "UserService";

    /**
     * Only builds the path. getDir creates the directory if needed, but the file itself is created
     * by saveUserInfo.
     */
    private File getUserInfoFile() {
        Context context = Q1Sdk.getInstance().getContext();
        File dir = context.getDir(CommConstants.PRIVATE_FILE_NAME, Context.MODE_PRIVATE);
        return new File(dir, CommConstants.USER_INFO_FILE);
    }

    /**
     * Returns null when the file is missing, unreadable or holds a null. The file is closed either
     * way.
     */
    @Override
    public UserInfo getUserInfo() {
        UserInfo userInfo = null;
        try (FileInputStream fileInputStream = new FileInputStream(getUserInfoFile())) {
            ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
            userInfo = (UserInfo) objectInputStream.readObject();
        } catch (Exception e) {
            Q1LogUtils.d("read userInfo failed, " + e.getMessage());
        }
        return userInfo;
    }

    @Override
    public UserInfo parseUserInfo(String token) {
        UserInfo userInfo = new UserInfo();
        // The JWT constructor runs outside the try. A token that cannot be decoded therefore
        // throws to the caller instead of yielding an empty UserInfo.
        JWT jwt = new JWT(token);
        // Claims are copied in order. An exception partway stops the copying, and the partly
        // filled object is still returned.
        try {
            Q1LogUtils.d("JWT  token received");
            String userId = jwt.getClaim("UserId").asString();
            userInfo.setUserId(userId);
            // Side effect: the user id is stored in Q1SpUtils before the remaining claims are
            // read, so it stays stored even if a later claim fails.
            Q1SpUtils.saveUserId(userId);
            userInfo.setUserName(jwt.getClaim("UserName").asString());
            userInfo.setVisitor(jwt.getClaim("IsVisitor").asBoolean());
            userInfo.setIsBindMobile(jwt.getClaim("IsBindMobile").asBoolean());
            userInfo.setIsPassWord(jwt.getClaim("IsPassWord").asBoolean());
            userInfo.setReadNameStatus(jwt.getClaim("RealNameStatus").asInt());
            userInfo.setNoneKid(jwt.getClaim("NoneKid").asInt());
            userInfo.setMobileNumber(jwt.getClaim("MobileNumber").asString());
            userInfo.setExp(jwt.getClaim("exp").asLong());
            // IsNewUser arrives as a string. "true" in any letter case gives true, and any other
            // non-empty text gives false. A missing or empty claim leaves the UserInfo default.
            String isNewUser = jwt.getClaim("IsNewUser").asString();
            if (!TextUtils.isEmpty(isNewUser)) {
                boolean newUser = Boolean.parseBoolean(isNewUser);
                userInfo.setNewUser(newUser);
                Q1LogUtils.d("isNewUser:" + newUser);
            }
        } catch (Exception e) {
            Q1LogUtils.d("saveToken Exception:" + e.getMessage());
        }

        return userInfo;
    }

    @Override
    public void saveUserInfo(UserInfo userInfo) {
        ObjectOutputStream objectOutputStream = null;
        try {
            File file = getUserInfoFile();
            if (!file.exists()) {
                file.createNewFile();
            }
            // The stream truncates any earlier content. Only IOException is caught, so runtime
            // exceptions propagate to the caller.
            objectOutputStream = new ObjectOutputStream(new FileOutputStream(file));
            objectOutputStream.writeObject(userInfo);
            objectOutputStream.flush();
            Q1LogUtils.d("save userInfo succeed");
        } catch (IOException e) {
            Q1LogUtils.d("save userInfo failed, " + e.getMessage());
        } finally {
            ObjectUtils.closeQuietly(objectOutputStream);
        }
    }

    @Override
    public void clearUserInfo() {
        saveUserInfo(null);
    }
}
