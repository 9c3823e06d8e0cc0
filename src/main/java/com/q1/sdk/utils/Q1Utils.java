/*
 * Gathers helpers the SDK calls for device and network facts, payment URLs and extras, payment
 * event parameters, permission descriptions and installed-package checks. Device, channel and user
 * values mostly pass through from ServiceLocator services. Network type, IP, MAC and location
 * instead query Android system services through Q1Sdk's context. Those queries catch Exception and
 * Error and return a fallback: an empty string, or "0,0" for location. Payment helpers combine
 * PayParams with manifest values from Q1MetaUtils, device ids and package checks.
 */
package com.q1.sdk.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.webkit.WebView;

import com.q1.common.util.DigestUtils;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.api.UrlConfig;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.PermissionEntity;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service.LoginService;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 为了方便调用，将大多数工具方法放到这里
 *
 */
public class Q1Utils {

    /**
     * 添加UA
     *
     * @param webView
     */
    public static void addUserAgent(WebView webView) {
        String old = webView.getSettings().getUserAgentString();
        // Keeps the existing agent and appends the SDK marker, e.g. "...Safari/537.36;
        // Q1SDK/2.4.1". Calling it twice on one WebView appends the marker twice.
        webView.getSettings().setUserAgentString(old + "; Q1SDK/" + getVersion());
    }

    public static String androidId() {
        return ServiceLocator.getDeviceManager().getAndroidId();
    }

    /**
     * AppLog 使用的key
     *
     * @return
     */
    public static String appLogKey() {
        // Chooses between two fixed keys by Q1Sdk's sandbox flag.
        if (Q1Sdk.getInstance().isSandbox()) {
            return "12345678";
        }
        return "YOUR_APP_LOG_KEY";
    }

    /**
     * 网络连接类型
     */
    @SuppressLint("MissingPermission")
    public static String connectionType() {
        // Without ACCESS_NETWORK_STATE, getActiveNetworkInfo would throw SecurityException, so an
        // empty string is returned up front.
        if (!Q1PlatformSDK.hasPermission(Manifest.permission.ACCESS_NETWORK_STATE)) {
            return "";
        }

        String connectionType = "";
        ConnectivityManager connectivityManager = (ConnectivityManager) Q1Sdk.getInstance().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        try {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // A null active network, or one that is not available, leaves the result empty.
            boolean isConnected = activeNetwork != null && activeNetwork.isAvailable();

            if (isConnected) {

                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    connectionType = "WIFI";
                } else {
                    // Every non-Wi-Fi type, including mobile of any generation and Ethernet, is
                    // reported as 4G.
                    connectionType = "4G";
                }
            }
        } catch (Exception | Error e) {
        }

