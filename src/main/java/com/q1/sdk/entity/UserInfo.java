/*
 * The signed-in user's profile, kept inside an AccountInfo.Account and handed to the game in a
 * LoginResult. newUser, realName, mobile and session have plain setters of their own, and newUser
 * starts out false.
 */
package com.q1.sdk.entity;

import java.io.Serializable;

/**
 * 当前登录用户, 由 access token 的 JWT 声明解析而来. The claim setters take boxed values: a claim
 * that is missing arrives as null and leaves false / 0.
 */
public class UserInfo implements Serializable {

    /**
     * A fixed version id, so stored instances still read back after compatible class changes.
     */
    private static final long serialVersionUID = 3167824152930147316L;

    private String userId;
    private String userName;
    private boolean visitor;
    private boolean isBindMobile;
    private boolean isPassWord;
    private int readNameStatus;
    private int noneKid;
    private String mobileNumber;
    private long exp;
    private boolean newUser = false;
    private String realName;
    private String mobile;
    private String session;

    public UserInfo() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isVisitor() {
        return visitor;
    }

    public void setVisitor(Boolean visitor) {
        // The null check runs before unboxing, so null gives false instead of a
        // NullPointerException.
        this.visitor = visitor != null && visitor;
    }

    public boolean isBindMobile() {
        return isBindMobile;
    }

    public void setIsBindMobile(Boolean isBindMobile) {
        this.isBindMobile = isBindMobile != null && isBindMobile;
    }

    public boolean isPassWord() {
        return isPassWord;
    }

    public void setIsPassWord(Boolean isPassWord) {
        this.isPassWord = isPassWord != null && isPassWord;
    }

    public void setReadNameStatus(Integer readNameStatus) {
        // null becomes 0; any other value, such as 2, is kept as given.
        this.readNameStatus = readNameStatus == null ? 0 : readNameStatus;
    }

    public int getNoneKid() {
        return noneKid;
    }

    public void setNoneKid(Integer noneKid) {
        this.noneKid = noneKid == null ? 0 : noneKid;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    /**
     * null becomes 0; otherwise the long is kept as given.
     */
    public void setExp(Long exp) {
        this.exp = exp == null ? 0 : exp;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    /**
     * Leaves out mobileNumber, realName, mobile and session, but shows readNameStatus and exp,
     * which have no getters.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", visitor=" + visitor +
                ", isBindMobile=" + isBindMobile +
                ", isPassWord=" + isPassWord +
                ", readNameStatus=" + readNameStatus +
                ", noneKid=" + noneKid +
                ", exp=" + exp +
                ", newUser=" + newUser +
                '}';
    }
}
