/*
 * Serializable bag of SDK settings in which every instance field has a plain getter and setter
 * that neither validates, copies nor derives anything. Fields begin at in-class defaults, so an
 * object made with the implicit no-arg constructor is usable before any setter runs. Those
 * defaults include three groups of policy and protocol URLs prefixed bc, qy and tl, int switches
 * such as realName = 2 and payPage = 3, a user-center URL and a company name. Fields with no
 * initializer start as null, 0 or false. toString joins most fields into one line for inspection.
 */
package com.q1.sdk.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * SDK 配置
 */
public class ConfigEntity implements Serializable {

    /**
     * Fixed so Java serialization matches streams written with the same value, though it does not
     * make incompatible field changes readable, such as a changed field type. Every non-transient
     * field is written, so whatever sits in operator and in the loginLogic list must be
     * Serializable at write time, or writeObject throws NotSerializableException.
     */
    private static final long serialVersionUID = 6709023610341020272L;
    /**
     * 隐私政策(儿童)页 URL
     */
    private String bcPrivacyChildrenUrl = "https://www.sdk-main.example/PrivacyChildren.html";
    /**
     * 隐私政策(普通)页 URL
     */
    private String bcPrivacyPolicyUrl = "https://www.sdk-main.example/PrivacyPolicy.html";
    /**
     * 用户协议 URL
     */
    private String bcUserProtocolUrl = "https://www.sdk-main.example/UserProtocol.html";
    /**
     * 隐私政策(儿童)页 URL
     */
    private String qyPrivacyChildrenUrl = "http://www.partner-b.example/PrivacyChildren.html";
    /**
     * 隐私政策(普通)页 URL
     */
    private String qyPrivacyPolicyUrl = "http://www.partner-b.example/PrivacyPolicy.html";
    /**
     * 用户协议 URL
     */
    private String qyUserProtocolUrl = "http://www.partner-b.example/UserProtocol.html";
    /**
     * 隐私政策(儿童)页 URL
     */
    private String tlPrivacyChildrenUrl = "http://www.partner-c.example/PrivacyChildren.html";
    /**
     * 隐私政策(普通)页 URL
     */
    private String tlPrivacyPolicyUrl = "http://www.partner-c.example/PrivacyPolicy.html";
    /**
     * 用户协议 URL
     */
    private String tlUserProtocolUrl = "http://www.partner-c.example/UserProtocol.html";
    /**
     * No initializer, so getId returns null and toString prints id='null' until setId runs.
     */
    private String id;
    /**
     * Default plan name, returned by getName until setName replaces it.
     */
    private String name = "移动端方案";
    /**
     * Starts true; its accessors are isIsDefault and setIsDefault, which under JavaBeans naming
     * describe a property called isDefault.
     */
    private boolean isDefault = true;
    /**
     * 是否隐私政策
     */
    private int isPrivacyPolicy = 1;
    /**
     * 实名认证方式
     */
    private int realName = 2;
    /**
     * 游客支付
     */
    private int visitorPay = 1;
    /**
     * 支付认证
     */
    private int payAuthenticate = 1;
    /**
     * 是否显示闪屏
     */
    private int logoDisplay = 2;
    /**
     * 用戶客服渠道注冊時是否需要強制跳轉綁定手機號
     */
    private int isCustomerRegister = 1;
    /**
     * 用戶登陸手機號自動綁定+用戶手機號注冊流程
     */
    private int cusRegisterBindMoblie = 2;
    /**
     * 手機號注冊 or 登陸時是否強制跳轉到綁定用戶名界面
     */
    private int mobileRegister = 2;
    /**
     * 登录主页选择
     */
    private int loginMainPage = 1;
    /**
     * 游客登录(是否开启免注册直接以游客身份登录游戏功能)
     */
    private int isVisitorLogin = 1;
    /**
     * 游客注册(是否开启授权弹窗后直接注册游戏账号功能)
     */
    private int isVisitorRegisterUpdate = 1;
    /**
     * 支付页选择
     */
    private int payPage = 3;
    /**
     * 官方推荐支付形式
     */
    private int recommendPay = 2;
    /**
     * 是否支持理性消费
     */
    private int isRationalPay = 1;
    /**
     * 是否开启SDK自动更新
     */
    private int isCheckUpdate = 1;
    /**
     * 是否开启儿童隐私弹框
     */
    private int isChildPrivacyPolicy = 1;
    /**
     * 相对路径
     */
    private String relativePath;
    /**
     * 图片相对路径
     */
    private String imagesPath;
    /**
     * 更新时间(updateTime)
     */
    private String updateTime;
    /**
     * 运营商配置
     */
    private Object operator;
    /**
     * 是否关联运营商
     */
    private boolean isBind;
    /**
     * 登录逻辑
     */
    private List<Integer> loginLogic = new ArrayList<>();
    /**
     * CP提供的儿童隐私政策页 URL
     */
    private String childPolicyprotocalUrl;
    /**
     * CP提供的隐私政策页 URL
     */
    private String privacyPolicyprotocalUrl;
    /**
     * CP提供的用户协议页 URL
     */
    private String protocalUrl;
    /**
     * 用户中心地址
     */
    private String userCenter = "https://passport.sdk-main.example/Validate/LogOn";
    /**
     * sdk所属公司
     */
    private String company = "示例";
    /**
     * 是否显示游戏内用户中心
     */
    private int isUserCenterFeature = 0;
    /**
     * 游戏内用户中心入口(按位组合)
     */
    private int userCenterEntrance = 1023;
    /**
     * SDK日志打印级别
     */
    private int sdkLogLevel = 1;