        return connectionType;
    }

    /**
     * 生成支付的URL
     *
     * @param payParams
     * @return
     */
    public static String generatePaymentUrl(PayParams payParams) {

        StringBuilder builder = new StringBuilder();

        String method = "";
        // Each check scans the installed-package list and adds its flag only when that app is
        // present; with neither, method stays empty. The flags are spliced directly after
        // OrderSign.
        if (supportAlipay()) {
            method += "&supportAlipay=1";
        }

        if (supportWechat()) {
            method += "&weixin=1";
        }

        // %d requires serverId to be an integer type, otherwise format throws
        // IllegalFormatConversionException. Only gamename arrives URL-encoded, from
        // getApplicationName; the other values are inserted as their plain text.
        builder.append(UrlConfig.getUrl(UrlConfig.ApiUrl.FREE)).append(String.format(Locale.CHINA, "?UserID=%s&money=%s&GameID=%s"
                        + "&serverid=%d&OrderItem=%s&OrderNO=%s&OrderSign=%s%s&uuid=%s&pid=%s&os=%s&gamename=%s&actorid=%s&developerPayload=%s"
                , payParams.userId, payParams.money, getAppId(), payParams.serverId, payParams.orderItem, payParams.orderNo
                , payParams.orderSign, method, uuid(), Q1MetaUtils.pid(), getOs(), getApplicationName(), payParams.roleId, payParams.developerPayload));

        return builder.toString();
    }

    public static String getAppId() {
        return Q1MetaUtils.appId();
    }

    /**
     * 获取应用名称
     *
     * @return
     */
    public static String getApplicationName() {
        String applicationName = "";
        Context context = Q1Sdk.getInstance().getContext();
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            // The cast assumes a String label. Any other CharSequence throws ClassCastException,
            // which the catch turns into an empty name.
            applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Encoded for use as a query value, e.g. a space becomes + and Chinese characters
            // become %XX bytes.
            applicationName = URLEncoder.encode(applicationName, "UTF-8");
        } catch (UnsupportedEncodingException ignore) {
        }

        return applicationName;
    }

    /**
     * 获取ip
     *
     * @param useIPv4
     * @return
     */
    @SuppressLint("DefaultLocale")
    public static String getIpAddress(boolean useIPv4) {
        try {

            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {

                List<InetAddress> addressList = Collections.list(networkInterface.getInetAddresses());
                for (InetAddress address : addressList) {
                    if (!address.isLoopbackAddress()) {
                        String hostAddress = address.getHostAddress();
                        // A colon marks IPv6 text, and IPv4 dotted text never contains one.
                        boolean isIPv4 = hostAddress.indexOf(':') < 0;

                        // The first non-loopback address of the requested family, in enumeration
                        // order, wins; the others are ignored.
                        if (useIPv4) {
                            if (isIPv4) {
                                return hostAddress;
                            }
                        } else {
                            if (!isIPv4) {
                                // Strips a zone suffix and uppercases, e.g. fe80::1%wlan0 becomes
                                // FE80::1.
                                int delim = hostAddress.indexOf('%');

                                return delim < 0 ? hostAddress.toUpperCase() : hostAddress.substring(0, delim)
                                        .toUpperCase();
                            }
                        }
                    }
                }
            }

        } catch (Exception | Error ignored) {
        }

        // Reached when no address of the requested family exists or the enumeration throws.
        return "";
    }

    /**
     * 获取MAC地址
     *
     * @return
     */
    public static String getLocalMac() {
        String mac = "";
        try {
            WifiManager wifi = (WifiManager) Q1Sdk.getInstance().getContext()
                    .getSystemService(Context.WIFI_SERVICE);

            WifiInfo info = wifi.getConnectionInfo();
            if (info != null) {
                // Whatever the platform reports is returned, possibly null. The empty default
                // survives only when info is null or a call throws.
                mac = info.getMacAddress();
            }
        } catch (Exception | Error ignored) {
        }

        return mac;
    }

    public static String getLogCachePath() {
        Context context = Q1Sdk.getInstance().getContext();
        File sdcard = context.getExternalCacheDir();
        // If getExternalCacheDir returns null, File treats the parent as absent and the path
        // resolves against the process working directory.
        File file = new File(sdcard, "log.cache");
        return file.getAbsolutePath();
    }

    public static String getOaid() {
        return ServiceLocator.getDeviceManager().getOaid();
    }

    public static String getOs() {
        return "Android";
    }

    /**
     * 获取支付信息事件参数
     *
     * @param payParams
     * @param status
     * @return
     */
    public static EventParams getPaymentEventParams(PayParams payParams, String status) {
        // roleName and roleLevel come from ReportSpUtils's stored values rather than from
        // payParams, and status travels in the extra field.
        EventParams params = new EventParams.Builder()
                .serverId(payParams.serverId)
                .userId(payParams.userId)
                .amount(payParams.money)
                .roleId(payParams.roleId)
                .roleName(ReportSpUtils.name())
                .roleLevel(ReportSpUtils.level())
                .orderNo(payParams.orderNo)
                .payCurrencyType(payParams.currencyType)
                .extra(status)
                .build();
        return params;
    }

    /**
     * 通过权限类型获取
     *
     * @param type
     * @return
     */
    public static PermissionEntity getPermissionByType(int type) {
        PermissionEntity permissionEntity = null;

        // Any type not listed leaves the result null, so callers must handle null.
        switch (type) {
            case CommConstants.PERMISSION_SDCARD: //存储
                permissionEntity = new PermissionEntity(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储空间", "解压缩安装游戏内资源");
                break;
            case CommConstants.PERMISSION_RECORD:   //录音
                permissionEntity = new PermissionEntity(Manifest.permission.RECORD_AUDIO, "录音", "游戏内语音，方便交流沟通");
                break;
            case CommConstants.PERMISSION_READ_PHONE_STATE:   //设备码
                permissionEntity = new PermissionEntity(Manifest.permission.READ_PHONE_STATE, "设备码", "支持本机号码一键登录功能，保障您的账号安全");
                break;
            case CommConstants.PERMISSION_CAMERA:   //相机
                permissionEntity = new PermissionEntity(Manifest.permission.CAMERA, "相机", "支持修改游戏内个人头像");
                break;
        }
        return permissionEntity;
    }

    public static String getPid() {
        return Q1MetaUtils.pid();
    }

    /**
     * 当前用户的ID
     */
    public static String getUserId() {

        LoginService loginService = ServiceLocator.getUserManager();
        // Returns null, not an empty string like most getters here, when there is no login service
        // or no signed-in user.
        if (null != loginService && null != loginService.getCurrentUser()) {
            return loginService.getCurrentUser().getUserId();
        }
        return null;
    }

    public static String getVersion() {
        // This is also the version addUserAgent appends to WebView user agents.
        return "2.4.1";
    }

    public static String imei() {
        return ServiceLocator.getDeviceManager().getImei();
    }

    public static String imeiMD5() {
        // Hashes imei() anew on every call.
        return DigestUtils.getMD5(imei());
    }

    public static boolean isSimulator() {
        return ServiceLocator.getDeviceManager().isSimulator();
    }

    /**
     * 位置
     */
    @SuppressLint("MissingPermission")
    public static String location() {
        // The "0,0" default keeps the result a lat,lng pair when the permission, a provider or a
        // fix is missing.
        String location = "0,0";
        // 格式化输出
        DecimalFormat df = new DecimalFormat("#####0.0000");

        if (!Q1PlatformSDK.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return location;
        }

        Criteria criteria = new Criteria();
        // 查询精度:粗略
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        // 是否查询海拨:否
        criteria.setAltitudeRequired(false);
        // 是否查询方位角:否
        criteria.setBearingRequired(false);
        // 是否允许付费:是
        criteria.setCostAllowed(true);
        // 电量要求:低
        criteria.setPowerRequirement(Criteria.POWER_LOW);

        try {
            LocationManager lm = (LocationManager) Q1Sdk.getInstance().getContext().getSystemService(Context.LOCATION_SERVICE);

            // Only enabled providers qualify. If none matches, providerName is null,
            // getLastKnownLocation throws IllegalArgumentException and the catch keeps the
            // default.
            String providerName = lm.getBestProvider(criteria, true);

            // Reads only the cached fix and requests no update, so the value can be stale or
            // absent.
            Location lastLocation = lm.getLastKnownLocation(providerName);
            if (lastLocation != null) {
                double latitude = lastLocation.getLatitude();
                double longitude = lastLocation.getLongitude();

                // Each coordinate keeps at most four decimals, e.g. 31.23041 becomes 31.2304,
                // using the default locale's number symbols.
                location = df.format(latitude) +
                        "," +
                        df.format(longitude);
            }
        } catch (Exception | Error ignored) {
        }

        return location;
    }

    public static String oaid() {
        return ServiceLocator.getDeviceManager().getOaid();
    }

    /**
     * 根据包名识别是否安装应用
     *
     * @param packageName
     */
    public static boolean packageInstalled(String packageName) {

        boolean installed = false;

        PackageManager packageManager = Q1Sdk.getInstance().getContext().getPackageManager();
        // The list is fetched fresh on every call and can be limited by Android's
        // package-visibility rules, depending on the manifest's declarations.
        List<PackageInfo> pInfo = packageManager.getInstalledPackages(0);
        for (int i = 0; i < pInfo.size(); i++) {
            String name = pInfo.get(i).packageName;
            // The match ignores case. A null packageName never matches, so the result is false.
            if (name.equalsIgnoreCase(packageName)) {
                installed = true;
                break;
            }
        }

        return installed;
    }

    public static String radid() {
        // Comes from the channel service, not from the manifest value that Q1MetaUtils.radid
        // reads.
        return ServiceLocator.getChannelService().getRadid();
    }

    public static String rsid() {
        return ServiceLocator.getChannelService().getRsid();
    }

    public static boolean supportAlipay() {
        String packageName = "com.eg.android.AlipayGphone";
        return packageInstalled(packageName);
    }

    /**
     * 判断是否安装微信
     *
     * @return
     */
    public static boolean supportWechat() {
        String packageName = "com.tencent.mm";
        return packageInstalled(packageName);
    }

    public static String uuid() {
        return ServiceLocator.getDeviceManager().getUuid();
    }

    /**
     * 包装支付数据区域扩展区域数据
     *
     * @param payParams
     * @return
     */
    public static String wrapperPayExtra(PayParams payParams) {
        // Pairs are joined with ';' in a fixed order ending in money, with no trailing separator,
        // e.g. orderNo=A1;orderItem=gem;...;money=6. A null field appears as the text null.
        return "orderNo=" + payParams.orderNo + ";" +
                "orderItem=" + payParams.orderItem + ";" +
                "orderSign=" + payParams.orderSign + ";" +
                "currencyType=" + payParams.currencyType + ";" +
                "developerPayload=" + payParams.developerPayload + ";" +
                "serverId=" + payParams.serverId + ";" +
                "money=" + payParams.money;
    }
}