    //用户中心
    /**
     * 修改密码地址
     */
    public String changePwdPath;
    /**
     * 实名认证地址
     */
    public String realNamePath;
    /**
     * 客服地址
     */
    public String customerServicePath;
    /**
     * 密保地址
     */
    public String securityMobilePath;
    /**
     * 忘记密码地址
     */
    public String findPwdPath;
    /**
     * 设备管理地址
     */
    public String deviceManagerPath;
    /**
     * 账号注销地址
     */
    public String destroyAccountPath;

    /**
     * Returns the in-class default URL until the setter replaces it, and returns null if null was
     * set.
     */
    public String getBcPrivacyChildrenUrl() {
        return bcPrivacyChildrenUrl;
    }

    /**
     * Stores the argument exactly as given, with no format, scheme or null check; every other
     * setter in this class behaves the same way.
     */
    public void setBcPrivacyChildrenUrl(String bcPrivacyChildrenUrl) {
        this.bcPrivacyChildrenUrl = bcPrivacyChildrenUrl;
    }

    public String getBcPrivacyPolicyUrl() {
        return bcPrivacyPolicyUrl;
    }

    public void setBcPrivacyPolicyUrl(String bcPrivacyPolicyUrl) {
        this.bcPrivacyPolicyUrl = bcPrivacyPolicyUrl;
    }

    public String getBcUserProtocolUrl() {
        return bcUserProtocolUrl;
    }

    public void setBcUserProtocolUrl(String bcUserProtocolUrl) {
        this.bcUserProtocolUrl = bcUserProtocolUrl;
    }

    /**
     * The qy and tl getters follow the same pattern as the bc ones; nothing in this class picks
     * one group over another, so the caller decides which group to read.
     */
    public String getQyPrivacyChildrenUrl() {
        return qyPrivacyChildrenUrl;
    }

    public void setQyPrivacyChildrenUrl(String qyPrivacyChildrenUrl) {
        this.qyPrivacyChildrenUrl = qyPrivacyChildrenUrl;
    }

    public String getQyPrivacyPolicyUrl() {
        return qyPrivacyPolicyUrl;
    }

    public void setQyPrivacyPolicyUrl(String qyPrivacyPolicyUrl) {
        this.qyPrivacyPolicyUrl = qyPrivacyPolicyUrl;
    }

    public String getQyUserProtocolUrl() {
        return qyUserProtocolUrl;
    }

    public void setQyUserProtocolUrl(String qyUserProtocolUrl) {
        this.qyUserProtocolUrl = qyUserProtocolUrl;
    }

    public String getTlPrivacyChildrenUrl() {
        return tlPrivacyChildrenUrl;
    }

    public void setTlPrivacyChildrenUrl(String tlPrivacyChildrenUrl) {
        this.tlPrivacyChildrenUrl = tlPrivacyChildrenUrl;
    }

    public String getTlPrivacyPolicyUrl() {
        return tlPrivacyPolicyUrl;
    }

    public void setTlPrivacyPolicyUrl(String tlPrivacyPolicyUrl) {
        this.tlPrivacyPolicyUrl = tlPrivacyPolicyUrl;
    }

    public String getTlUserProtocolUrl() {
        return tlUserProtocolUrl;
    }

    public void setTlUserProtocolUrl(String tlUserProtocolUrl) {
        this.tlUserProtocolUrl = tlUserProtocolUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isIsDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * Switches like this one are plain int codes, not booleans, so any int, including negatives or
     * values outside those the defaults use, is stored and returned unchanged; this one starts at
     * 1.
     */
    public int getIsPrivacyPolicy() {
        return isPrivacyPolicy;
    }

    public void setIsPrivacyPolicy(int isPrivacyPolicy) {
        this.isPrivacyPolicy = isPrivacyPolicy;
    }

    /**
     * Starts at 2; the class defines no named constants for these codes, so comparisons elsewhere
     * must use the raw numbers.
     */
    public int getRealName() {
        return realName;
    }

    public void setRealName(int realName) {
        this.realName = realName;
    }

    public int getVisitorPay() {
        return visitorPay;
    }

    public void setVisitorPay(int visitorPay) {
        this.visitorPay = visitorPay;
    }

    public int getPayAuthenticate() {
        return payAuthenticate;
    }

    public void setPayAuthenticate(int payAuthenticate) {
        this.payAuthenticate = payAuthenticate;
    }

    public int getLogoDisplay() {
        return logoDisplay;
    }

    public void setLogoDisplay(int logoDisplay) {
        this.logoDisplay = logoDisplay;
    }

    public int getIsCustomerRegister() {
        return isCustomerRegister;
    }

    public void setIsCustomerRegister(int isCustomerRegister) {
        this.isCustomerRegister = isCustomerRegister;
    }

    public int getCusRegisterBindMoblie() {
        return cusRegisterBindMoblie;
    }

    public void setCusRegisterBindMoblie(int cusRegisterBindMoblie) {
        this.cusRegisterBindMoblie = cusRegisterBindMoblie;
    }

    public int getMobileRegister() {
        return mobileRegister;
    }

    public void setMobileRegister(int mobileRegister) {
        this.mobileRegister = mobileRegister;
    }

    public int getLoginMainPage() {
        return loginMainPage;
    }

    public void setLoginMainPage(int loginMainPage) {
        this.loginMainPage = loginMainPage;
    }

    public int getIsVisitorLogin() {
        return isVisitorLogin;
    }

    public void setIsVisitorLogin(int isVisitorLogin) {
        this.isVisitorLogin = isVisitorLogin;
    }

    public int getIsVisitorRegisterUpdate() {
        return isVisitorRegisterUpdate;
    }

    public void setIsVisitorRegisterUpdate(int isVisitorRegisterUpdate) {
        this.isVisitorRegisterUpdate = isVisitorRegisterUpdate;
    }

    /**
     * Starts at 3, the only switch with that default; nothing limits it to a range.
     */
    public int getPayPage() {
        return payPage;
    }

    public void setPayPage(int payPage) {
        this.payPage = payPage;
    }

    public int getRecommendPay() {
        return recommendPay;
    }

    public void setRecommendPay(int recommendPay) {
        this.recommendPay = recommendPay;
    }

    public int getIsRationalPay() {
        return isRationalPay;
    }

    public void setIsRationalPay(int isRationalPay) {
        this.isRationalPay = isRationalPay;
    }

    public int getIsCheckUpdate() {
        return isCheckUpdate;
    }

    public void setIsCheckUpdate(int isCheckUpdate) {
        this.isCheckUpdate = isCheckUpdate;
    }

    public int getIsChildPrivacyPolicy() {
        return isChildPrivacyPolicy;
    }

    public void setIsChildPrivacyPolicy(int isChildPrivacyPolicy) {
        this.isChildPrivacyPolicy = isChildPrivacyPolicy;
    }

    /**
     * relativePath and imagesPath start null and are returned as stored; no joining with a base
     * URL happens in this class.
     */
    public String getRelativePath() {
        return relativePath;
    }

    public void setRelativePath(String relativePath) {
        this.relativePath = relativePath;
    }

    public String getImagesPath() {
        return imagesPath;
    }

    public void setImagesPath(String imagesPath) {
        this.imagesPath = imagesPath;
    }

    /**
     * updateTime is kept as a String, so no date parsing happens here, and comparing two values
     * orders them as text.
     */
    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Typed as Object, so callers cast the result to whatever setOperator stored; a wrong cast
     * fails with ClassCastException at the caller. Starts null.
     */
    public Object getOperator() {
        return operator;
    }

    /**
     * Accepts any object; serializing this entity needs it to be null or Serializable.
     */
    public void setOperator(Object operator) {
        this.operator = operator;
    }

    /**
     * Starts false as an uninitialised boolean; the getter name isIsBind gives the JavaBeans
     * property name isBind.
     */
    public boolean isIsBind() {
        return isBind;
    }

    public void setIsBind(boolean isBind) {
        this.isBind = isBind;
    }

    /**
     * Returns the live list, not a copy, so add or remove through the result changes this entity.
     * It is non-null until setLoginLogic(null) runs, because the field starts as an empty
     * ArrayList.
     */
    public List<Integer> getLoginLogic() {
        return loginLogic;
    }

    /**
     * Keeps the caller's reference, so later edits the caller makes to that list show up here;
     * duplicates and null elements pass through. If an unmodifiable list is passed, later add
     * calls on getLoginLogic() throw UnsupportedOperationException.
     */
    public void setLoginLogic(List<Integer> loginLogic) {
        this.loginLogic = loginLogic;
    }

    /**
     * Starts null, unlike the bc, qy and tl URLs, which have defaults, so readers of this and the
     * next two getters must handle null.
     */
    public String getChildPolicyprotocalUrl() {
        return childPolicyprotocalUrl;
    }

    public void setChildPolicyprotocalUrl(String childPolicyprotocalUrl) {
        this.childPolicyprotocalUrl = childPolicyprotocalUrl;
    }

    public String getPrivacyPolicyprotocalUrl() {
        return privacyPolicyprotocalUrl;
    }

    public void setPrivacyPolicyprotocalUrl(String privacyPolicyprotocalUrl) {
        this.privacyPolicyprotocalUrl = privacyPolicyprotocalUrl;
    }

    public String getProtocalUrl() {
        return protocalUrl;
    }

    public void setProtocalUrl(String protocalUrl) {
        this.protocalUrl = protocalUrl;
    }

    /**
     * Returns the default log-on URL until setUserCenter replaces it.
     */
    public String getUserCenter() {
        return userCenter;
    }

    public void setUserCenter(String userCenter) {
        this.userCenter = userCenter;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    /**
     * Starts at 0; apart from policyAgreementStatus it is the only int switch here that does.
     */
    public int getIsUserCenterFeature() {
        return isUserCenterFeature;
    }

    public void setIsUserCenterFeature(int isUserCenterFeature) {
        this.isUserCenterFeature = isUserCenterFeature;
    }

    /**
     * Bitmask: the default 1023 is 2^10 − 1, so bits 0 through 9 are all set. Test entry n with
     * (getUserCenterEntrance() & (1 << n)) != 0; for n = 3 that is 1023 & 8 = 8, so it is on.
     */
    public int getUserCenterEntrance() {
        return userCenterEntrance;
    }

    /**
     * No masking: bits above 9 or a negative value are stored as passed, and 0 clears every bit.
     * Clearing entry 3 from the default is setUserCenterEntrance(1023 & ~(1 << 3)), which stores
     * 1015.
     */
    public void setUserCenterEntrance(int userCenterEntrance) {
        this.userCenterEntrance = userCenterEntrance;
    }

    /**
     * Starts at 1; the value is only stored here, and this class does not apply it to any logging.
     */
    public int getSdkLogLevel() {
        return sdkLogLevel;
    }

    public void setSdkLogLevel(int sdkLogLevel) {
        this.sdkLogLevel = sdkLogLevel;
    }

    public String getCustomerServiceContact() {
        return customerServiceContact;
    }

    public void setCustomerServiceContact(String customerServiceContact) {
        this.customerServiceContact = customerServiceContact;
    }

    /**
     * Declared after its accessors with no initializer, so it reads null until set; toString does
     * not include it.
     */
    private String customerServiceContact;

    /**
     * Returns 0 until set, since the field below has no initializer; toString leaves it out as
     * well.
     */
    public int getPolicyAgreementStatus() {
        return policyAgreementStatus;
    }

    public void setPolicyAgreementStatus(int policyAgreementStatus) {
        this.policyAgreementStatus = policyAgreementStatus;
    }

    /**
     * 自定义用户协议同意状态
     */
    private int policyAgreementStatus;

    /**
     * These seven path fields are public, so code may read or write them directly and skip these
     * accessors; both routes reach the same field, and all start null.
     */
    public String getChangePwdPath() {
        return changePwdPath;
    }

    public void setChangePwdPath(String changePwdPath) {
        this.changePwdPath = changePwdPath;
    }

    public String getRealNamePath() {
        return realNamePath;
    }

    public void setRealNamePath(String realNamePath) {
        this.realNamePath = realNamePath;
    }

    public String getCustomerServicePath() {
        return customerServicePath;
    }

    public void setCustomerServicePath(String customerServicePath) {
        this.customerServicePath = customerServicePath;
    }

    public String getSecurityMobilePath() {
        return securityMobilePath;
    }

    public void setSecurityMobilePath(String securityMobilePath) {
        this.securityMobilePath = securityMobilePath;
    }

    public String getFindPwdPath() {
        return findPwdPath;
    }

    public void setFindPwdPath(String findPwdPath) {
        this.findPwdPath = findPwdPath;
    }

    public String getDeviceManagerPath() {
        return deviceManagerPath;
    }

    public void setDeviceManagerPath(String deviceManagerPath) {
        this.deviceManagerPath = deviceManagerPath;
    }

    public String getDestroyAccountPath() {
        return destroyAccountPath;
    }

    public void setDestroyAccountPath(String destroyAccountPath) {
        this.destroyAccountPath = destroyAccountPath;
    }

    /**
     * Builds one line of name=value pairs in declaration order, wrapping String fields in single
     * quotes and leaving ints, booleans, operator and loginLogic unquoted; customerServiceContact
     * and policyAgreementStatus are not listed. On a fresh instance the output contains id='null',
     * isDefault=true, payPage=3, loginLogic=[] and userCenterEntrance=1023.
     */
    @Override
    public String toString() {
        // String concatenation turns a null reference into the text null instead of throwing, so
        // unset fields never make this fail; an operator or list element whose own toString throws
        // would still propagate here.
        return "ConfigEntity{" +
                "bcPrivacyChildrenUrl='" + bcPrivacyChildrenUrl + '\'' +
                ", bcPrivacyPolicyUrl='" + bcPrivacyPolicyUrl + '\'' +
                ", bcUserProtocolUrl='" + bcUserProtocolUrl + '\'' +
                ", qyPrivacyChildrenUrl='" + qyPrivacyChildrenUrl + '\'' +
                ", qyPrivacyPolicyUrl='" + qyPrivacyPolicyUrl + '\'' +
                ", qyUserProtocolUrl='" + qyUserProtocolUrl + '\'' +
                ", tlPrivacyChildrenUrl='" + tlPrivacyChildrenUrl + '\'' +
                ", tlPrivacyPolicyUrl='" + tlPrivacyPolicyUrl + '\'' +
                ", tlUserProtocolUrl='" + tlUserProtocolUrl + '\'' +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", isDefault=" + isDefault +
                ", isPrivacyPolicy=" + isPrivacyPolicy +
                ", realName=" + realName +
                ", visitorPay=" + visitorPay +
                ", payAuthenticate=" + payAuthenticate +
                ", logoDisplay=" + logoDisplay +
                ", isCustomerRegister=" + isCustomerRegister +
                ", cusRegisterBindMoblie=" + cusRegisterBindMoblie +
                ", mobileRegister=" + mobileRegister +
                ", loginMainPage=" + loginMainPage +
                ", isVisitorLogin=" + isVisitorLogin +
                ", isVisitorRegisterUpdate=" + isVisitorRegisterUpdate +
                ", payPage=" + payPage +
                ", recommendPay=" + recommendPay +
                ", isRationalPay=" + isRationalPay +
                ", isCheckUpdate=" + isCheckUpdate +
                ", isChildPrivacyPolicy=" + isChildPrivacyPolicy +
                ", relativePath='" + relativePath + '\'' +
                ", imagesPath='" + imagesPath + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", operator=" + operator +
                ", isBind=" + isBind +
                ", loginLogic=" + loginLogic +
                ", childPolicyprotocalUrl='" + childPolicyprotocalUrl + '\'' +
                ", privacyPolicyprotocalUrl='" + privacyPolicyprotocalUrl + '\'' +
                ", protocalUrl='" + protocalUrl + '\'' +
                ", userCenter='" + userCenter + '\'' +
                ", company='" + company + '\'' +
                ", isUserCenterFeature=" + isUserCenterFeature +
                ", userCenterEntrance=" + userCenterEntrance +
                ", sdkLogLevel=" + sdkLogLevel +
                ", changePwdPath='" + changePwdPath + '\'' +
                ", realNamePath='" + realNamePath + '\'' +
                ", customerServicePath='" + customerServicePath + '\'' +
                ", securityMobilePath='" + securityMobilePath + '\'' +
                ", findPwdPath='" + findPwdPath + '\'' +
                ", deviceManagerPath='" + deviceManagerPath + '\'' +
                ", destroyAccountPath='" + destroyAccountPath + '\'' +
                '}';
    }
}
